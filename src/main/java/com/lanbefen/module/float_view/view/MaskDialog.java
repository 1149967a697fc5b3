/*
 * Float view that only paints the common_float_mask colour over its container; its show, dismiss,
 * enter and back hooks do nothing, and isCancelable always returns true.
 */
package com.lanbefen.module.float_view.view;

import android.content.Context;

import com.lanbefen.R;
import com.lanbefen.dt.BaseFloatView;

/**
 * 遮罩的弹窗
 */
public class MaskDialog extends BaseFloatView {

    public MaskDialog(Context context) {
        super(context);
        containerView.setBackgroundColor(getResources().getColor(R.color.common_float_mask));
    }

    @Override
    public void onShow() {

    }

    @Override
    public void onDismiss() {

    }

    @Override
    protected void onEnter() {

    }

    /**
     * Left empty, so a back press does nothing here.
     */
    @Override
    protected void onBackPressed() {

    }

    @Override
    public boolean isCancelable() {
        return true;
    }
}
