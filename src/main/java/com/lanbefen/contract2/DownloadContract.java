package com.lanbefen.contract2;

import android.content.Context;
import android.content.Intent;

import java.util.List;

public interface DownloadContract {
    /**
     * The view supplies the app name, package and version the presenter works with.
     */
    interface View2 {
        String getAppName();

        Context getContext();

        String getContact();

        String getVersionName();

        void showList(List list);

        void dismiss();

        void showMessage(String message);
    }

    interface Presenter {
        void handleIntent(Intent intent);

        void start();

        void stop();
    }
}
