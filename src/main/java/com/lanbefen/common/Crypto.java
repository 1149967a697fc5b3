/*
 * encrypt and decrypt share run, which makes a fresh Cipher for each call.
 */
package com.lanbefen.common;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** The cipher of the server protocol: AES (ECB, PKCS#5 padding) under the key the caller passes. */
public class Crypto {

    public static byte[] encrypt(byte[] data, int len, byte[] key) throws Exception {
        return run(Cipher.ENCRYPT_MODE, data, len, key);
    }

    public static byte[] decrypt(byte[] data, int len, byte[] key) throws Exception {
        return run(Cipher.DECRYPT_MODE, data, len, key);
    }

    private static byte[] run(int mode, byte[] data, int len, byte[] key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        // The key must be 16, 24 or 32 bytes long, or init throws.
        cipher.init(mode, new SecretKeySpec(key, "AES"));
        // Only the first len bytes of data are used; decrypting data whose padding does not check
        // out throws.
        return cipher.doFinal(data, 0, len);
    }
}
