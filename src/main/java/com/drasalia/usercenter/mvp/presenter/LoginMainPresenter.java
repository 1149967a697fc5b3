/*
 * Drives the login screen: newLogin sends the request through the model and stores the returned
 * user on success. It then either reports straight to the view or first runs
 * getGivingIntegralRecords, whose result sets the reward flag passed to loginResponse.
 * loginByDevice and setPassword each forward one model call to a single view callback. Every
 * response handler checks isViewAttach before touching mView.
 */
package com.drasalia.usercenter.mvp.presenter;

import com.drasalia.basecommonlib.BmConstant;
import com.drasalia.basecommonlib.base.BamenPresenter;
import com.drasalia.basecommonlib.bean.LoginBean;
import com.drasalia.basecommonlib.entity.DataObject;
import com.drasalia.basecommonlib.rx.RxScheduler;
import com.drasalia.basecommonlib.utils.AppUtils;
import com.drasalia.basecommonlib.utils.MD5Util;
import com.drasalia.basecommonlib.utils.SPUtils;
import com.drasalia.usercenter.mvp.contract.LoginMainContract;
import com.drasalia.usercenter.mvp.model.LoginMainModel;

import java.util.Map;

public class LoginMainPresenter extends BamenPresenter<LoginMainContract.View> implements LoginMainContract.Presenter {
    private LoginMainContract.Model model = new LoginMainModel();

    @Override
    public void newLogin(Map<String, Object> requestBody, boolean isRemember, String account, boolean isSave) {
        mView.showLoading();
        model.newLogin(requestBody).compose(RxScheduler.FlowableIoOnMain()).as(mView.bindAutoDispose())
                .subscribe(dataObject -> {
                    if (!isViewAttach()) return;
                    if (dataObject != null) {
                        // A response counts as failed when its content is null or its status is
                        // anything other than 1; status 23901013 is the one failure routed to
                        // userNameExpired instead of onError.
                        if (dataObject.getContent() == null || dataObject.getStatus() != 1) {
                            if (dataObject.getStatus() == 23901013) {
                                mView.hideLoading();
                                mView.userNameExpired();
                            } else {
                                mView.hideLoading();
                                mView.onError(new Throwable(dataObject.getMsg()));
                            }
                        } else {
                            // The password from the request body is stored only when isSave is
                            // true; otherwise an empty string is saved in its place.
                            SPUtils.saveUserInfo(dataObject.getContent(), isSave ? (String) requestBody.get("password") : "");
                            SPUtils.setUserLogin();
                            // When both conditions hold, loading stays visible and the flow
                            // continues in getGivingIntegralRecords, which calls hideLoading and
                            // loginResponse itself; in every other case the reward flag is false.
                            if (!AppUtils.isExistenceRecord() && !BmConstant.isEmulator) {
                                Map<String, Object> map = MD5Util.getPublicParams();
                                // The follow-up request reuses the common public params plus the
                                // fresh token from this login and activityType 2.
                                map.put("token", dataObject.getContent().getUserToken().getToken());
                                map.put("activityType", 2);
                                getGivingIntegralRecords(map, dataObject);
                            } else {
                                mView.hideLoading();
                                mView.loginResponse(dataObject.getContent(), false);
                            }
                        }
                    }
                }, throwable -> {
                    if (!isViewAttach()) return;
                    mView.hideLoading();
                    // Any stream error reaches the view as onError(null), so the throwable itself
                    // is not passed on.
                    mView.onError(null);
                });
    }

    @Override
    public void loginByDevice(Map<String, Object> map) {
        model.loginByDevice(map).compose(RxScheduler.FlowableIoOnMain())
                .subscribe(dataObject -> {
                    if (isViewAttach())
                        mView.loginByDevice(dataObject);
                }, throwable -> {
                    if (isViewAttach())
                        mView.loginByDevice(null);
                });
    }

    @Override
    public void setPassword(Map<String, Object> map) {
        model.setPassword(map).compose(RxScheduler.FlowableIoOnMain())
                .as(mView.bindAutoDispose())
                .subscribe(dataObject -> {
                    if (isViewAttach() && dataObject != null) {
                        // Loading is hidden before branching, so both the success and the
                        // server-error path leave the screen idle.
                        mView.hideLoading();
                        if (dataObject.getStatus() == 1)
                            mView.setPassword(dataObject);
                        else
                            mView.onError(new Throwable(dataObject.getMsg()));
                    }
                }, throwable -> {
                    if (isViewAttach()) {
                        mView.hideLoading();
                        mView.onError(throwable);
                    }
                });
    }

    @Override
    public void getGivingIntegralRecords(Map<String, Object> map, DataObject<LoginBean> loginBean) {
        execution(model.getGivingIntegralRecords(map), dataObject -> {
            mView.hideLoading();
            if (dataObject.getContent() == null || dataObject.getStatus() != 1) {
                mView.onError(new Throwable(dataObject.getMsg()));
                return;
            }
            // The reward flag is true only when givingIsOrNot equals 1; the content shown comes
            // from the earlier login response, not from this request.
            mView.loginResponse(loginBean.getContent(), (dataObject.getContent().getGivingIsOrNot() == 1));
        });
    }
}
