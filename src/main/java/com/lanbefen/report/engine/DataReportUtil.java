/*
 * Stores analytics events as serialized protobuf rows in a local SQLite table and periodically
 * uploads them in a batch. reportMessage and reportEx build an Event or ExEvent stamped with the
 * current time in seconds and insert it with type 1 or 2; uploadPending reads rows back, packs
 * them into one ReportRequest and posts it to the tracking URL. Upload state lives in static
 * fields shared between uploadPending and its asynchronous callback: isUpdating blocks overlapping
 * uploads, and nowSeconds and appContext are read again when the server replies. Rows are deleted
 * only after the server answers with the text "1".
 */
package com.lanbefen.report.engine;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanbefen.proto.ReportProto;
import com.lanbefen.config.ServerUrls;
import com.lanbefen.util.AppContext;
import com.lanbefen.log.Logger;
import com.lanbefen.protocol.ClientInfo;
import com.lanbefen.protocol.ProtoRequest;
import com.lanbefen.protocol.ProtoResult;
import com.lanbefen.protocol.RequestCallback;
import com.lanbefen.request.BaseRequest;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DataReportUtil extends BaseRequest {


    private static Context appContext;
    /**
     * Last successful upload time in seconds, read from the "updatetime" preferences under
     * "dataReport"; 0 when no upload has succeeded.
     */
    private static int lastReportTime;
    /**
     * Time at which the current upload began; it is saved as the new last upload time and used as
     * the exclusive end of the delete range.
     */
    private static int nowSeconds;
    private static SharedPreferences prefs;
    /**
     * True while a batch is in flight; cleared by both callbacks, by a refused send and by any
     * exception.
     */
    public static boolean isUpdating = false;
    public static ReportDatabase database;

    public DataReportUtil() {

    }

    public static void reportMessage(int key, String value) {
        try {
            database = new ReportDatabase(AppContext.getAppContext());
            // Seconds since the epoch narrowed to int; it is both the row's datatime column and
            // the event's time.
            int date = (int) (System.currentTimeMillis() / 1000);

            ReportProto.Event.Builder pb = null;
            // A null or empty value produces an Event with only time and key.
            if (value != null && !value.equals("")) {
                pb = ReportProto.Event.newBuilder().setTime(date).setKey(key).addValues(value);
            } else {
                pb = ReportProto.Event.newBuilder().setTime(date).setKey(key);
            }
            byte[] by = pb.build().toByteArray();
            // Type 1 marks a row whose blob is an Event.
            database.insert(date, 1, by);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void reportEx(int key, Map map) {

        try {
            database = new ReportDatabase(AppContext.getAppContext());
            int date = (int) (System.currentTimeMillis() / 1000);

            ReportProto.ExEvent.Builder pb = ReportProto.ExEvent.newBuilder().setTime(date).setKey(key);

            Set keys = map.keySet();
            if (keys.size() > 0) {
                Iterator it = keys.iterator();
                while (it.hasNext()) {
                    // Keys and non-null values are cast to String, so any other type throws and
                    // the catch below drops the whole event; null values are sent as empty
                    // strings.
                    String param = (String) it.next();
                    String val = "";

                    if (map.get(param) != null) {
                        val = (String) map.get(param);
                    }

                    ReportProto.Param kv = ReportProto.Param.newBuilder().setKey(param).setValue(val).build();
                    pb.addParam(kv);
                }
            }
            byte[] by = pb.build().toByteArray();
            // Type 2 marks a row whose blob is an ExEvent.
            database.insert(date, 2, by);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    public static void reportEvent(int key) {
        reportMessage(key, null);
    }

    public static List loadRecords(Context context, int beginTime, int endTime) {
        //load records
        database = new ReportDatabase(context);
        // Returns rows with beginTime <= datatime < endTime.
        return database.loadRange(beginTime, endTime);
    }

    public static void uploadPending(final Context context) {

        Logger.log("DataReportUtil", "uploadData ");
        Logger.log("DataReportUtil", "isUpdating " + isUpdating);
        try {
            if (!isUpdating) {

                //get last upload time
                if (prefs == null) {
                    prefs = context.getSharedPreferences("updatetime", 0);
                }

                nowSeconds = (int) (System.currentTimeMillis() / 1000);
                lastReportTime = prefs.getInt("dataReport", 0);
                appContext = context;
                Logger.log("DataReportUtil", "duration: " + (nowSeconds - lastReportTime));
                // Uploads run only when more than 180 seconds separate now from the last success;
                // abs also lets a clock set back by more than that trigger one. Example: last
                // 1000, now 1150 gives 150 and nothing is sent.
                if (Math.abs(nowSeconds - lastReportTime) > 3 * 60) {

                    List results = DataReportUtil.loadRecords(context, 0, nowSeconds);
                    // Only the last 100 rows in load order are sent; from 250 rows, indices 150 to
                    // 249 are kept.
                    if (results.size() > 100) {
                        results = results.subList(results.size()-100, results.size());
                    }
                    if (results.size() > 0) {

                        isUpdating = true;
                        // The first sent row's time starts the delete range used after a
                        // successful upload.
                        final int begin = ((ReportRecord) results.get(0)).getDataTime();
                        ReportProto.ReportRequest.Builder rb = ReportProto.ReportRequest.newBuilder().setClientInfo(ClientInfo.buildClientInfo()).setHeader(buildMessage("REQUEST_DATA_REPORT"));
                        if (rb != null) {
                            for (Iterator itr = results.iterator(); itr.hasNext(); ) {
                                ReportRecord row = (ReportRecord) itr.next();
                                int types = row.getType();
                                if (types == 1) {
                                    ReportProto.Event event = row.getEvent();
                                    if (event != null) {
                                        rb.addEvent(event);
                                        // Only the first value, if any, is logged.
                                        String strevent = "";
                                        if (event.getValuesList()!= null && event.getValuesList().size() > 0) {
                                            strevent = event.getValues(0);
                                        }
                                        Logger.log("DataReportUtil", "event key " + event.getKey() + ", " + strevent);
                                    }
                                } else if (types == 2) {
                                    ReportProto.ExEvent exEvent = row.getExEvent();
                                    rb.addExEvent(exEvent);
                                    Logger.log("DataReportUtil", "event key Ex " + exEvent.getKey());
                                }
                            }

                            ReportProto.ReportRequest message = rb.build();

                            boolean ret = ProtoRequest.getInstance().sendAsyncRaw(ServerUrls.trackingUrl, message.toByteArray(), new RequestCallback() {

                                @Override
                                public void onError(ProtoResult result) {
                                    isUpdating = false;
                                    Logger.log("DataReportUtil", "onFailure upload failed" + result.errorCode + ", " + result.data);
                                }

                                @Override
                                public void onProgress(int arg0, int arg1) {

                                }

                                @Override
                                public void onSuccess(ProtoResult result) {
                                    isUpdating = false;
                                    Logger.log("DataReportUtil", "response data " + result.data);
                                    // The response body is read as bytes and compared as text;
                                    // only "1" records the upload time and deletes rows.
                                    byte[] data = (byte[]) result.data;
                                    if (result.data != null) {
                                        String responseStr = new String(data);
                                        Logger.log("DataReportUtil", "reponseStr:" + responseStr);
                                        if (responseStr.equals("1")) {
                                            prefs.edit().putInt("dataReport", nowSeconds).apply();
                                            Logger.log("DataReportUtil", "upload success");
                                            // Deletes rows with begin <= datatime < nowSeconds, so
                                            // rows timed at or after nowSeconds are kept.
                                            DataReportUtil.deleteRecords(appContext, begin, nowSeconds);
                                        } else {
                                            Logger.log("DataReportUtil", "result no correct upload failed");
                                        }
                                    }
                                }

                            }, null);
                            // A false return means the request was not sent, so the flag is
                            // released here.
                            if (!ret) {
                                isUpdating = false;
                            }
                        }// end if rb!=null

                    } // end if results>0
                } //end if duration
            } // end if isUpdating
        } catch (Exception ex) {
            isUpdating = false;
            ex.printStackTrace();
        }


    }

    public static void deleteRecords(Context context, int bt, int et) {
        //clear db load cache data
        database = new ReportDatabase(context);
        // Both bounds must be positive, so a zero begin time deletes nothing.
        if (et > 0 && bt > 0) {
            database.deleteRange(bt, et);
        }
    }
}
