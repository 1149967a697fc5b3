/*
 * Runs the avatar-change flow for a personal-info screen. Construction asks the model for
 * temporary storage credentials, a bucket and an upload path, and a successful reply builds the
 * OSS client. uploadUserHead then sends a local image under a random key and reports the object
 * key to the view. modifyAvatar reports success and then fetches user info again, whose content
 * goes to the view. The fields oss, bucket and uploadPath are shared: they are only set by a good
 * credentials reply, and oss goes back to null after a failed upload.
 */
package com.drasalia.usercenter.mvp.presenter;

import android.content.Context;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.drasalia.basecommonlib.base.BamenPresenter;
import com.drasalia.basecommonlib.rx.RxScheduler;
import com.drasalia.basecommonlib.utils.MD5Util;
import com.drasalia.basecommonlib.utils.ObjectUtils;
import com.drasalia.basecommonlib.utils.SPUtils;
import com.drasalia.usercenter.mvp.contract.PersonInfoContract;
import com.drasalia.usercenter.mvp.model.PersonInfoModel;

import java.util.Map;
import java.util.UUID;

public class PersonInfoPresenter extends BamenPresenter<PersonInfoContract.View>
        implements PersonInfoContract.Presenter {

    /**
     * Single model instance that serves every request this presenter makes.
     */
    private PersonInfoContract.Model model = new PersonInfoModel();
    private OSS oss;
    private String bucket;
    private String uploadPath;
    private Context mContext;

    /**
     * The credentials request starts here but replies later, so oss stays null until then; an
     * upload asked for before the reply takes the refetch branch instead.
     */
    public PersonInfoPresenter(Context context) {
        mContext = context;
        Map<String, Object> paramsMap = MD5Util.getPublicParams();
        paramsMap.put("userId", SPUtils.getUserID());
        paramsMap.put("systemModule", "USER");//添加系统模块参数
        getUploadInfo(paramsMap);
    }


    /**
     * Replaces any earlier client; the only caller is the success branch of getUploadInfo, right
     * after bucket and uploadPath are set.
     */
    public void initOSS(String tempAK,String tempSK,String securityToken,String expirationInGMTFormat) {
        // 使用传入的临时凭证构造token
        OSSFederationCredentialProvider credentialProvider = new OSSFederationCredentialProvider() {
            // Returns the same temporary credentials on every call; new credentials come only from
            // a new getUploadInfo response, which builds a new client (asked for after a failed
            // upload).
            @Override
            public OSSFederationToken getFederationToken() {
                return new OSSFederationToken(tempAK, tempSK, securityToken, expirationInGMTFormat);
            }
        };


        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时15秒。
        conf.setSocketTimeout(15 * 1000); // socket超时15秒。
        conf.setMaxConcurrentRequest(5); // 最大并发请求数5个。
        conf.setMaxErrorRetry(2); // 失败后最大重试次数2次。

        String endpoint="oss-cn-shenzhen.aliyuncs.com";
        oss = new OSSClient(mContext.getApplicationContext(), "https://" + endpoint, credentialProvider, conf);

    }

    @Override
    public void getUploadInfo(Map<String, Object> paramsMap) {
        model.getUploadInfo(paramsMap)
                .compose(RxScheduler.FlowableIoOnMain())
                .subscribe(model -> {
                    // Only a status of 1 with content counts as success; any other reply leaves
                    // oss, bucket and uploadPath unchanged and tells the view nothing.
                    if (isViewAttach() && model != null && model.getContent() != null &&model.getStatus()==1) {
                        bucket=model.getContent().getBucket();
                        uploadPath=model.getContent().getUploadPath();
                        initOSS(model.getContent().getAccessKeyId(),model.getContent().getAccessKeySecret(),model.getContent().getSecurityToken(),model.getContent().getExpiration());
                    }
                }, throwable -> {
                    if (isViewAttach()) {
                        // Errors reach the view only while it is attached; a detached view
                        // silently drops them.
                        mView.onError(throwable);
                    }
                });

    }

    @Override
    public void uploadUserHead(String path) {
        // A random UUID gives each upload a new object, so a later avatar never overwrites an
        // earlier one.
        String fileName = UUID.randomUUID().toString();
        // For an upload path "p", the final object key becomes "p/<uuid>.jpg".
        String upKey = fileName + ".jpg";
        uploadImgOss(upKey, path);
    }

    private void uploadImgOss(String headFileName, String path) {
        // With no client, this call only requests new credentials and uploads nothing, so the
        // caller has to call uploadUserHead again once the client exists.
        if (ObjectUtils.isEmpty(oss)) {
            Map<String, Object> paramsMap = MD5Util.getPublicParams();
            paramsMap.put("userId", SPUtils.getUserID());
            paramsMap.put("systemModule", "USER");//添加系统模块参数
            getUploadInfo(paramsMap);
        } else {
            // 构造上传请求。

            PutObjectRequest put = new PutObjectRequest(bucket, uploadPath+"/"+headFileName, path);
            // The callback arrives on the SDK's thread rather than through RxScheduler, so the
            // view methods below may run off the main thread.
            oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                @Override
                public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                    if (mView != null) {
                        // The reported key carries the uploadPath prefix, not just the file name.
                        mView.uploadImg(request.getObjectKey());
                    }
                }

                @Override
                public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                    // The view is told about the failure before logging; either exception may be
                    // null. The client is dropped, so the next upload fetches fresh credentials.
                    oss = null;
                    if (mView != null) {
                        mView.onUploadImgFailure();
                    }
                    // 请求异常。
                    if (clientException != null) {
                        // 本地异常如网络异常等。
                        clientException.printStackTrace();
                    }
                    if (serviceException != null) {
                        // 服务异常。
                        serviceException.printStackTrace();
                    }
                }
            });
        }
    }

    @Override
    public void modifyAvatar(Map<String, Object> paramsMap) {
        model.modifyAvatar(paramsMap).compose(RxScheduler.FlowableIoOnMain())
                .subscribe(model -> {
                    if (isViewAttach() && model!=null) {
                        // Status 1 means the avatar changed; any other status turns the reply's
                        // message into the error passed to the view.
                        if(model.getStatus()==1){
                            mView.updateHeadSuccess();
                            // Public params only, with no userId added, unlike the credentials
                            // request.
                            findTokenByUserInfo(MD5Util.getPublicParams());
                        }else{
                            mView.onError(new Throwable(model.getMsg()));
                        }
                    }
                }, throwable -> {
                    if (isViewAttach()) {
                        mView.onError(throwable);
                    }
                });
    }

    @Override
    public void findTokenByUserInfo(Map<String, Object> paramsMap) {
        model.findTokenByUserInfo(paramsMap).compose(RxScheduler.FlowableIoOnMain())
                .subscribe(model -> {
                    if (isViewAttach() && model!=null) {
                        if(model.getStatus()==1){
                            // Passes the reply's content straight to the view, which updates the
                            // shown avatar from it.
                            mView.changeAvatar(model.getContent());
                        }else{
                            mView.onError(new Throwable(model.getMsg()));
                        }
                    }
                }, throwable -> {
                    // As elsewhere in this presenter, network or parsing errors are passed on only
                    // while the view is attached.
                    if (isViewAttach()) {
                        mView.onError(throwable);
                    }
                });
    }
}
