/*
 * Loads the data for the user's profile page: version, user info, integral and unread-message
 * counts each go from one model call to one matching view setter.
 */
package com.drasalia.usercenter.mvp.presenter;

import com.example.arouter.log.ALog;
import com.drasalia.basecommonlib.base.BamenPresenter;
import com.drasalia.basecommonlib.rx.RxScheduler;
import com.drasalia.usercenter.mvp.contract.MyContract;
import com.drasalia.usercenter.mvp.model.MyModel;

import java.util.Map;

public class MyPresenter extends BamenPresenter<MyContract.View> implements MyContract.Presenter {

    private MyContract.Model model = new MyModel();

    @Override
    public void getVersion(Map<String, Object> map) {
        execution(model.getVersion(map), dataObject -> mView.setVersion(dataObject));
    }

    @Override
    public void getUserInfo(Map<String, Object> map) {
        // A failed user-info load logs a message and then calls closeRefresh on the view.
        execution(model.getUserInfo(map), dataObject -> mView.setUserInfo(dataObject), throwable -> {
            ALog.i("登录失败");
            mView.closeRefresh();
        }, false);
    }

    @Override
    public void getIntegral(Map<String, Object> map) {
        execution(model.getIntegral(map), dataObject -> mView.setIntegral(dataObject));
    }

    @Override
    public void getMessageUnreadInfo() {
        model.getMessageUnreadInfo().compose(RxScheduler.FlowableIoOnMain()).as(mView.bindAutoDispose()).subscribe(
                messageUnreadInfoBaseDom -> {
                    if (isViewAttach())
                        mView.getMessageUnreadInfo(messageUnreadInfoBaseDom);
                },
                throwable -> {
                    // Errors arrive as getMessageUnreadInfo(null), so the view must treat null as
                    // a failed lookup.
                    if (isViewAttach())
                        mView.getMessageUnreadInfo(null);
                });
    }
}
