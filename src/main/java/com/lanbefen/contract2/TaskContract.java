package com.lanbefen.contract2;

import android.content.Context;

import com.lanbefen.refresh.ListCallback;

public interface TaskContract {
    /**
     * The view supplies its Context, reloads or redraws its list and shows the user's icon.
     */
    interface View2 {
        Context getContext();

        void reloadList();

        void notifyDataChanged();

        void showUserIcon(String url);
    }

    interface Presenter {
        void loadPage(int page, int count, ListCallback listCallback);

        void stop();

        void openUserInfo();

        void start();

        void openSearch();
    }
}
