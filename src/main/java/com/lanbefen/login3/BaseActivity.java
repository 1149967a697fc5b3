/*
 * Reports resume and pause to AnalyticsAgent, asks DataReporter to upload pending data on both,
 * and finishes the activity when a FinishEvent is posted on EventBus.
 */
package com.lanbefen.login3;

import android.os.Bundle;

import com.lanbefen.analytics.AnalyticsAgent;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;
import com.lanbefen.report.engine.DataReporter;
import com.lanbefen.base.AppActivity;

/**
 * Stays registered on EventBus from onCreate until onDestroy.
 */
public class BaseActivity extends AppActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsAgent.onResume(this);
        DataReporter.uploadPending();
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsAgent.onPause(this);
        DataReporter.uploadPending();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

    }

    /**
     * Runs on the main thread, and EventBus delivers one posted FinishEvent to every registered
     * BaseActivity, so a single post closes all of them that are still alive.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFinishEvent(FinishEvent event) {
        finish();
    }

    /**
     * Carries no data; only its type selects the subscriber.
     */
    public static class FinishEvent {

    }

}
