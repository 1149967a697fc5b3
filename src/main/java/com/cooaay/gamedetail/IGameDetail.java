/*
 * View and presenter of the game detail screen: the presenter loads a report by game id and
 * answers through showData, showNetworkError or showNoContent.
 */
package com.cooaay.gamedetail;

import com.cooaay.proto.MessageProto;

public interface IGameDetail {
    interface IView {
        void showData(MessageProto.Report report);

        void showNetworkError();

        void showNoContent();
    }

    interface Presenter {
        void attachView(IView view);

        void requestData(String gameId);

        void detachView();

        void openScriptList();
    }
}
