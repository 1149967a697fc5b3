package com.lanbefen.util;

import com.lanbefen.protocol.ProtoRequest;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/** The signed identity the app hands its web pages. */
public class RequestSigner {
    /**
     * The fields and the time as a query string, sealed the way the app's requests are (AES under
     * the request key, then Base64); URL-encoded when urlEncode.
     */
    public static String sign(String uin, String loginKey, String imei, int productId, String deviceToken, boolean urlEncode) {
        String plain = "uin=" + uin + "&login_key=" + loginKey + "&imei=" + imei + "&product_id=" + productId
                + "&device_token=" + deviceToken + "&timestamp=" + System.currentTimeMillis() / 1000;
        byte[] sealed = ProtoRequest.getInstance().encryptPayload(plain.getBytes(StandardCharsets.UTF_8), null);
        String signed = new String(sealed, StandardCharsets.US_ASCII).replace("\n", "");
        try {
            return urlEncode ? URLEncoder.encode(signed, "UTF-8") : signed;
        } catch (Exception e) {
            return signed;
        }
    }
}
