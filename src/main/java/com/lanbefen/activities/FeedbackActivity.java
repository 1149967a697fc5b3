/*
 * Collects a feedback message and a contact, checks both and sends them to the server. The submit
 * item on the title bar calls submit, which rejects blank fields. submitFeedback then classifies
 * the contact, shows a loading dialog and sends the request. The result arrives in onSendResult or
 * showSendFailed, and each of them dismisses that dialog. On a response code of 0 the trimmed
 * contact is stored under the FEEDBACK_CONTACT preference, and initViews reads that same key to
 * prefill the contact field next time.
 */
package com.lanbefen.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.lanbefen.R;
import com.lanbefen.request.FeedbackRequest;
import com.lanbefen.login3.BaseActivity;
import com.lanbefen.config.ServerUrls;
import com.lanbefen.dialog.DialogManager2;
import com.lanbefen.log.Logger;
import com.lanbefen.proto.FontMessages;
import com.lanbefen.protocol.ProtoResult;
import com.lanbefen.protocol.RequestCallback;
import com.lanbefen.router.Router;
import com.lanbefen.prefs.Prefs;
import com.lanbefen.util.TextValidator;
import com.lanbefen.util.ToastUtils2;
import com.lanbefen.widget.TitleBar;

public class FeedbackActivity extends BaseActivity implements View.OnClickListener {
    private EditText contentEdit;
    private EditText contactEdit;
    private LinearLayout problemLayout;
    /**
     * *********************************************************************************************************
     * Life cycle
     * *********************************************************************************************************
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        initViews();
    }

    /**
     * *********************************************************************************************************
     * Public static methods
     * *********************************************************************************************************
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, FeedbackActivity.class));
    }


    /**
     * *********************************************************************************************************
     * Init
     * *********************************************************************************************************
     */
    private void initViews() {
        initTitleBar();
        contentEdit = findViewById(R.id.feedback_content);
        contactEdit = findViewById(R.id.feedback_contact_way);
        // Prefills the contact saved after the last successful submission. An empty saved value
        // leaves the field as the layout defines it.
        String contact = Prefs.getString("FEEDBACK_CONTACT", "");
        if (!TextUtils.isEmpty(contact))
            contactEdit.setText(contact);
        problemLayout = findViewById(R.id.layout_script_problem);
        // Clicks on the problem row go to this activity's onClick, which dispatches on the view
        // id.
        problemLayout.setOnClickListener(this);
    }

    private void initTitleBar() {
        TitleBar titleBar = findViewById(R.id.feedback_title_bar);
        if (titleBar != null) {
            titleBar.setTitle(R.string.setting_feedback);
            titleBar.setLeftImage(R.drawable.icon_back, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
            // The text item with key 0 is the submit button. It calls submit, so every check runs
            // before anything is sent.
            titleBar.addItem(TitleBar.ItemType.TEXT, new TitleBar.TitleBarItem()
                    .setText(getString(R.string.common_submit))
                    .setKey(0)
                    .setTextColor(getResources().getColor(R.color.common_purple))
                    .setListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            submit();
                        }
                    }));
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_script_problem:
                openProblemPage();
                break;
        }
    }

    private void openProblemPage() {
        // Opens the "web" route with an empty title and the documentation URL, using the same
        // extra names that AboutActivity passes to its web view.
        Router.build("web")
                .withString("webview_title", "")
                .withString("webview_url", ServerUrls.docUrl)
                .navigate(FeedbackActivity.this);
    }

    /**
     * *********************************************************************************************************
     * Functions
     * *********************************************************************************************************
     */
    private void submit() {
        // Both fields are trimmed first, so input of only spaces counts as empty and gets its own
        // tip. Content is checked before contact.
        String content = contentEdit.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtils2.show(R.string.feedback_content_null_tips);
            return;
        }
        String contact = contactEdit.getText().toString().trim();
        if (TextUtils.isEmpty(contact)) {
            ToastUtils2.show(R.string.feedback_contact_null_tips);
            return;
        }
        submitFeedback(content, contact);
    }

    private void submitFeedback(String content, String contact) {
        // Validators are tried in the order QQ, WeChat, phone, giving types 1, 2 and 3. A contact
        // that more than one validator accepts takes the type of the first match. A contact that
        // none accept stops here, before any dialog is shown.
        int contactType;
        if (TextValidator.isQq(contact)) {
            contactType = 1;
        } else if (TextValidator.isWechat(contact)) {
            contactType = 2;
        } else if (TextValidator.isPhone(contact)) {
            contactType = 3;
        } else {
            ToastUtils2.show(R.string.feedback_contact_illegal_tips);
            return;
        }

        // The loading dialog is shown before sending, so every exit path below must dismiss it.
        // Both callbacks do, and an unsent request goes through showSendFailed as well.
        DialogManager2.getInstance().showLoading(getString(R.string.common_sending));
        boolean requestSent = FeedbackRequest.sendFeedback(FontMessages.FeedbackType.XXFeedBackTypeNone, content, contact, contactType, getPackageName(), null,
            new RequestCallback() {
                @Override
                public void onSuccess(ProtoResult result) {
                    onSendResult(result);
                }

                @Override
                public void onError(ProtoResult result) {
                    showSendFailed();
                }

                @Override
                public void onProgress(int current, int total) {
                }
            });
        Logger.debug("FeedbackActivity", "requestSent " + requestSent);
        // When sendFeedback reports that the request was not sent, the failure is shown at once.
        if (!requestSent) {
            showSendFailed();
        }
    }

    /**
     * *********************************************************************************************************
     * Callback
     * *********************************************************************************************************
     */
    private void showSendFailed() {
        // Shared by server errors and unsent requests. Both show the no-network message, whatever
        // the actual error was.
        DialogManager2.getInstance().dismissLoading();
        ToastUtils2.show(getString(R.string.common_no_net));
    }

    private void onSendResult(ProtoResult result) {
        DialogManager2.getInstance().dismissLoading();
        // The result's data is cast to FeedbackResponse. Code 0 is success; any other code shows
        // the failure toast and keeps the screen open for another try.
        FontMessages.FeedbackResponse response = (FontMessages.FeedbackResponse) result.data;
        if (response.getCode() == 0) {
            // The contact is read again from the field at response time, trimmed, and saved so the
            // next visit is prefilled.
            Prefs.putString("FEEDBACK_CONTACT", contactEdit.getText().toString().trim());
            ToastUtils2.show(getString(R.string.feedback_success));
            finish();
        } else {
            ToastUtils2.show(getString(R.string.feedback_failed));
        }
    }
}
