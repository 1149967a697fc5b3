/*
 * The view offers a loading state, the script, an error state and the game block; the presenter's
 * readIntent, start and stop tie it to the page's life, and its remaining methods are the actions
 * a user can take on the page.
 */
package com.lanbefen.contract2;

import android.content.Context;
import android.content.Intent;

import com.lanbefen.proto.Protos;
import com.lanbefen.script2.ScriptEntry;

public interface ScriptDetailContract {
    /**
     * showScript fills the page with the script; showDetail shows the game's install block, or
     * hides it when game is null.
     */
    interface View2 {
        void showLoading();

        void showScript(ScriptEntry entry);

        void showError();

        void showDetail(ScriptEntry entry, Protos.CoreData game);

        Context getContext();
    }

    /**
     * readIntent takes the script id and loads it; start registers for events, stop unregisters.
     */
    interface Presenter {
        void readIntent(Intent intent);

        void start();

        void stop();

        void loadScript();

        void buyScript();

        void reportScript();

        void openContact();

        void downloadGame();

        void rateScript();
    }
}
