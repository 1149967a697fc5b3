/*
 * Carries the underlying failure as its cause.
 */
package com.lanbefen.pinyin;

/** A name could not be converted to pinyin. */
public class PinyinException extends Exception {
    public PinyinException(Throwable cause) {
        super(cause);
    }
}
