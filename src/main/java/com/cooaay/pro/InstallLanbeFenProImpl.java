/*
 * attachView must come before requestData for any result to show; after detachView a late reply is
 * ignored.
 */
package com.cooaay.pro;

import com.cooaay.data.NetworkRequester;
import com.cooaay.proto.MessageProto;
import com.lanbefen.protocol.ProtoResult;
import com.lanbefen.protocol.RequestCallback;

/** Asks the server for the Pro app's report (its APK); without one the view shows the error state. */
public class InstallLanbeFenProImpl implements IInstallLanbeFenPro.Presenter {
    private IInstallLanbeFenPro.IView view;

    @Override
    public void attachView(IInstallLanbeFenPro.IView view) {
        this.view = view;
    }

    @Override
    public void requestData() {
        // When the request is not sent and a view is attached, the error shows at once.
        if (!NetworkRequester.request("pro", new RequestCallback() {
            @Override
            public void onProgress(int progress, int total) {
            }

            @Override
            public void onSuccess(ProtoResult result) {
                MessageProto.Payload payload = (MessageProto.Payload) result.getData();
                // A reply arriving after detachView is dropped here.
                if (view == null) {
                    return;
                }
                // A payload without a report gets the same error view as a failed request.
                if (!payload.hasReport()) {
                    view.showNetworkError();
                } else {
                    view.showData(payload.getReport());
                }
            }

            @Override
            public void onError(ProtoResult result) {
                if (view != null) {
                    view.showNetworkError();
                }
            }
        }) && view != null) {
            view.showNetworkError();
        }
    }

    @Override
    public void detachView() {
        view = null;
    }
}
