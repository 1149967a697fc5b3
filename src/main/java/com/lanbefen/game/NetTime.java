/*
 * Keeps an estimate of server time in milliseconds in static volatile fields shared by all
 * callers. syncNetTime fetches the server clock once on a background thread and stores its offset
 * from the device's elapsed-since-boot clock. It then starts a one-second ticker that recomputes
 * the time from that offset and posts a NetTime event to any EventBus subscriber. getServerTime
 * returns the ticking value, or the device clock while no server time is known, and starts a sync
 * in that case.
 */
package com.lanbefen.game;

import android.os.SystemClock;

import com.lanbefen.api.ApiUrls;
import org.greenrobot.eventbus.EventBus;
import com.lanbefen.log.Logger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class NetTime {
    private static volatile long serverTimeMillis = 0;
    private static volatile boolean syncing = false;
    /**
     * Holds server time minus elapsedRealtime at the moment of sync. Adding the current
     * elapsedRealtime gives server time unaffected by changes to the device wall clock; for
     * example, server 9,000,000 ms at elapsed 2,000 ms gives an offset of 8,998,000.
     */
    private static volatile long elapsedOffset = 0;
    private static volatile boolean synced = false;
    private static Runnable tickTask = new Runnable() {
        @Override
        public void run() {
            serverTimeMillis = elapsedOffset + SystemClock.elapsedRealtime();
            // The posted event carries no data, so subscribers read the value through
            // getServerTime.
            if (EventBus.getDefault().hasSubscriberForEvent(NetTime.class)) {
                EventBus.getDefault().post(new NetTime());
            }
        }
    };

    /**
     * Synchronizing with the two flags lets only one fetch run at a time, and makes the method do
     * nothing after a successful sync.
     */
    public static synchronized void syncNetTime() {
        if (syncing || synced) {
            return;
        }
        syncing = true;
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    URL httpUrl = new URL(ApiUrls.SERVER_TIME_URL);
                    HttpURLConnection conn = (HttpURLConnection) httpUrl.openConnection();
                    conn.setRequestMethod("POST");
                    conn.setUseCaches(false);
                    conn.setDoOutput(true);
                    conn.setDoInput(true);
                    conn.setConnectTimeout(30 * 1000);
                    conn.setReadTimeout(30 * 1000);
                    int httpCode = conn.getResponseCode();
                    // Any status other than 200 leaves synced false, so a later getServerTime call
                    // retries.
                    if (httpCode == 200) {
                        InputStream is = conn.getInputStream();
                        BufferedInputStream bis = new BufferedInputStream(is);

                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        BufferedOutputStream bos = new BufferedOutputStream(baos);
                        byte[] result = null;
                        byte[] buffer = new byte[1024];
                        int len = -1;
                        while ((len = bis.read(buffer)) != -1) {
                            bos.write(buffer, 0, len);
                        }
                        bos.flush();
                        bos.close();
                        bis.close();
                        is.close();
                        baos.flush();
                        result = baos.toByteArray();
                        baos.close();
                        conn.disconnect();
                        String data = "";
                        data = new String(result);
                        data = data.trim();
                        // The trimmed body is read as whole seconds and scaled to milliseconds;
                        // for example, "1234" gives 1234000. A non-numeric body throws, is caught
                        // below, and leaves synced false.
                        serverTimeMillis = Long.parseLong(data) * 1000;
                        Logger.log("NetTimeUtils", "getTimeSuc:" + serverTimeMillis);
                        // A zero reading counts as no result, so getServerTime keeps returning the
                        // device clock and retrying.
                        if (serverTimeMillis != 0) {
                            synced = true;
                            elapsedOffset = serverTimeMillis - SystemClock.elapsedRealtime();
                            //每秒执行1次
                            ScheduledExecutorService scheduledExecutorService = Executors
                                    .newScheduledThreadPool(1);
                            scheduledExecutorService.scheduleAtFixedRate(tickTask, 0, 1000,
                                    TimeUnit.MILLISECONDS);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Cleared on every outcome, including exceptions, so a failed attempt does not
                // block the next one.
                syncing = false;
            }
        }.start();
    }

    /**
     * Between a successful fetch and the first tick, serverTimeMillis already holds the fetched
     * value.
     */
    public static long getServerTime() {
        long time = 0;
        if (serverTimeMillis == 0) {
            //尝试从服务器获取
            syncNetTime();
            //如果失败就拿本地的
            time = System.currentTimeMillis();
        } else {
            time = serverTimeMillis;
        }
        return time;
    }
}
