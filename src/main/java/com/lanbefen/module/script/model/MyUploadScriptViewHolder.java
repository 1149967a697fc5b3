/*
 * Row holder for the user's own uploaded scripts. The base bind calls parseScriptInfo, which
 * caches the info in submittedInfo, and afterwards calls bindData. bindScriptItem then overwrites
 * the shared texts with the approval status and the submission time, relabels the button as undo
 * and gives it a pressed/default gradient background. showReviewBadge returns false, so titles
 * here never get the in-review badge.
 */
package com.lanbefen.module.script.model;

import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanbefen.R;
import com.lanbefen.drawable.GradientDrawableBuilder;
import com.lanbefen.list.ListItem;
import com.lanbefen.proto.ScriptProto;
import com.lanbefen.util.DateUtils;

public class MyUploadScriptViewHolder extends ScriptViewHolder {
    /**
     * Filled by readScriptInfo. bindScriptItem reads it for the submit time, which works because
     * the base bind calls parseScriptInfo before bindData.
     */
    private ScriptProto.ScriptInfo submittedInfo;
    @BindView(R.id.button)
    TextView mButton;
    @Override
    protected void bindData(ListItem item) {
        bindScriptItem((ScriptItem) item);
    }

    @Override
    protected ScriptProto.ScriptInfo parseScriptInfo(ListItem item) {
        return readScriptInfo((ScriptItem) item);
    }

    public MyUploadScriptViewHolder(View root) {
        super(root);
        ButterKnife.bind(this, root);
        // The same view as mButton; its label is replaced with the undo text once, at
        // construction.
        TextView undoButton = (TextView) root.findViewById(R.id.button);
        undoButton.setText(R.string.undo);
        registerClickView(R.id.button);
        registerClickView(R.id.view);
    }

    protected ScriptProto.ScriptInfo readScriptInfo(ScriptItem item) {
        submittedInfo = item.getScript().getInfo();
        return submittedInfo;
    }

    protected void bindScriptItem(ScriptItem item) {
        //状态显示
        int approvalStatus = item.getScript().getInfo().getApprovalStatus();//获取提交审核的状态
        String statusText = "";//提交审核的状态
        // Status 0 uses a string resource and 1 a fixed queued text. Any other value leaves the
        // text empty, so the label shows only its prefix.
        if (approvalStatus == 0) {
            statusText = context.getString(R.string.approval_gain);
        } else if (approvalStatus == 1) {
            statusText = "排队待审";

        }
        setText(R.id.tv_approval_status, "当前状态：" + statusText);
        String description = item.getScript().getInfo().getDescription();
        // When the description is empty, the text the base bind already set is left in place.
        if (!TextUtils.isEmpty(description)) {
            setText(R.id.text_script_description, description);
        }
        // This replaces the author line set by the base bind. The submit time is multiplied by
        // 1000L as a long, so seconds become milliseconds without int overflow, which would happen
        // for any value above 2,147,483.
        setText(R.id.text_author, "提交时间：" + DateUtils.formatTime(submittedInfo.getSubmitTime() * 1000L));
        StateListDrawable drawable = new StateListDrawable();
        // The pressed state must precede the empty (match-all) state, or the pressed gradient
        // would never be chosen.
        drawable.addState(new int[]{android.R.attr.state_pressed},
                new GradientDrawableBuilder(context)
                        .setRounded(true)
                        .setGradient(true)
                        .setStartColor("#f93231")
                        .setEndColor("#fd6448"));
        drawable.addState(new int[]{},
                new GradientDrawableBuilder(context)
                        .setRounded(true)
                        .setGradient(true)
                        .setStartColor("#fb4545")
                        .setEndColor("#ff8e66"));

        mButton.setBackground(drawable);
    }
    @Override
    protected boolean showReviewBadge() {
        return false;
    }
}
