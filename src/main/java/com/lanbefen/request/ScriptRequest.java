/*
 * Sends script requests. Each method fills one sub-message of ScriptProto.ScriptService with a
 * matching sub-command: 5 device, 7 feedback, 3 status, 1 report. It then packs it under command
 * 2203 and sends it asynchronously to the script URL. Replies to 2203 are decoded by parseResponse
 * as ScriptService and delivered on the main thread. getFeedbackOptions supplies the fixed choices
 * for the script feedback menu.
 */
package com.lanbefen.request;

import android.os.Build;

import com.lanbefen.api.ApiUrls;
import com.lanbefen.config.AppConfig;
import com.lanbefen.proto.AppProduct;
import com.lanbefen.proto.FontMessages;
import com.lanbefen.proto.ScriptProto;
import com.lanbefen.protocol.ClientInfo;
import com.lanbefen.protocol.ProtoRequest;
import com.lanbefen.protocol.RequestCallback;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 描述: 关于脚本相关的api的
 */
public class ScriptRequest extends BaseRequest {

   /**
    * Returns whether HttpService accepted the request. deviceRequest and sendType are sent
    * unchanged under sub-command 5.
    */
   public static boolean sendDeviceRequest(int deviceRequest, int sendType,
                                           RequestCallback callback){
       ScriptProto.DeviceRequest request=ScriptProto.DeviceRequest.newBuilder()
               .setDeviceRequest(deviceRequest)
               .setSendType(sendType)
               .build();
       ScriptProto.ScriptService commond=ScriptProto.ScriptService.newBuilder()
               .setResult(0)
               .setSubCommand(5)
               .setDeviceRequest(request)
               .build();

       AppProduct.Packet reqMes= buildPacket(2203,commond.toByteArray());
       return ProtoRequest.getInstance()
               .sendAsyncDefault(ApiUrls.SCRIPT_URL,reqMes.toByteArray(),callback);
   }

    public static boolean sendScriptFeedback(
            int resId,
            String scriptName,
            String scriptVer,
            String content,
            String qq,
            String email,
            String fontDoor,
            RequestCallback callback){

        // Null contact and content strings become empty strings because protobuf setters throw on
        // null. The feedback is typed as script feedback and carries AppConfig's channel id plus a
        // fresh ClientInfo snapshot.
        FontMessages.Feedback feedback= FontMessages.Feedback.newBuilder()
                .setContent(content==null||content.equals("")?"":content)
                .setQq(qq==null||qq.equals("")?"":qq)
                .setEmail(email==null||email.equals("")?"":email)
                .setFontDoor(fontDoor==null||fontDoor.equals("")?"":fontDoor)
                .setChannelId(AppConfig.channelId)
                .setModel(Build.MODEL==null?"":Build.MODEL)
                .setType(FontMessages.FeedbackType.XXFeedBackTypeScript)
                .setClientData(ClientInfo.buildClientInfo())
                .build();

        // scriptName and scriptVer are not normalised, so both must be non-null or building
        // throws.
        ScriptProto.ScriptFeedback commond=ScriptProto.ScriptFeedback.newBuilder()
                .setResId(resId)
                .setScriptName(scriptName)
                .setFeedback(feedback)
                .setScriptVersion(scriptVer)
                .build();

        ScriptProto.ScriptService request=ScriptProto.ScriptService.newBuilder()
                .setResult(0)
                .setSubCommand(7)
                .setFeedback(commond)
                .build();

        AppProduct.Packet reqMsg=buildPacket(2203,request.toByteArray());
        return ProtoRequest.getInstance()
                .sendAsyncDefault(ApiUrls.SCRIPT_URL,reqMsg.toByteArray(),callback);
    }

    /**
     * status is passed through without any range check and is paired with resId under sub-command
     * 3.
     */
    public static boolean sendScriptStatus(int resId,int status,RequestCallback callback){
        ScriptProto.ScriptStatus commond=ScriptProto.ScriptStatus.newBuilder()
                .setStatus(status)
                .setResId(resId)
                .build();
        ScriptProto.ScriptService request= ScriptProto.ScriptService.newBuilder()
                .setResult(0)
                .setSubCommand(3)
                .setStatus(commond)
                .build();
        AppProduct.Packet reqMsg=buildPacket(2203,request.toByteArray());
        return ProtoRequest.getInstance()
                .sendAsyncDefault(ApiUrls.SCRIPT_URL,reqMsg.toByteArray(),callback);
    }

    public static boolean sendScriptReport(int resId,RequestCallback callback){
       // The report uses type 1 and a ScriptInfo that holds only the id. All other ScriptInfo
       // fields keep their defaults.
       ScriptProto.ScriptReport content= ScriptProto.ScriptReport.newBuilder()
                .setType(1)
                .setScriptInfo(ScriptProto.ScriptInfo.newBuilder()
                        .setId(resId)
                        .build())
                .build();
        ScriptProto.ScriptService command= ScriptProto.ScriptService.newBuilder()
                .setResult(0)
                .setSubCommand(1)
                .setReport(content)
                .build();

        AppProduct.Packet reqMsg=buildPacket(2203,command.toByteArray());
        return ProtoRequest.getInstance()
                .sendAsyncDefault(ApiUrls.SCRIPT_URL,reqMsg.toByteArray(),callback);
    }

    //脚本反馈里的菜单选项
    public static List getFeedbackOptions(){
        // A new raw list is built on every call, so callers may change it freely. Entries are in
        // display order, with the catch-all option last.
        List options=new ArrayList();
        options.add("脚本说明支持的分辨率无法运行");
        options.add("脚本闪退");
        options.add("长时间不维护");
        options.add("脚本内发布广告");
        options.add("功能与说明不符");
        options.add("其他");
        return options;
    }
}
