/*
 * The Pro install screen shows the server's report or an error; its presenter is attached, asked
 * for data, then detached.
 */
package com.cooaay.pro;

import com.cooaay.proto.MessageProto;

public interface IInstallLanbeFenPro {
    interface IView {
        void showData(MessageProto.Report report);

        void showNetworkError();
    }

    interface Presenter {
        void attachView(IView view);

        void requestData();

        void detachView();
    }
}
