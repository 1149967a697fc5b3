/*
 * Pairs a list view with its presenter: the presenter reads the opening Intent and loads pages
 * into a ListCallback, while the view shows the title and clears rows.
 */
package com.cooaay.contract;

import android.content.Context;
import android.content.Intent;

import com.lanbefen.refresh.ListCallback;

public interface CommonTypeScriptListContract {
    interface IView {
        void showTitle(String title);

        void clearData();

        Context getContext();
    }

    interface IPresenter {
        void handleIntent(Intent intent);

        void loadData(int page, int pageSize, ListCallback callback);

        void destroy();
    }
}
