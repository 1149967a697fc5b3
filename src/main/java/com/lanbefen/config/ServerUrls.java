package com.lanbefen.config;

public class ServerUrls {
    public static String updateUrl;
    public static String moduleDataUrl;
    public static String adUrl;
    public static String qrCodeUrl;
    public static String trackingUrl;
    public static String gpHoneyTaskUrl;
    public static String wanFaqUrl;
    public static String paymentUploadUrl;
    public static String userAgreementUrl;

    private static String apiHost = "http://assistapi.service.example";
    public static String scriptUrl = "http://m.service.example/script/";
    public static String dataReportUrl = "http://dr.service.example/xxdatareport.php";
    public static final String touchDataUrl = apiHost + "/XXTouchAssistData.php";
    public static final String teDownloadUrl = apiHost + "/te_dl.php";
    public static final String markTouchProductUrl = apiHost + "/api/mark_touch_product.php";
    public static final String appDataUrl = apiHost + "/XXAppAssistData.php";

    public static String docUrl = "https://shimo.im/docs/8OzFKZDE6js0XY6v/";

    public static void initUrls(){
        String baseUrl;
        if(AppInitializer.debugMode){
            baseUrl = "http://test.api.service.example";
            gpHoneyTaskUrl = "http://test.sapi.shop.example/gp_honey_task";
            wanFaqUrl = "http://test.www.shop.example/h5/shop/wanFaq.html";
            trackingUrl = "http://203.0.113.10:1214/gpapp/gpdatareport.php";
            paymentUploadUrl = "http://test.assistapi.service.example/payment_kw/upload.html";
        }else{
            baseUrl = "http://api.service.example";
            gpHoneyTaskUrl = "http://sapi.shop.example/gp_honey_task";
            wanFaqUrl = "http://www.shop.example/h5/shop/wanFaq.html";
            trackingUrl = "http://dr.app.service.example/xxdatareport.php";
            paymentUploadUrl = "http://assistapi.service.example/payment_kw/upload.html";
        }
        userAgreementUrl = "http://assistapi.service.example/payment_kw/userAgree.html";
        updateUrl = baseUrl + "/update.php";
        moduleDataUrl = baseUrl + "/ModuleData.php";
        adUrl = baseUrl + "/XXAD.php";
        qrCodeUrl = baseUrl + "/TwoDimensionCode.php";
    }
}
