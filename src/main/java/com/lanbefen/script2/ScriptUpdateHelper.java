/*
 * Starts an engine update check and, when EngineInfo reports that an update exists and that it
 * succeeded, shows a one-button notice naming the app's version. The check URL fills
 * ApiUrls.ENGINE_UPGRADE_URL with app id, app version, device id and product flavor number, in
 * that order.
 */
package com.lanbefen.script2;

import android.content.Context;

import com.lanbefen.api.ApiUrls;
import com.lanbefen.engine.EngineInfo;
import com.lanbefen.dialog.Dialog;
import com.lanbefen.dialog.DialogManager2;
import com.lanbefen.log.Logger;
import com.lanbefen.protocol.ClientInfo;
import com.lanbefen.proto.AppProduct;
import com.lanbefen.R;
import com.lanbefen.util.AppContext;

import java.util.Locale;

public class ScriptUpdateHelper {

    public static void checkUpdate(Context context){
        EngineInfo.UpdateCallback updateCallback = new EngineInfo.UpdateCallback() {
            @Override
            public void onResult(boolean hasUpdate, boolean hasUpdateSucc) {
                Logger.d("ScriptUpdateHelper","hasUpdate " + hasUpdate + ", hasUpdateSucc " + hasUpdateSucc);
                // An update that exists but failed, or no update at all, is only logged.
                if(hasUpdate && hasUpdateSucc){
                    showUpdateDialog();
                }
            }
        };
        String appId = String.valueOf(ClientInfo.buildClientInfo().getAppInfo().getAppId());
        String appVersion = ClientInfo.buildClientInfo().getAppVersion();
        String deviceId = EngineInfo.getDeviceId(context);
        String productCode = ClientInfo.buildClientInfo().getProductFlavor().getNumber() + "";
        // All four values are strings, so the template's specifiers must take them in this order.
        String upgradeUrl = String.format(ApiUrls.ENGINE_UPGRADE_URL, appId, appVersion, deviceId, productCode);
        EngineInfo.checkUpdate(context, upgradeUrl, updateCallback);
    }

    private static void showUpdateDialog(){
        Dialog.DialogConfig dialogConfig = new Dialog.DialogConfig();
        dialogConfig.singleButton = true;
        dialogConfig.setCancelable(false);
        dialogConfig.rightButtonText = AppContext.get().getString(R.string.script_dialog_i_know);
        dialogConfig.showTitle = true;
        dialogConfig.title = AppContext.get().getString(R.string.script_tips);
        // PI_XX_SPIRIT picks its own content template; either one is formatted with Locale.ENGLISH
        // and the app's version name.
        dialogConfig.content = String.format(Locale.ENGLISH ,AppContext.get().getString(ClientInfo.buildClientInfo().getProductFlavor()== AppProduct.ProductFlavor.PI_XX_SPIRIT ? R.string.script_engine_update_content_for_spirit : R.string.script_engine_update_content), AppContext.getVersionName());
        // Shown through DialogManager2 rather than the float window controller that the script
        // runner uses.
        DialogManager2.getInstance().showDialog(100001, dialogConfig);
    }
}
