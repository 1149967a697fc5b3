/*
 * Login entry point that builds an intent with fromLocalProcess set to true and adds each caller
 * flag. Calling it with no flags starts the activity with default launch behavior.
 */
package com.lanbefen.login2;

import android.content.Context;
import android.content.Intent;

public class LoginLauncherActivity extends LoginActivity {
    public static void start(Context context, int... flags) {
        Intent intent = createIntent(context);
        for (int i = 0; i < flags.length; i++) {
            intent.addFlags(flags[i]);
        }
        context.startActivity(intent);
    }

    private static Intent createIntent(Context context) {
        Intent intent = new Intent(context, LoginLauncherActivity.class);
        intent.putExtra("key_from_local_process", true);
        return intent;
    }
}
