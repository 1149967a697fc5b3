/*
 * Submits a rename request through the model and turns its result into modifySuccess when the
 * status is 1, or into modifyFail with the server message otherwise; a null result or a detached
 * view ends the handler silently.
 */
package com.drasalia.usercenter.mvp.presenter;

import com.drasalia.basecommonlib.base.BamenPresenter;
import com.drasalia.basecommonlib.rx.RxScheduler;
import com.drasalia.usercenter.mvp.contract.ModifyUserNameContract;
import com.drasalia.usercenter.mvp.model.ModifyUserNameModel;

import java.util.Map;

public class ModifyUserNamePresenter extends BamenPresenter<ModifyUserNameContract.View> implements ModifyUserNameContract.Presenter {
    private ModifyUserNameContract.Model model = new ModifyUserNameModel();
    @Override
    public void modifyNameByPassword(Map<String, Object> map) {
        model.modifyNameByPassword(map).compose(RxScheduler.FlowableIoOnMain()).as(mView.bindAutoDispose()).subscribe(dataBase -> {
            if (!isViewAttach() || dataBase == null) return;
            if (dataBase.getStatus() == 1)
                mView.modifySuccess();
            else
                mView.modifyFail(dataBase.getMsg());
        }, throwable -> {
            // Transport errors hide loading and report onError with no throwable.
            if (!isViewAttach()) return;
            mView.hideLoading();
            mView.onError(null);
        });
    }
}
