/*
 * Wraps the server calls a script or tool needs to identify its own device and report how long it
 * ran. Each public lookup sends the phone id from PhoneIDUtil to ObsRequestHelper and turns the
 * order response into a simpler callback result. initKey has to run first, since it initializes
 * Utils and stores the SDK key and type that later requests read. startStatisticsRunTime chains
 * the order lookup, a start request and a delayed end request, reporting every stage to one
 * callback.
 */
package com.zennovik.yunserversdk.device.command;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.Utils;
import com.zennovik.yunserversdk.bean.response.DeviceOrderResponse;
import com.zennovik.yunserversdk.bean.response.RenyStartToolsResponse;
import com.zennovik.yunserversdk.device.ObsRequestHelper;
import com.zennovik.yunserversdk.net.httplib.utils.inf.IUIDataListener;
import com.zennovik.yunserversdk.utils.Contract;
import com.zennovik.yunserversdk.utils.PhoneIDUtil;
import com.zennovik.yunserversdk.utils.SdkKeyUtil;

public class ToolHelper {
    public static void initKey(Context context, String sdkKey, String sdkType) {
        Utils.init(context);
        SdkKeyUtil.getInstance().setSdkKey(sdkKey);
        SdkKeyUtil.getInstance().setSdkType(sdkType);
    }

    /**
     * The answer rests only on the phone id length: a non-empty id of any length other than 32
     * gives true, while an empty or 32-character id gives false.
     */
    public static boolean isHuaWeiYun() {
        String phoneId = PhoneIDUtil.getInstance().getPhoneID();
        if (!TextUtils.isEmpty(phoneId) && phoneId.length() != 32) {
            return true;
        }
        return false;
    }


    /**
     * 获取当前设备的订单ID
     *
     * @param busDataListener Long = OrderId
     */
    public static void getThisDeviceOrder(Contract.Callback<Long> busDataListener) {
        ObsRequestHelper.getInstance().getThisDeviceOrder(PhoneIDUtil.getInstance().getPhoneID(), "", new Contract.Callback<DeviceOrderResponse>() {

            @Override
            public void onSuccess(DeviceOrderResponse data) {
                // A null response is turned into onFail with code 0, so the listener never
                // receives a null order id as a success.
                if (data != null) {
                    busDataListener.onSuccess(data.OrderId);
                } else {
                    Log.e("toolhelper", "onSuccess data==null");
                    busDataListener.onFail(0, "data==null");
                }
            }

            @Override
            public void onFail(int errorCode, String msg) {
                Log.e("toolhelper", "onFail " + errorCode + "," + msg);
                busDataListener.onFail(errorCode, msg);
            }
        });
    }

    /**
     * Result of getThisDeviceInfo; ucid holds the response's UCIDEn value exactly as received.
     */
    public static class DeviceInfo {
        public Long orderId;
        public String ucid;
    }

    /**
     * 获取当前设备的详细信息
     *
     * @param busDataListener DeviceInfo = OrderId + UCID
     */
    public static void getThisDeviceInfo(Contract.Callback<DeviceInfo> busDataListener) {
        ObsRequestHelper.getInstance().getThisDeviceOrder(PhoneIDUtil.getInstance().getPhoneID(), "", new Contract.Callback<DeviceOrderResponse>() {

            @Override
            public void onSuccess(DeviceOrderResponse data) {
                DeviceInfo deviceInfo = new DeviceInfo();
                // Same null handling as getThisDeviceOrder; the empty DeviceInfo created above is
                // only delivered when the response is present.
                if (data != null) {

                    deviceInfo.orderId = data.OrderId;
                    deviceInfo.ucid = data.UCIDEn;
                    busDataListener.onSuccess(deviceInfo);
                } else {
                    Log.e("toolhelper", "onSuccess data==null");
                    busDataListener.onFail(0, "data==null");

                }
            }

            @Override
            public void onFail(int errorCode, String msg) {
                Log.e("toolhelper", "onFail " + errorCode + "," + msg);
                busDataListener.onFail(errorCode, msg);
            }
        });
    }


    /**
     * 统计脚本开始运行的时间。
     * 根据返回的最短运行时长，在运行了这段时间后，向服务器通知结束。
     *
     * @param subFlag         来源
     * @param busDataListener 开始时收到 "start"，结束时收到 "end"
     */
    public static void startStatisticsRunTime(String subFlag, Contract.Callback<String> busDataListener) {

        // The order id from the first lookup is the input of the start request, so a failed lookup
        // ends the chain and its error code and message go straight to the listener.
        getThisDeviceOrder(new Contract.Callback<Long>() {

            @Override
            public void onSuccess(Long data) {
                // The start request carries the order id, the stored SDK key and the caller's
                // subFlag; its response decides whether an end request is scheduled.
                ObsRequestHelper.getInstance().requestApiDeviceRenyStartTools(data, SdkKeyUtil.getInstance().getSdkKey(), subFlag, new Contract.Callback<RenyStartToolsResponse>() {


                    @Override
                    public void onSuccess(RenyStartToolsResponse data) {

                        Log.i("toolhelper", "statistics " + GsonUtils.toJson(data));
                        // A null response is reported as a start failure, like the order lookups.
                        if (data != null && data.IsValid) {
                            // On this path the listener is called twice: "start" now, then "end"
                            // or "end failure" once the minimum run time has passed.
                            busDataListener.onSuccess("start");
                            tryRequestRenyEndTools(data, busDataListener);
                        } else {
                            busDataListener.onFail(0, "start failure");
                        }
                    }

                    @Override
                    public void onFail(int errorCode, String msg) {
                        Log.e("toolhelper", "statistics onFail " + msg);
                        busDataListener.onFail(errorCode, msg);
                    }
                });

            }

            @Override
            public void onFail(int errorCode, String msg) {
                busDataListener.onFail(errorCode, msg);
            }
        });

    }


    /**
     * Waits on a new thread so the caller is not blocked; the guard repeats the IsValid check so
     * an invalid response never schedules an end request.
     */
    private static void tryRequestRenyEndTools(RenyStartToolsResponse data, Contract.Callback<String> busDataListener) {
        if (!data.IsValid) {
            return;
        }
        new Thread(() -> {
            // If the sleep is interrupted or the request call throws, the exception is dropped and
            // the listener hears nothing more after "start".
            try {
                // MinRunTime is taken as minutes; for example 5 gives 5 * 60 * 1000 = 300000 ms of
                // sleep before the end request is sent with the start response's Rid.
                Thread.sleep(data.MinRunTime * 60 * 1000);
                ObsRequestHelper.getInstance().requestApiDeviceRenyEndTools(data.Rid, new IUIDataListener() {
                    @Override
                    public void uiDataSuccess(Object s) {
                        // Any successful reply to the end request is reported as "end"; its
                        // payload is ignored.
                        busDataListener.onSuccess("end");
                    }

                    @Override
                    public void uiDataError(Exception error) {
                        // The error itself is discarded; the listener only gets code 0 and a fixed
                        // message.
                        busDataListener.onFail(0, "end failure");
                    }
                });
            } catch (Exception e) {
            }
        }).start();

    }

}
