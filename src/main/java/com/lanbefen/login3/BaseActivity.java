package com.lanbefen.login3;

import android.os.Bundle;

import com.lanbefen.analytics.AppCleaner;
import com.lanbefen.event.EventHandler;
import com.lanbefen.event.EventHub;
import com.lanbefen.event.EventThread;
import com.lanbefen.report.engine.DataReporter;
import com.lanbefen.base.AppActivity;

/**
 * Stays registered on EventHub from onCreate until onDestroy.
 */
public class BaseActivity extends AppActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventHub.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppCleaner.onResume(this);
        // Reports are flushed both here and in onPause, so one is sent each time the screen gains
        // or loses focus.
        DataReporter.flush();
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppCleaner.onPause(this);
        DataReporter.flush();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventHub.getDefault().unregister(this);

    }

    /**
     * Any posted FinishEvent finishes every registered instance, delivered on the main thread.
     */
    @EventHandler(threadMode = EventThread.MAIN)
    public void onFinishEvent(FinishEvent event) {
        finish();
    }

    public static class FinishEvent {

    }

}
