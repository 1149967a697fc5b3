/*
 * Sends protocol requests through HttpService, encrypting each request body and decrypting each
 * reply before PBConverter parses it. One shared instance holds a Handler on the main looper, so
 * sendAsync delivers progress, success and error on the main thread. sendAsyncRaw and sendSync
 * instead call back on whatever thread HttpService uses. On the way out, encryptPayload encrypts
 * and then Base64-encodes. On the way back, decryptPayload Base64-decodes and then decrypts, and
 * the plain bytes are parsed either as a named type or as a Packet envelope. The wrapper methods
 * only fill in a null key, a null type name or a null callback.
 */
package com.lanbefen.protocol;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;

import com.lanbefen.common.Crypto;
import com.lanbefen.log.Logger;
import com.lanbefen.http.HttpCallback;
import com.lanbefen.http.HttpResponse;
import com.lanbefen.http.HttpService;

/**
 * 这个类负责发送一个正式协议请求，它负责协议的加密解密、数据解析、线程间通信三个方式。
 */
public class ProtoRequest {

    /**
     * Bound to the main looper in the constructor. Every sendAsync callback is posted through it.
     */
    private Handler mainHandler;

    private static ProtoRequest instance;

    private ProtoRequest(){
        mainHandler=new Handler(Looper.getMainLooper());
    }

    /**
     * Creation is synchronized, so concurrent first calls still share one instance and one
     * Handler.
     */
    public synchronized static ProtoRequest getInstance(){
        if (instance==null){
            instance=new ProtoRequest();
        }
        return instance;
    }

    /**
     * Sending a standard protocol request, please use this method
     * 这个是发送正式协议请求接口，如果您也有少量的请求不是标准协议请求你也可以同样适用这个方法，
     * 只需要在callback中自行解析就可以了。
     *
     * @param netAdress 请求的网络地址
     * @param typeName    如果你不能确定解析的类型，请使用default方法;如果你能确定解析的类型，请在这里写上解析类型
     * @param data      请求的数据
     * @param aesKey    加密的key
     * @param callback  请求回调
     * @return 是否已发送
     */
    public boolean sendAsync(String netAdress, final byte[] data, final RequestCallback callback,
                             final String typeName, final String aesKey) {

        // A null key selects the built-in default key inside encryptPayload. If encryption throws,
        // encData is null.
        byte[] encData = encryptPayload(data, aesKey);

        // isSend is HttpService's boolean result and is returned to the caller. The callbacks
        // below run later, when the HTTP call reports progress or finishes.
        boolean isSend = HttpService.getInstance()
                .sendAsync(encData, netAdress, new HttpCallback() {
                    @Override
                    public void onFailure(HttpResponse result) {
                        // A transport failure is always reported as 1005. The HTTP code and data
                        // only go to the debug log.
                        final ProtoResult protoResult=new ProtoResult();
                        protoResult.errorCode=1005;//网络请求失败

                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onError(protoResult);
                            }
                        });

                        Logger.debug("ProtoRequest", "requestAsync http result:" + result.code + ",  " + result.data);

                    }

                    @Override
                    public void onSuccess(HttpResponse result) {
                        ProtoResult protoResult=new ProtoResult();
                        // decryptPayload returns null on any failure, including a null body. That
                        // case is reported as 1002 without any parsing.
                        byte[]  resultData=decryptPayload((byte[])result.data,aesKey);
                        final ProtoResult finalResult;

                        if (resultData==null){
                            protoResult.errorCode=1002;//解密失败
                            finalResult=protoResult;
                        }else if (!TextUtils.isEmpty(typeName)) {
                            // A non-empty type name means the decrypted bytes are the bare message
                            // of that name. Otherwise they must be a Packet envelope, which is
                            // dispatched by command.
                            finalResult=PBConverter.parseNamedResponse(resultData,typeName);
                        }
                        else {
                            finalResult=PBConverter.parseResponse(resultData);
                        }
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Only errorCode 1000 counts as success. A 1006 from an unknown
                                // command goes to onError even though data holds the raw body.
                                if (finalResult.errorCode!=1000)
                                    callback.onError(finalResult);
                                else callback.onSuccess(finalResult);
                            }
                        });
                    }

                    @Override
                    public void onProgress(int currentPro, int allSize) {
                        // Progress is posted to the main thread in the same way as the final
                        // result.
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onProgress(currentPro,allSize);
                            }
                        });

                    }
                });



        // When HttpService refuses the request, only an ExtendedCallback is told, with code 1008.
        // That call happens at once on the calling thread, not through the Handler. A plain
        // RequestCallback hears nothing, so its caller must check the false return.
        if (!isSend){
            if (callback instanceof  ExtendedCallback){
                ((ExtendedCallback) callback).onError(
                        new ProtoResult().setErrorCode(1008));
            }
            return false;
        }
        return true;
    }

    /**
     * 当一些请求不属于标准protobuff协议，你又需要对返回结果做出二进制处理时，请使用该方法。
     * 这个方法发送到了二进制请求后不会对二进制做任何处理，直接返回给你。
     *
     * @param url
     * @param data
     * @param callback
     * @param aesKey
     * @return
     */
    public boolean sendAsyncRaw(String url, final byte[] data, final RequestCallback callback, final String aesKey) {

        // The request is encrypted as in sendAsync, but the reply is handed over exactly as
        // received, with no decryption or parsing.
        byte[] encData = encryptPayload(data, aesKey);

        boolean isSend = HttpService.getInstance()
                .sendAsync(encData, url, new HttpCallback() {
                    @Override
                    public void onFailure(HttpResponse result) {
                        final ProtoResult protoResult=new ProtoResult();
                        protoResult.errorCode= 1005;

                        // Called directly rather than posted, so it runs on HttpService's callback
                        // thread.
                        callback.onError(protoResult);

                        Logger.debug("ProtoRequest", "requestWithoutConvert Http Result:" + result.code + ",  " + result.data);

                    }

                    @Override
                    public void onSuccess(HttpResponse result) {
                        final ProtoResult protoResult=new ProtoResult();
                        byte[]  resultData=null;
                        try{
                             // A body that is not a byte[] throws ClassCastException, which is
                             // caught here. resultData then stays null and is reported as 1002.
                             resultData=(byte[])result.data;
                        }catch (Throwable e){
                            e.printStackTrace();
                        }

                        if (resultData==null){
                            protoResult.errorCode=1002;
                        }else{
                            protoResult.errorCode=1000;
                            protoResult.data=resultData;
                        }

                        if (protoResult.errorCode!=1000)
                            callback.onError(protoResult);
                        else callback.onSuccess(protoResult);

                    }

                    @Override
                    public void onProgress(int currentPro, int allSize) {
                        callback.onProgress(currentPro,allSize);

                    }
                });

        // Unlike sendAsync, a refused request only returns false. No callback fires, even for an
        // ExtendedCallback.
        return isSend;

    }

    /**
     * Sending a standard protocol request, please use this method
     * 这个是发送正式协议请求接口
     *
     * @param url      请求的网络地址
     * @param data     请求的数据
     * @param callback
     * @return 是否已发送
     */
    public boolean sendAsyncTyped(String url, byte[] data, RequestCallback callback,
                                  String typeName) {
        // A null key makes encryptPayload and decryptPayload use the default key.
        return sendAsync(url, data, callback, typeName, null);
    }
    /**
     * Sending a standard protocol request, please use this method
     * 这个是发送正式协议请求接口
     *
     * @param url      请求的网络地址
     * @param data     请求的数据
     * @param callback
     * @return 是否已发送
     */
    public boolean sendAsyncDefault(String url, byte[] data, RequestCallback callback) {

        // With no type name, replies are parsed as Packet envelopes by command. The default key is
        // used.
        return sendAsync(url, data, callback, null, null);

    }


    /**
     * 加密请求的数据
     *
     * @param data
     * @param aesKey
     * @return
     */
    public byte[] encryptPayload(byte[] data, String aesKey) {
        byte[] sendData = null;
        try {
            if (aesKey == null) {
                // The same fallback is used in decryptPayload, so a reply to a request sent with a
                // null key is decrypted with the same key.
                aesKey = "REPLACE_WITH_KEY";
            }
            byte[] EncData = Crypto.encrypt(data, data.length,
                    aesKey.getBytes());
            // Base64.DEFAULT output includes line breaks. decryptPayload decodes with the same
            // flag.
            sendData = Base64.encode(EncData, Base64.DEFAULT);

            Logger.debug("ProtoRequest", "发送的数据大小:" + sendData.length);
        } catch (Throwable e) {
            // Any failure, null data included, yields null rather than an exception.
            sendData = null;
        }

        return sendData;

    }

    /**
     * 解密服务端的返回数据
     *
     * @param data
     * @param aesKey
     * @return
     */
    public byte[] decryptPayload(byte[] data, String aesKey) {
        byte[] decData = null;
        try {
            // A null data array throws here, and the method returns null, which callers report as
            // 1002.
            Logger.debug("ProtoRequest", "接收的数据大小:" + data.length);
            if (aesKey == null) {
                aesKey = "REPLACE_WITH_KEY";
            }
            // This reverses encryptPayload: Base64 decoding first, then decryption with the same
            // key bytes.
            byte[] dData = Base64.decode(data, Base64.DEFAULT);
            decData = Crypto.decrypt(dData, dData.length, aesKey.getBytes());
        } catch (Throwable b) {
            Logger.debug("ProtoRequest",b.toString());
        }
        return decData;
    }

    public ProtoResult sendSync(
                                 String url, byte[] data,
                                 String typeName, String aesKey,
                                 final RequestCallback callback) {

        byte[] encData = encryptPayload(data, aesKey);

        // Blocks the calling thread until HttpService returns the response. The success and
        // failure callbacks are empty because the returned response carries the outcome. Only
        // progress is forwarded, directly on HttpService's thread.
        HttpResponse response= HttpService.getInstance()
                .sendSync(encData, url, new HttpCallback() {
                    @Override
                    public void onFailure(HttpResponse result) {

                    }

                    @Override
                    public void onSuccess(HttpResponse result) {

                    }
                    @Override
                    public void onProgress(int currentPro, int allSize) {
                        if (callback!=null) callback.onProgress(currentPro,allSize);
                    }
                });

        ProtoResult result;
        // 1、2、3 为请求失败的状态
        if (response.code!=2
                &&response.code!=1
                &&response.code!=3 ) {

            // Any code other than 1, 2 or 3 counts as a received reply and goes through the same
            // decrypt-then-parse path as sendAsync.
            result = new ProtoResult();

            byte[] data0 = decryptPayload((byte[]) response.data, aesKey);

            if (data0 == null) {
                result.errorCode = 1002;
            } else {
                if (!TextUtils.isEmpty(typeName)) {
                    result = PBConverter.parseNamedResponse(data0,typeName);
                } else {
                    result = PBConverter.parseResponse(data0);
                }
            }

           Logger.debug("ProtoRequest", "proto result:"+ result.errorCode+",  "+result.toString());

        }else {
            result = new ProtoResult();

            // HTTP codes 1 and 2 become 1005. Code 3 becomes 1008, the same code sendAsync gives
            // for a request that could not be sent.
            switch (response.code){
                case 1:
                case 2:
                    result.errorCode = 1005;
                    break;
                case 3:
                    result.errorCode = 1008;
                    break;
            }

            Logger.debug("ProtoRequest", "http result:"+ response.code+",  "+response.data);
        }
        return result;
    }

    /**
     * 发送同步请求，这是个同步阻塞方法，请注意要在子线程中执行这个方法，否则可能导致阻塞
     * @param url  请求地址
     * @param data 请求的proto数据
     * @return 如果请求成功，errorCode会返回1000。并请检查data是否非空
     */
    public ProtoResult sendSyncDefault(String url, byte[] data) {
        // Null type name, key and callback mean Packet parsing, the default key and no progress
        // reports.
        return sendSync(url,data,null,null,null);
    }

    /**
     * 发送同步请求，这是个同步阻塞方法，请注意要在子线程中执行这个方法，否则可能导致阻塞
     * @param url  请求地址
     * @param data 请求的proto数据
     * @return 如果请求成功，errorCode会返回1000。并请检查data是否非空
     */
    public ProtoResult sendSyncWithCallback(String url, byte[] data, RequestCallback callback) {
        return sendSync(url,data,null,null,callback);
    }
}
