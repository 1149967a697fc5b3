/*
 * The view is held from attachView until detachView, and replies that arrive after detachView are
 * dropped. The last report shown is kept so that openScriptList can route to the game's script
 * list with its name and package.
 */
package com.cooaay.gamedetailpresenter;

import com.cooaay.data.NetworkRequester;
import com.cooaay.gamedetail.IGameDetail;
import com.cooaay.proto.MessageProto;
import com.cooaay.proto.ServiceProto;
import com.lanbefen.protocol.ProtoResult;
import com.lanbefen.protocol.RequestCallback;
import com.lanbefen.router.Router;
import com.lanbefen.util.AppContext;

/** Asks the server for a game's report; the view shows it, an error, or that there is none. */
public class GameDetailPresenter implements IGameDetail.Presenter {
    private IGameDetail.IView view;
    private MessageProto.Report report;

    @Override
    public void attachView(IGameDetail.IView view) {
        this.view = view;
    }

    @Override
    public void requestData(String gameId) {
        // A null gameId skips the request and leaves sent false, so the view hears a network error
        // at once; the same happens when NetworkRequester reports that the request was not sent.
        boolean sent = gameId != null && NetworkRequester.request(gameId, new RequestCallback() {
            @Override
            public void onProgress(int progress, int total) {
            }

            @Override
            public void onSuccess(ProtoResult result) {
                // The data is the Payload that NetworkRequester put there after it checked for cmd
                // 20.
                MessageProto.Payload payload = (MessageProto.Payload) result.getData();
                if (view == null) {
                    return;
                }
                // A payload without a report means there is nothing to show; any report from an
                // earlier request is kept.
                if (!payload.hasReport()) {
                    view.showNoContent();
                } else {
                    report = payload.getReport();
                    view.showData(report);
                }
            }

            @Override
            public void onError(ProtoResult result) {
                if (view != null) {
                    view.showNetworkError();
                }
            }
        });
        if (!sent && view != null) {
            view.showNetworkError();
        }
    }

    @Override
    public void detachView() {
        view = null;
    }

    /** The game's scripts, on the screen that lists a game's scripts. */
    @Override
    public void openScriptList() {
        // Does nothing until a report has been received, so a tap before loading is ignored.
        if (report != null) {
            ServiceProto.AppDetail app = report.getGameInfo().getAppInfo();
            Router.build("game_script_list").with("app_name", app.getName())
                    .with("package_name", app.getPackageName()).navigate(AppContext.getContext());
        }
    }
}
