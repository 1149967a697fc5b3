/*
 * Pairs the per-app script screen, which shows the app name and reacts to repository changes, with
 * its paging presenter.
 */
package com.lanbefen.contract2;

import android.content.Intent;

import com.lanbefen.refresh.ListCallback;

public interface AppShortcutContract {
    interface View2 {
        void onRepositoryChanged();

        void showName(String appName);
    }

    interface Presenter {
        void loadPage(int page, int count, ListCallback listCallback);

        void start(Intent intent);

        void stop();
    }
}
