package com.lanbefen.protocol;

/**
 *
 * 描述: 扩展的回调接口，请求未能发出时也会通过onError收到错误码1008。
 *
 */
public interface ExtendedCallback  extends RequestCallback{
}
