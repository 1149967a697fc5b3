/*
 * Builds every server address the app uses from one base URL, taken from a system property with a
 * local default. initUrls overwrites all the static URL fields and passes the base to ApiUrls. The
 * fields stay null until it runs, which AppInitializer.initialize does at its end.
 */
package com.lanbefen.config;

import com.lanbefen.api.ApiUrls;

public class ServerUrls {
    /**
     * The one setting all server addresses come from: the system property of this name, else the
     * app's server stand-in on this machine.
     */
    public static final String SERVER_PROPERTY = "lanbefen.server";
    public static final String DEFAULT_SERVER = "http://127.0.0.1:8080";

    public static String updateUrl;
    public static String moduleDataUrl;
    public static String adUrl;
    public static String qrCodeUrl;
    public static String trackingUrl;
    public static String gpHoneyTaskUrl;
    public static String wanFaqUrl;
    public static String paymentUploadUrl;
    public static String userAgreementUrl;
    public static String docUrl;

    public static void initUrls(){
        String baseUrl = System.getProperty(SERVER_PROPERTY, DEFAULT_SERVER);
        gpHoneyTaskUrl = baseUrl + "/gp_honey_task";
        wanFaqUrl = baseUrl + "/h5/shop/wanFaq.html";
        trackingUrl = baseUrl + "/xxdatareport.php";
        paymentUploadUrl = baseUrl + "/payment_kw/upload.html";
        userAgreementUrl = baseUrl + "/payment_kw/userAgree.html";
        docUrl = baseUrl + "/docs/";
        updateUrl = baseUrl + "/update.php";
        moduleDataUrl = baseUrl + "/ModuleData.php";
        adUrl = baseUrl + "/XXAD.php";
        qrCodeUrl = baseUrl + "/TwoDimensionCode.php";
        ApiUrls.init(baseUrl);
    }
}
