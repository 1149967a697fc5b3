package com.lanbefen.contract2;

import android.content.Context;

import com.lanbefen.refresh.ListCallback;

public interface TaskContract {
    /**
     * The view supplies its Context and shows loading state and short messages.
     */
    interface View2 {
        Context getContext();

        void hideLoading();

        void showLoading();

        void showMessage(String message);
    }

    interface Presenter {
        void handleResult(int page, int count, ListCallback listCallback);

        void pause();

        void resume();

        void start();

        void stop();
    }
}
