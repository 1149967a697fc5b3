/*
 * Drives a script complaint form. handleIntent parses the serialized script info passed in the
 * intent, shows its name and the feedback options, and keeps the parsed info in scriptInfo. submit
 * checks the content and contact fields on the view, sorts the contact into QQ, phone or email,
 * sends the complaint and reports the outcome with toasts. openContact opens the script's contact
 * page through the web route. handleIntent must have parsed scriptInfo before submit or
 * openContact run, since both read it.
 */
package com.lanbefen.presenter2;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.lanbefen.R;
import com.lanbefen.proto.ScriptProto;
import com.lanbefen.proto.ScriptProto.ScriptService;
import com.lanbefen.contract2.ScriptComplainContract;
import com.lanbefen.router.Router;
import com.lanbefen.util.TextValidator;
import com.lanbefen.util.ToastUtils2;
import com.lanbefen.protocol.ProtoResult;
import com.lanbefen.protocol.RequestCallback;
import com.lanbefen.report.engine.DataReporter;
import com.lanbefen.request.ScriptRequest;

import java.util.Locale;

public class FeedbackPresenter implements ScriptComplainContract.Presenter {

    ScriptComplainContract.View2 view;

    /**
     * Filled only by handleIntent, and stays null if parsing fails.
     */
    ScriptProto.ScriptInfo scriptInfo;

    public FeedbackPresenter(ScriptComplainContract.View2 view) {
        this.view = view;
    }

    @Override
    public void handleIntent(Intent intent) {
        // Any exception, including a missing or malformed extra, is only printed, so the view is
        // left without the name and options.
        try {
            scriptInfo = ScriptProto.ScriptInfo.parseFrom(intent.getByteArrayExtra("INTENT_KEY_SCRIPT_INFO"));
            view.showMessage(scriptInfo.getName());
            view.showComplainTypes(ScriptRequest.getFeedbackOptions());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void submit() {
        // Content is checked first, then contact. Each empty field gets its own toast and stops
        // the submit.
        if (TextUtils.isEmpty(view.getContent().trim())) {
            Toast.makeText(view.getContext(), "请填写你要投诉的内容", Toast.LENGTH_SHORT).show();
        } else {
            if (TextUtils.isEmpty(view.getContact().trim())) {
                Toast.makeText(view.getContext(), "请填写联系方式", Toast.LENGTH_SHORT).show();
            } else {
                // Exactly one of qq, phone and email is set. The checks run in that order, so a
                // contact that passes more than one is sent as the first match. A contact that
                // passes none shows the illegal-contact tip and nothing is sent.
                String qq = null, phone = null, email = null;
                if (TextValidator.isQq(view.getContact().trim())) {
                    qq = view.getContact().trim();
                } else if (TextValidator.isPhone(view.getContact().trim())) {
                    phone = view.getContact().trim();
                } else if (TextValidator.isEmail(view.getContact().trim())) {
                    email = view.getContact().trim();
                } else {
                    ToastUtils2.showToast(R.string.feedback_contact_illegal_tips);
                    return;
                }
                // The contact is sent trimmed but the content is sent as typed. A false return
                // means the request was not sent, which is handled below.
                boolean success = ScriptRequest.sendScriptFeedback(scriptInfo.getId(), view.getComplainType(), scriptInfo.getVersion(), view.getContent(), qq, email, phone, new RequestCallback() {

                    @Override
                    public void onSuccess(ProtoResult result) {
                        ScriptService response = (ScriptService) result.data;
                        // Only result 0 counts as success and closes the form. Any other result
                        // shows the server's message, or a fixed retry text when that message is
                        // empty.
                        if (response.getResult() == 0) {
                            ToastUtils2.showToast("感谢您的反馈，我们将尽快处理");
                            view.dismiss();
                        } else {
                            ToastUtils2.showToast(TextUtils.isEmpty(response.getMessage()) ? "提交失败，请稍后重试" : response.getMessage());
                        }
                    }

                    @Override
                    public void onError(ProtoResult result) {
                        ToastUtils2.showToast("提交失败，请重新提交");
                    }

                    @Override
                    public void onProgress(int total, int progress) {

                    }
                });
                if (!success) {
                    Toast.makeText(view.getContext(), R.string.common_no_net, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public void openContact() {
        DataReporter.getInstance().builder().addParam("ScriptID", String.valueOf(scriptInfo.getId())).report(1607);
        String url = scriptInfo.getContactUrl();
        // The script id and author uin are appended as query parameters, joined with & when the
        // URL already has a query and with ? otherwise. For example, a contact URL ending in /c
        // with id 12 and uin 34 becomes /c?pid=12&uin=34. Locale.ENGLISH keeps the digits ASCII
        // whatever the device locale.
        if (url.contains("?")) {
            url = url + String.format(Locale.ENGLISH, "&pid=%d&uin=%d", scriptInfo.getId(), scriptInfo.getAuthor().getUin());
        } else {
            url = url + String.format(Locale.ENGLISH, "?pid=%d&uin=%d", scriptInfo.getId(), scriptInfo.getAuthor().getUin());
        }
        Router.route("web")
                .withParam("webview_title", "联系方式")
                .withParam("webview_url", url)
                .open(view.getContext());
    }
}
