/*
 * Queues analytics events on a three-thread pool, where each task both stores the event through
 * DataReportUtil and forwards it to AnalyticsBridge with the id as a decimal string. A lazily
 * created singleton owns the pool; ReportBuilder collects optional string parameters and chooses
 * the plain or parameterised path. uploadPending passes the application context to
 * DataReportUtil's batch upload.
 */
package com.lanbefen.report.engine;

import android.os.Build;
import android.text.TextUtils;

import com.lanbefen.util.AppContext;
import com.lanbefen.log.Logger;
import com.lanbefen.protocol.ClientInfo;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DataReporter {
    /**
     * volatile so the double-checked creation in getInstance publishes a fully built object.
     */
    private static volatile DataReporter instance;
    private ExecutorService executor = null;

    public static void uploadPending() {
        DataReportUtil.uploadPending(AppContext.getContext());
    }

    public static DataReporter getInstance() {
        if (instance == null) {
            synchronized (DataReporter.class) {
                if (instance == null) {
                    instance = new DataReporter();
                }
            }
        }
        return instance;
    }

    private DataReporter() {

        if (executor == null) {
            // Queued tasks may run in parallel and in any order across the three threads.
            executor = Executors.newFixedThreadPool(3);
        }
    }

    /**
     * Example: report(42) logs "DataReport:42" and queues a task that stores key 42 and tracks
     * "42".
     */
    public  void report(final int eventId) {
        Logger.log("DataReportEngine", "DataReport:" + eventId);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                DataReportUtil.reportEvent(eventId);
                AnalyticsBridge.track(AppContext.getContext(), eventId + "");
            }
        });
    }

    public  void reportWithParams(final int eventId, final Map params) {
        Logger.log("DataReportEngine", "DataReport: Ex:" + eventId);
        // Parameters are logged on the calling thread before the task is queued; a null map throws
        // here.
        Iterator iter = params.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            Object key = entry.getKey();
            Object val = entry.getValue();
            Logger.log("DataReportEngine", "DataReport: ExKey:" + key + ", " + val);
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                DataReportUtil.reportEx(eventId, params);
                AnalyticsBridge.trackWithParams(AppContext.getContext(), eventId+"", params);
            }
        });
    }

    public ReportBuilder builder() {
        return new ReportBuilder();
    }

    /** The device id every request carries. */
    public static String getDeviceId() {
        return ClientInfo.imei;
    }

    public static String deviceModel() {
        // Returns an empty string when Build.MODEL is null or empty.
        return TextUtils.isEmpty(Build.MODEL) ? "" : Build.MODEL;
    }

    public static final class ReportBuilder {

        /**
         * Stays 0 if event(int) is never called before report().
         */
        private int eventId;
        private static Set keys = new HashSet();
        private Map params = new HashMap();

        public ReportBuilder event(int eventId) {
            this.eventId = eventId;
            return this;
        }

        public ReportBuilder addParam(String key, String value) {
            params.put(key, value);
            return this;
        }

        public void report() {
            report(eventId);
        }

        /**
         * The id passed here wins over event(int). Every send hands over the same params map, so
         * later addParam calls change what queued sends will write.
         */
        public void report(int eventId) {
            // An empty params map sends a plain event, which stores an Event row with no values
            // instead of an ExEvent.
            if (params.keySet().size() != 0) {
                DataReporter.getInstance().reportWithParams(eventId, params);
            } else {
                DataReporter.getInstance().report(eventId);
            }
        }
    }

}
