package com.lanbefen.presenter;

import android.text.TextUtils;

import com.lanbefen.R;
import com.lanbefen.complaint.ComplainContract;
import com.lanbefen.proto.ScriptProto;
import com.lanbefen.protocol.ProtoResult;
import com.lanbefen.protocol.RequestCallback;
import com.lanbefen.report.engine.DataReporter;
import com.lanbefen.request.ScriptRequest;
import com.lanbefen.script2.ScriptEntry;
import com.lanbefen.util.TextValidator;
import com.lanbefen.util.ToastUtils2;
import com.lanbefen.dialog.Dialog;
import com.lanbefen.window.FloatWindowManager;

import java.util.Locale;

/**
 * Collects a complaint about one script plus a contact detail, then sends it as script feedback.
 */
public class FeedbackPresenter implements ComplainContract.ComplainPresenter {

    ComplainContract.ComplainView view;
    ScriptEntry script;

    public FeedbackPresenter(ComplainContract.ComplainView view){
        this.view = view;
    }


    @Override
    public void attachView(ScriptEntry scriptEntry) {
        this.script = scriptEntry;
        view.showMessage(script.getInfo().getName());
        view.showComplainTypes(ScriptRequest.getFeedbackOptions());
    }

    @Override
    public void submit() {
        // Content is checked first. Blank or whitespace-only content stops the submit with a
        // toast.
        if( TextUtils.isEmpty(view.getContent().trim())) {
            ToastUtils2.showText("请填写你要投诉的内容");
            return ;
        }

        // The contact goes into exactly one slot, tried in order: phone, then email, then other.
        // The other two slots stay null. A contact matching none of them stops the submit.
        if( !TextUtils.isEmpty(view.getContact().trim())){
            String phoneOrNull = null ;
            String emailOrNull = null;
            String otherContactOrNull = null;

            if( TextValidator.isPhone(view.getContact().trim())){
                phoneOrNull = view.getContact().trim();
            }else if (TextValidator.isEmail(view.getContact().trim())){
                emailOrNull = view.getContact().trim();
            }else if(TextValidator.isOtherContact(view.getContact().trim())){
                otherContactOrNull = view.getContact().trim();
            }else
            {
                ToastUtils2.showResource(R.string.feedback_contact_illegal_tips);
                return;
            }

            // The content is sent untrimmed while the contact is trimmed. A false return means the
            // request was not sent and shows the no-network toast.
            if(!ScriptRequest.sendScriptFeedback(script.getInfo().getId(), view.getChosenComplainType(), script.getInfo().getVersion(), view.getContent(), otherContactOrNull,
                emailOrNull, phoneOrNull, new RequestCallback() {
                @Override
                public void onSuccess(ProtoResult result) {
                    ScriptProto.ScriptService feedbackResponse = (ScriptProto.ScriptService) result.data;
                    // Only result 0 counts as accepted. Input is cleared only then, so after a
                    // failure the text stays for a retry.
                    if(feedbackResponse.getResult() == 0)
                    {
                        ToastUtils2.showText("感谢您的反馈，我们将尽快处理");
                        view.clearInput();
                    }else{
                        ToastUtils2.showText("提交失败，请重新提交");
                    }
                }

                @Override
                public void onError(ProtoResult result) {
                    ToastUtils2.showText("提交失败，请重新提交");
                }

                @Override
                public void onProgress(int total, int current) {

                }
            }))
            {
                ToastUtils2.showResource(R.string.common_no_net);
            }
        }
        else{
            ToastUtils2.showText("请填写联系方式");
            return;
        }
    }

    @Override
    public void onDetach() {
        // Appends pid and uin, using & when the contact URL already has a query and ? otherwise.
        // For example, script 7 by author 9 adds "?pid=7&uin=9" to a URL without a query.
        // Locale.ENGLISH keeps the digits ASCII.
        String url = script.getInfo().getContactUrl();

        if (url.contains("?")) {
            url += String.format(Locale.ENGLISH, "&pid=%d&uin=%d", script.getInfo().getId(), script.getInfo().getAuthor().getUin());
        } else {
            url += String.format(Locale.ENGLISH, "?pid=%d&uin=%d", script.getInfo().getId(), script.getInfo().getAuthor().getUin());
        }

        FloatWindowManager.getInstance().getViewManager().showViewWithArgs(100003,
                new Dialog.WebPageParams().setTitle("联系方式").setUrl(url));


        DataReporter.getInstance().builder().addParam("ScriptID",String.valueOf(script.getInfo().getId())).report(1816);
    }
}
