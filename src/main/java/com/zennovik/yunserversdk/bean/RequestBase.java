/*
 * Builds the common fields sent with each request: app version name and code, a device IMEI read
 * from a system property, and an app id and channel chosen in the constructor. Field initializers
 * run before the constructor body, so the channel from getShieldChannel is computed first and then
 * replaced in both constructor branches.
 */
package com.zennovik.yunserversdk.bean;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.MetaDataUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;
import com.zennovik.yunserversdk.utils.SdkKeyUtil;
import com.zennovik.yunserversdk.utils.ShellUtils2;

import java.io.File;

public class RequestBase implements NoProGuard {

    public String UCID = "";
    public String AppId = "";
    public String ChannelName = getShieldChannel();

    public String AppVersion = AppUtils.getAppVersionName();
    public int AppVersionCode = AppUtils.getAppVersionCode();
    /**
     * getIMEI runs the shell command twice here; a null result falls back to "123456789", while an
     * empty string is kept as it is.
     */
    public String IMEI = getIMEI(Utils.getApp()) == null ? "123456789" : getIMEI(Utils.getApp());

    public RequestBase() {
        String sdkKey = SdkKeyUtil.getInstance().getSdkKey();
        // An empty key or the literal text "null" means no SDK key was set, so app id and channel
        // come from manifest meta-data; otherwise the key itself becomes the app id.
        if (TextUtils.isEmpty(sdkKey) || sdkKey.equals("null")) {
            ChannelName = MetaDataUtils.getMetaDataInApp("UMENG_CHANNEL");
            AppId = MetaDataUtils.getMetaDataInApp("DDYUN_APPKEY");
        } else {
            ChannelName = "ddysdk";
            AppId = sdkKey;
        }
    }

    public static String getIMEI(Context context) {
        return ShellUtils2.execCmd("getprop ro.device.imei", false).successMsg;
    }

    /**
     * A non-empty channel.name file on external storage wins and is cached in SPUtils; an empty
     * file falls back to the cached value; a missing file skips the cache entirely; anything still
     * empty becomes "ddy".
     */
    public String getShieldChannel() {
        File file = new File(Environment.getExternalStorageDirectory(), "channel.name");
        String filePath = file.getPath();
        String channel = "";

        if (FileUtils.isFileExists(filePath)) {
            channel = FileIOUtils.readFile2String(filePath);
            if (!TextUtils.isEmpty(channel)) {
                SPUtils.getInstance().put("channel.name", channel);
            } else {
                String spChannel = SPUtils.getInstance().getString("channel.name");
                if (!TextUtils.isEmpty(spChannel)) {
                    channel = spChannel;
                }
            }
        }

        if (TextUtils.isEmpty(channel)) {
            channel = "ddy";
        }
        return channel;
    }
}
