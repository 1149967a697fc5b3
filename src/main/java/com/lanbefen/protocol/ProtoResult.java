/*
 * Holds the outcome of one protocol call: a code from the set on RequestCallback, where 1000 means
 * success, and data holding a parsed object, raw bytes or a message. Setters return this so calls
 * can be chained.
 */
package com.lanbefen.protocol;

/**
 *
 * 描述: 装Proto的结果
 */
public class ProtoResult {

    public int errorCode;
    public Object data;

    public int getErrorCode() {
        return errorCode;
    }

    public ProtoResult setErrorCode(int errorCode) {
        this.errorCode = errorCode;
        return this;
    }

    public Object getData() {
        return data;
    }

    public ProtoResult setData(Object data) {
        this.data = data;
        return this;
    }

    @Override
    public String toString(){
        return "ErrorCode:"+errorCode+", Object:"+data;
    }
}
