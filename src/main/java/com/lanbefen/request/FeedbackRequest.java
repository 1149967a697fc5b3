/*
 * Builds and sends user feedback, optionally with image paths and a log file attached as ZIP
 * bytes. The feedback goes inside a FeedbackResponse message with sub-command 5, is packed under
 * command 1001, and is sent asynchronously to the feedback URL. Replies to command 1001 are parsed
 * back as FeedbackResponse. Attaching the log is best effort: a failure while zipping or reading
 * is logged, and the feedback is sent without the log.
 */
package com.lanbefen.request;

import android.os.Build;
import android.text.TextUtils;

import com.lanbefen.log.Logger;
import com.lanbefen.api.ApiUrls;
import com.lanbefen.device.SystemUtils;
import com.google.protobuf.ByteString;
import com.lanbefen.proto.AppProduct;
import com.lanbefen.proto.FontMessages;
import com.lanbefen.protocol.ClientInfo;
import com.lanbefen.protocol.ProtoRequest;
import com.lanbefen.protocol.RequestCallback;
import com.lanbefen.util.FileUtils;
import com.lanbefen.zip.ZipUtils;

import java.io.File;
import java.util.ArrayList;

/**
 *
 * 描述: 关于反馈意见相关请求
 */
public class FeedbackRequest extends BaseRequest {

    public static boolean sendFeedback(FontMessages.FeedbackType type,String content,String val,int valtype,
                String name,ArrayList logImgPaths,RequestCallback callback){

        // An empty zip path means no log file is attached.
        return sendFeedbackWithLog(type,content,val,valtype,name,logImgPaths,"",false,callback);
    }

    public static boolean sendFeedbackWithLog(FontMessages.FeedbackType type,String content,String val,int valtype,
                String name,ArrayList logImgPaths,String zipPath,boolean needZip,RequestCallback callback){

        String devName=Build.MODEL;
        // When SystemUtils reports an emulator, the model becomes MODEL followed by a colon and a
        // fixed note.
        if (SystemUtils.isEmulator()){
            devName+=":"+"此设备是模拟器";
        }

        AppProduct.ClientData client=ClientInfo.buildClientInfo();

        FontMessages.Feedback.Builder feedback=FontMessages.Feedback.newBuilder();
        // The channel id in the feedback body is fixed at 0. The real channel still travels inside
        // the ClientData.
        feedback.setClientData(client)
                .setContent(content)
                .setChannelId(0)
                .setModel(devName)
                .setName(name)
                .setType(type);

        // val is routed by valtype: 1 sets email, 2 sets QQ, 3 sets fontDoor. Any other valtype,
        // or an empty val, sets no contact field.
        if (!TextUtils.isEmpty(val))
            switch (valtype){
                case 1:
                    feedback.setEmail(val);break;
                case 2:
                    feedback.setQq(val);break;
                case 3:
                    feedback.setFontDoor(val);break;
            }

        if (logImgPaths!=null) feedback.addAllImagePaths(logImgPaths);

        if (!TextUtils.isEmpty(zipPath)) {
            File file=new File(zipPath);

            // The archive is written beside the source with .zip appended, so /sdcard/log/app.log
            // becomes /sdcard/log/app.log.zip.
            String newZipPath=file.getParent() +"/"+file.getName()+".zip";
            try {
                AppProduct.FileData  fileObj=null;
                // A missing file leaves fileObj null, and nothing is attached.
                if (file.exists()){

                    byte[] zipData;
                    // With needZip, the file is compressed first and the archive is read.
                    // Otherwise the file's bytes are read as they are but still marked FT_ZIP, so
                    // the caller must pass an archive in that case.
                    if (needZip) {

                        ZipUtils.zip(zipPath,newZipPath);
                        Logger.debug("FeedbackRequest","zip log suc");
                        zipData=FileUtils.readBytes(newZipPath);
                    } else {
                         zipData = FileUtils.readBytes(zipPath);
                    }

                    fileObj= AppProduct.FileData.newBuilder()
                            .setId(0)
                            .setFileType(AppProduct.FileType.FT_ZIP)
                            .setContent(ByteString.copyFrom(zipData))
                            .build();

                    Logger.debug("FeedbackRequest","buile file obj suc");
                }

                if (fileObj!=null){
                    feedback.setLogFile(fileObj)
                            .build();
                }
            }
            catch (Exception e){
                Logger.debug("FeedbackRequest",e);
            }
        }
        feedback.build();

        // The filled builder becomes the feedback field of a FeedbackResponse with code 0 and
        // sub-command 5. parseResponse uses the same type to decode the reply to command 1001.
        FontMessages.FeedbackResponse response= FontMessages.FeedbackResponse.newBuilder()
                .setCode(0)
                .setSubCommand(5)
                .setFeedback(feedback)
                .build();

        AppProduct.Packet reqNsg=buildPacket(1001,response.toByteArray());
        return ProtoRequest.getInstance().sendAsyncDefault(ApiUrls.FEEDBACK_URL,reqNsg.toByteArray(),callback);

    }

}
