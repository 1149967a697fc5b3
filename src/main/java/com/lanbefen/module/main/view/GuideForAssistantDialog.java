/*
 * Shows a guide dialog whose body and positive label come from the passed DialogConfig; any link
 * spans in the body are made tappable. The positive button closes the dialog and opens a route
 * with a step extra when a user is logged in, or the login route otherwise. The negative button
 * closes the dialog and then takes one of two paths on a cache key. If the key is absent, it shows
 * a second dialog whose positive button sends a network request and hands the reply's report, or a
 * built fallback report, to ReportManager. If the key is present, it posts message 120001 to the
 * dialog manager and records a tracking event.
 */
package com.lanbefen.module.main.view;

import android.content.Context;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.cooaay.proto.CommonProto;
import com.cooaay.proto.ServiceProto;
import com.cooaay.proto.MessageProto;
import com.lanbefen.protocol.RequestCallback;
import com.lanbefen.protocol.ProtoResult;
import com.cooaay.report.ReportManager;
import com.cooaay.data.CacheManager;
import com.cooaay.data.NetworkRequester;
import com.cooaay.dialog.ActionDispatcher;
import com.lanbefen.dialog.Dialog;
import com.cooaay.dialog.BaseDialog;
import com.cooaay.common.ActionTracker;
import com.cooaay.en.StringResolver;
import com.cooaay.config.ActionConstants;
import com.lanbefen.util.ToastUtils2;
import com.lanbefen.user.UserSession;
import com.lanbefen.R;
import com.lanbefen.router.Router;

//助手引导弹窗
public class GuideForAssistantDialog extends BaseDialog
{

    /**
     * These view fields are null until ButterKnife.bind runs in the constructor, and they are
     * detached again in onDestroy.
     */
    @BindView(R.id.common_dialog_root)
    LinearLayout mCommonDialogRoot;
    @BindView(R.id.background_upper)
    ImageView mBackgroundUpper;
    @BindView(R.id.text_content)
    TextView mTextContent;
    @BindView(R.id.text_hint)
    TextView mTextHint;
    @BindView(R.id.common_dialog_btn_pos)
    TextView mCommonDialogBtnPos;

    @BindView(R.id.layout_button)
    LinearLayout mLayoutButton;

    @BindView(R.id.common_dialog_btn_neg)
    TextView mCommonDialogBtnNeg;

    /**
     * Holds the binding made in the constructor so that onDestroy can release it.
     */
    Unbinder unbinder;

    public GuideForAssistantDialog(Context context, Dialog.DialogConfig dialogConfig)
    {
        super(context, dialogConfig);
        setContentView(R.layout.dialog_guide_for_assistant);
        // Binding has to come after setContentView, because the views are looked up inside
        // rootView. It also has to come before the lines below, which use the fields.
        unbinder = ButterKnife.bind(this, rootView);

        // The cast holds because the constructor passes a DialogConfig to super, which stores it
        // as config.
        mTextContent.setText(((Dialog.DialogConfig) config).contentText);
        // Without a movement method, link spans in the content would show but would not react to
        // taps.
        mTextContent.setMovementMethod(LinkMovementMethod.getInstance());
        mCommonDialogBtnPos.setText(((Dialog.DialogConfig) config).positiveText);
        mCommonDialogBtnNeg.setText(StringResolver.decode(""));
        mCommonDialogBtnPos.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Closing first means the dismiss listener runs before navigation starts, on both
                // the logged-in and logged-out branches.
                dismissDialog();
                if (UserSession.isLoggedIn()) {
                    Router.build(StringResolver.decode(""))
                            .with(StringResolver.decode(""), ActionConstants.STEP_CHECK_FOR_ASSISTANT).navigate(getContext());
                } else {
                    Router.build("login_single_instance").navigate(getContext());
                }
            }
        });
        mCommonDialogBtnNeg.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dismissDialog();
                StringResolver.decode("");
                // The cache key picks the path: when the key is missing, a confirm dialog is
                // built; when it is present, no dialog is shown.
                if (!CacheManager.getInstance().getCache().containsKey(StringResolver.decode(""))) {
                    new Dialog.DialogConfig.DialogBuilder().setTitle(StringResolver.decode(""))
                            .setContent(StringResolver.decode(""))
                            .setNegativeText(StringResolver.decode(""))
                            .setPositiveText(StringResolver.decode(""))
                            .setPositiveClickListener(new View.OnClickListener()
                            {
                                @Override
                                public void onClick(View v)
                                {
                                    // request returning false is handled like a network error and
                                    // shows the same no-network toast. No callback is relied on in
                                    // that case.
                                    if (!NetworkRequester.request(StringResolver.decode(""), new RequestCallback()
                                    {
                                        @Override
                                        public void onProgress(int current, int total)
                                        {
                                        }

                                        @Override
                                        public void onSuccess(ProtoResult netEvent)
                                        {
                                            MessageProto.Report report = ((MessageProto.Payload) netEvent.data).getReport();
                                            // Any one of these triggers the fallback: a null
                                            // report, an empty title, or an empty URL deep in
                                            // appInfo.appDetail.deviceInfo. For example, a report
                                            // with a title but an empty nested URL still goes to
                                            // the fallback branch.
                                            if (report == null || TextUtils.isEmpty(report.getTitle()) || TextUtils.isEmpty(report.getAppInfo().getAppDetail().getDeviceInfo().getUrl()))
                                            {
                                                // The fallback report uses id 0 and type
                                                // SWT_NormalApp, and both device-info blocks are
                                                // filled in. The result is processed the same way as
                                                // a server report.
                                                ReportManager.process(MessageProto.Report.newBuilder()
                                                        .setTitle(StringResolver.decode(""))
                                                        .setAppInfo(ServiceProto.AppInfo.newBuilder()
                                                                .setId(0)
                                                                .setType(ServiceProto.AppType.SWT_NormalApp)
                                                                .setDeviceInfo(CommonProto.DeviceInfo.newBuilder()
                                                                        .setId(0)
                                                                        .setUrl(StringResolver.decode(""))
                                                                        .build())
                                                                .setAppDetail(ServiceProto.AppDetail.newBuilder()
                                                                        .setName(StringResolver.decode(""))
                                                                        .setDeviceInfo(CommonProto.DeviceInfo.newBuilder()
                                                                                .setUrl(StringResolver.decode(""))
                                                                                .setId(0).build())
                                                                        .setPackageName(StringResolver.decode(""))
                                                                        .setDescription(StringResolver.decode("")).build())
                                                                .build()).build());
                                            }
                                            else
                                            {
                                                // A report that passed every check is forwarded
                                                // unchanged.
                                                ReportManager.process(report);
                                            }
                                        }

                                        @Override
                                        public void onError(ProtoResult netEvent)
                                        {
                                            // An error reply shows the same toast as a request
                                            // that could not be sent.
                                            ToastUtils2.show(getResources().getString(R.string.common_no_net));
                                        }
                                    }))
                                    {
                                        ToastUtils2.show(getResources().getString(R.string.common_no_net));
                                    }
                                }
                            }).show(ActionDispatcher.getInstance().getDialogManager());
                } else {
                    // This branch posts code 120001 to the dialog manager's queue instead of
                    // showing the confirm dialog, then logs an action.
                    ActionDispatcher.getInstance().getDialogManager().sendEmptyMessage(120001);
                    ActionTracker.track(StringResolver.decode(""));
                }

            }
        });
    }

    @Override
    public void onShow()
    {

    }

    /**
     * Sending a cancel through dismissDialog makes the dismiss listener fire for a back press as
     * well as for button clicks.
     */
    @Override
    protected void onCancel()
    {
        dismissDialog();
    }

    /**
     * This is the one closing path for the buttons and for cancel. It closes the window, then
     * calls the config's dismiss listener only when one was supplied.
     */
    private void dismissDialog()
    {
        dialog.dismiss();
        if (((Dialog.DialogConfig) config).dismissListener != null)
        {
            ((Dialog.DialogConfig) config).dismissListener.onDismiss();
        }
    }

    /**
     * Left empty, so a dismiss that does not go through dismissDialog does not call the listener.
     */
    @Override
    protected void onDismiss()
    {
    }

    /**
     * Runs the base window setup first, then darkens whatever is behind the dialog to half
     * strength.
     */
    @Override
    public void setupWindow()
    {
        super.setupWindow();
        params.dimAmount = 0.5f;
        params.flags += WindowManager.LayoutParams.FLAG_DIM_BEHIND;
    }

    /**
     * After unbind, the bound view fields must not be touched.
     */
    @Override
    public void onDestroy()
    {
        unbinder.unbind();
    }
}
