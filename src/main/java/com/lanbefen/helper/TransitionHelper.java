/*
 * One static helper, called right after an activity finishes, that applies the platform's fade
 * animations.
 */
package com.lanbefen.helper;

import android.app.Activity;

/** The animation of a screen being left: it fades out over the one below. */
public class TransitionHelper {
    public static void applyExitTransition(Activity activity) {
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
