package com.lanbefen.protocol;

/**
 *
 * 描述: 协议请求回调接口
 */
public interface RequestCallback {

    //请求进度回调
     void onProgress(int progress, int total);

    //成功后的回调
    void onSuccess(ProtoResult result);

    /**
     * 错误回调 请根据result中错误码给出多样性的提示如：
     * 1001：鉴权失败或未登录
     * 1002：返回数据解密失败
     * 1003：协议解析出错
     * 1004：服务端返回了错误码
     * 1005：网络请求失败
     * 1006：未知的命令
     * 1008: 请求未能发出
     *
     * @param result 错误码说明
     */
    void onError(ProtoResult result);
}
