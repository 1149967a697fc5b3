/*
 * Runs a level sync and calls the given callback when LevelSync reports that it has finished.
 */
package com.cooaay.vip;

import com.cooaay.level.LevelSync;

/** Brings the user's VIP standing up to date from the server. */
public class VipTaskRunner {

    public interface Callback {
        void onComplete();
    }

    /** Asks the server for the user's level; the callback hears when that is over. */
    public static void run(final Callback callback) {
        LevelSync.sync(new LevelSync.Callback() {
            @Override
            public void onFinished() {
                // Runs on whatever thread LevelSync's callback uses; the callback passed to run
                // must not be null.
                callback.onComplete();
            }
        });
    }
}
