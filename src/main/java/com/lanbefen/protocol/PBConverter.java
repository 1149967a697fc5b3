/*
 * Turns decrypted response bytes into protobuf objects wrapped in a ProtoResult, using one of two
 * layouts. parseResponse reads an AppProduct.Packet envelope and checks its result field. It then
 * picks the body type from the header's command number, and falls back to the optional static
 * customDecoder for commands it does not list. parseNamedResponse has no envelope: it parses the
 * whole buffer as the type chosen by a name string. ProtoRequest calls the first when no type name
 * is given and the second otherwise. Both report outcomes with the codes listed on
 * RequestCallback.onError.
 */
package com.lanbefen.protocol;

import com.cooaay.proto.MessageProto;
import com.lanbefen.log.Logger;
import com.lanbefen.proto.ApiResponse;
import com.lanbefen.proto.AppProduct;
import com.lanbefen.proto.Command1056Proto;
import com.lanbefen.proto.Command1205Proto;
import com.lanbefen.proto.Command1214Proto;
import com.lanbefen.proto.Command1701Proto;
import com.lanbefen.proto.Command2101Proto;
import com.lanbefen.proto.Command2102Proto;
import com.lanbefen.proto.FloatCommandProto;
import com.lanbefen.proto.FontMessages;
import com.lanbefen.proto.ProtocolProtos;
import com.lanbefen.proto.Protos;
import com.lanbefen.data.response.ScriptListResponse;
import com.lanbefen.proto.ScriptProto;

/**
 *
 * 描述: 将二进制转换为对象
 */
public class PBConverter {

    /**
     * 额外解析器，用于解析proto文件没有预先指定的解析类型
     */
    public static ExtraDecoder customDecoder;

    /**
     * 将二进制数据解析为Protocol buffer对象。这个方法是针对在的proto文件的协议调用
     * @param data 二进制数据
     * @return 返回解析结果ProtoResult
     */
    public static ProtoResult parseResponse(byte[] data){

        // errorCode starts at 0 and data at null. Every path below overwrites errorCode.
        ProtoResult result=new ProtoResult();

        try {
            AppProduct.Packet response=
                    AppProduct.Packet.parseFrom(data);

            // Only a result of 0 leads to body decoding. Any other value is turned into an error
            // code in the branches below.
            if (response.getResult()==0){

                AppProduct.PacketHeader header=response.getHeader();

                // This is set before the switch, so a listed command ends as 1000. If a body parse
                // throws, the catch at the end replaces the code with 1003, and data stays null
                // because it is assigned only after parsing returns.
                result.errorCode=1000;
                // Each case parses the body as the response type paired with that command. For
                // example, command 2204, which CommandRequest sends, yields a
                // FloatCommandProto.PlayerHolder.
                switch (header.getCommand()){
                    case 1001:
                        result.data = FontMessages.FeedbackResponse.parseFrom(response.getBody().toByteArray());
                        break;
                    case 1101:
                        result.data = ApiResponse.RegisterResponse.parseFrom(response.getBody().toByteArray());
                        break;
                    case 1056:
                        result.data = Command1056Proto.Command1056Response.parseFrom(response.getBody().toByteArray());
                        break;
                    case 1205:
                        result.data = Command1205Proto.Command1205Response.parseFrom(response.getBody().toByteArray());
                        break;
                    case 1214:
                        result.data = Command1214Proto.Command1214Response.parseFrom(response.getBody().toByteArray());
                        break;
                    case 1701:
                        result.data = Command1701Proto.Command1701Response.parseFrom(response.getBody().toByteArray());
                        break;
                    case 2101:
                        result.data = Command2101Proto.Command2101Response.parseFrom(response.getBody().toByteArray());
                        break;
                    case 2102:
                        result.data = Command2102Proto.Command2102Response.parseFrom(response.getBody().toByteArray());
                        break;
                    case 2201:
                        result.data = ScriptProto.ScriptInfoResponse.parseFrom(response.getBody().toByteArray());
                        break;
                    case 2202:
                        result.data = ScriptListResponse.parseFrom(response.getBody().toByteArray());
                        break;
                    case 2203:
                        result.data = ScriptProto.ScriptService.parseFrom(response.getBody().toByteArray());
                        break;
                    case 2204:
                        result.data = FloatCommandProto.PlayerHolder.parseFrom(response.getBody().toByteArray());
                        break;
                    case 2205:
                        result.data = MessageProto.Response.parseFrom(response.getBody().toByteArray());
                        break;
                    default:
                        // For an unlisted command, the custom decoder gets the first try. If there
                        // is no decoder, or it returns null, data keeps the raw body bytes with
                        // code 1006. Callers then still receive the payload, but through onError.
                        Object obj=null;
                        if (customDecoder!=null){
                            obj=customDecoder.decode(header.getCommand(),response);
                        }

                        if (obj!=null)
                            result.data=obj;
                        else {
                            result.data= response.getBody().toByteArray();
                            result.errorCode= 1006;
                        }
                        break;

                }

            }else if(response.getResult()==1002||response.getResult()==1001){
                // Server results 1001 and 1002 are both reported as 1001 with null data. The first
                // two logs only describe those codes; the third prints the value actually
                // received.
                Logger.error("PBConverter", "鉴权失败，错误码：1001");
                Logger.error("PBConverter", "未登录，错误码：1002");
                Logger.error("PBConverter", "错误码：" + response.getResult());
                result.errorCode=1001;

            }else {
                // Any other nonzero server result becomes 1004, and the server's value is kept in
                // data as a boxed Integer. For example, result 7 gives errorCode 1004 and data 7.
                // The four fixed log lines only describe codes; the log below prints the real
                // value.
                Logger.error("PBConverter", "未知用户，错误码：1003");
                Logger.error("PBConverter", "未知命令字，错误码：1004");
                Logger.error("PBConverter", "非正式请求，错误码：1006");
                Logger.error("PBConverter", "未知请求，错误码：1005");

                Logger.error("PBConverter", "错误码：" + response.getResult());
                result.errorCode=1004;
                result.data=response.getResult();

            }

        }catch (Exception e){
            // Any parse failure ends here as 1003, including bytes that are not a Packet at all.
            e.printStackTrace();
            Logger.error("PBConverter", "协议解析错误");
            result.errorCode=1003;
        }

        return result;
    }

    /**
     * 按请求名称将二进制数据解析为对应的对象。
     * @param data 二进制数据
     * @return 返回解析结果ProtoResult
     */
    public static ProtoResult parseNamedResponse(byte[] data,String responseName){

        ProtoResult result=new ProtoResult();

        try {
            // This is set first, so a name that matches no branch leaves errorCode 1000 with null
            // data. Callers must check data as well as the code.
            result.errorCode =1000;
            // Names are compared exactly and case-sensitively. The buffer is parsed directly as
            // the chosen message, with no result or command check. A null name throws inside the
            // try and ends as 1003.
            if (responseName.equals("REQUEST_GAME_OPEN_DATA_List")){
                result.data= Protos.GameOpenDataListResponse.parseFrom(data);

            }else if (responseName.equals("REQUEST_GAME_MARKET_DATA")){
                result.data= Protos.MarketDataResponse.parseFrom(data);

            }else if (responseName.equals("REQUEST_GAME_CATEGORY")){
                result.data= Protos.GameCategoryResponse.parseFrom(data);

            }else if (responseName.equals("REQUEST_GAME_RankV2")){
                result.data= Protos.GameRankV2Response.parseFrom(data);
            }else if (responseName.equals("REQUEST_XXDATA_LIST")){
                result.data= Protos.XxDataListResponse.parseFrom(data);
            }else if (responseName.equals("REQUEST_PACKAGE_STATEV2")){
                result.data= Protos.GameListResponse.parseFrom(data);
            }else if (responseName.equals("REQUEST_SOFTDATA_BYPKGNAME")){
                result.data= Protos.SoftDataResponse.parseFrom(data);
            }else if (responseName.equals("REQUEST_GAME_MARKET_Banner_DATA")){
                result.data= Protos.GameMarketBannerDataResponse.parseFrom(data);
            }else if (responseName.equals("REQUEST_HOT_SEARCH_KEY")){
                result.data=Protos.HotSearchKeyResponse.parseFrom(data);
            }else if (responseName.equals("REQUEST_FUZZY_SEARCH")){
                result.data=Protos.FuzzySearchResponse.parseFrom(data);
            }else if (responseName.equals("REQUEST_XXMODULEDATA_LIST")){
                result.data=Protos.XxModuleDataListResponse.parseFrom(data);
            }else if (responseName.equals("REQUEST_XXGIFTSUBJECTDATA_LIST")){
                result.data=Protos.XxGiftSubjectDataListResponse.parseFrom(data);
            }else if (responseName.equals("REQUEST_UPDATE")){
                result.data=ProtocolProtos.UpdateData.parseFrom(data);
            }else if (responseName.equals("REQUEST_GAME_Rank")){
                result.data=Protos.GameRankResponse.parseFrom(data);
            }else if (responseName.equals("REQUEST_MARK_SOFTWARE")){
                result.data=Protos.MarkSoftwareResponse.parseFrom(data);
            }else if (responseName.equals("REQUEST_MARKED_SOFTWARE_LIST")){
                result.data=Protos.MarkedSoftwareListResponse.parseFrom(data);
            }

        }catch (Exception e){
            // Unlike parseResponse, this puts the exception message in data, so callers can see
            // why parsing failed.
            result.errorCode =1003;
            result.data=e.getMessage();
        }
        return result;
    }


    /**
     * 额外解析器，用于解析proto文件没有预先指定的解析类型
     */
    public interface ExtraDecoder {

        /**
         * 该接口在解析proto文件时会在default中调用，用于对默认协议文件的解析增加额外的解析方式。
         * 该接口如果能对该参数做出预期的解析，请返回你要解析的Object。否则请返回null给程序
         * @param command
         * @param response
         * @return
         */
        Object decode(int command, AppProduct.Packet response);
    }
}
