/*
 * Collects device, network, app and channel details into static fields through initClientInfo, and
 * stamps them onto every outgoing request through buildClientInfo. initClientInfo must run before
 * the first request; otherwise buildClientInfo sends the empty-string and zero values the fields
 * start with. Each system-service probe runs in its own try block, so one failing probe leaves
 * only its own field unchanged. buildClientInfo rereads the fields, the live user session and the
 * Build constants on every call.
 */
package com.lanbefen.protocol;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.lanbefen.config.AppConfig;
import com.lanbefen.config.AppInitializer;
import com.lanbefen.config.Constants;
import com.lanbefen.proto.AppProduct;
import com.lanbefen.user.UserSession;
import com.lanbefen.util.AppContext;
import com.lanbefen.util.DeviceIdentity;

public class ClientInfo {

    /**
     * 调用initClientInfo初始化
     */
    public static String imei="";

    /**
     * 调用initClientInfo初始化
     */
    public static int simOperator=0;

    /**
     * 调用initClientInfo初始化
     */
    public static int networkType=0;

    /**
     * 调用initClientInfo初始化
     */
    public static String appVersion ="";

    /**
     * 调用initClientInfo初始化
     */
    public static String deviceToken ="";

    /**
     * Sent in every ClientData. It starts as AppInitializer's default channel and nothing in this
     * class changes it.
     */
    public static AppProduct.ProductFlavor productFlavor = AppInitializer.defaultChannel;

    /**
     * 初始化用户信息
     * @param context
     */
    public static void initClientInfo(Context context){
        // The identity is built from the fixed identity key and the current channel id as a
        // string. Its channelId then replaces AppConfig.channelId. If that value does not parse as
        // an int, the old channel id stays and only a stack trace is printed.
        DeviceIdentity identity =new DeviceIdentity(
                Constants.IDENTITY_KEY,
                String.valueOf(AppConfig.channelId));
        imei = identity.imei;
        deviceToken = identity.deviceToken;
        try {
            AppConfig.channelId = Integer.valueOf(identity.channelId);
        }catch (Exception e){
            e.printStackTrace();
        }
        Log.i("HeadUserInfo","HeadUserInfo mChannelId "+
                AppConfig.channelId);

        Log.i("HeadUserInfo","HeadUserInfo mIMEI "+
                imei);
        // A probe that throws, for example because of a missing system service, leaves only its
        // own field at the previous value.
        try {
            simOperator =getSimOperatorCode(context);
        }catch (Exception e){
            e.printStackTrace();
        }
        try {
            networkType =getNetworkType(context);
        }catch (Exception e){
            e.printStackTrace();
        }
        try {
            appVersion =getAppVersion(context);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static AppProduct.ClientData buildClientInfo(){
        String userId="";

        // A null session sends an empty user id. Otherwise the id becomes its decimal string, so
        // 42 becomes "42".
        if (UserSession.getInstance()==null){
            userId="";
        }else{
            userId ="" + UserSession.getInstance().getUserId();
        }

        // The null checks keep null strings out of the protobuf setters, which throw on null.
        return AppProduct.ClientData.newBuilder()
                .setImei(imei)
                .setProductFlavor(productFlavor)
                .setAppVersion(appVersion==null?"":appVersion)
                .setOsVersion(Build.VERSION.RELEASE==null?"":Build.VERSION.RELEASE)
                .setPlatformType(AppProduct.PlatformType.PT_Android)
                .setSimOperator(simOperator)
                .setNetworkType(AppProduct.NetworkType.forNumber(networkType))
                .setChannelId(AppConfig.channelId)
                .setDebugMode(false)
                .setSubPlatformType(AppProduct.SubPlatformType.SPT_Android_General)
                .setDeviceToken(deviceToken)
                .setUserId(userId)
                .setSdkVersion(Build.VERSION.SDK_INT)
                .setModel(Build.MODEL == null?"":Build.MODEL)
                .build();
    }

    public static String getAppVersion(Context context){

        String versionName="";
        try {
            // The package manager comes from the given context, but the package name comes from
            // AppContext.get(). An unknown package returns the empty string instead of throwing.
            versionName= context.getPackageManager().getPackageInfo(
                    AppContext.get().getPackageName(),
                    PackageManager.GET_ACTIVITIES).versionName;

        } catch (PackageManager.NameNotFoundException e){
            e.printStackTrace();
        }
        return versionName;
    }

    // 获取当前运营商
    public static int getSimOperatorCode(Context context) {

        // The operator string is parsed as a decimal int, so leading zeros are lost: "00101"
        // becomes 101. A null, empty or non-numeric string gives 0. A null TelephonyManager throws
        // out of this method, and initClientInfo catches it.
        TelephonyManager tm=(TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        int simOperatorCode;
        try {
            simOperatorCode = (tm.getSimOperator() != null && !tm.getSimOperator().equals(""))
                    ?Integer.valueOf(tm.getSimOperator()):0;
        } catch (NumberFormatException e){
            e.printStackTrace();
            simOperatorCode=0;
        }
        return simOperatorCode;
    }

    public static int getNetworkType(Context context) {
        ConnectivityManager mConnectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Wi-Fi maps to 2 and mobile to 1. No service, no active network, or any other network
        // type gives 0. buildClientInfo turns this int back into an enum with
        // NetworkType.forNumber.
        if (mConnectivityManager != null) {
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                if (mNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    // WIFI
                    return 2;
                } else if (mNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    // 移动网络
                    return 1;
                }
                return 0;
            }
        }

        return 0;
    }
}
