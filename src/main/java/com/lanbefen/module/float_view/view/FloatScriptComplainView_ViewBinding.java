/*
 * ButterKnife-style binding for FloatScriptComplainView. The constructor looks up each required
 * view in source by id, casts it to its field's type and assigns it to the target. It then puts a
 * debounced click listener on the contact layout that calls onClickContact. unbind nulls every
 * bound field, removes that listener and drops the target, so a second unbind throws
 * IllegalStateException.
 */
package com.lanbefen.module.float_view.view;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.lanbefen.R;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.lanbefen.rating.ScreenRatioLayout;
import com.lanbefen.widget.TitleBar;

public class FloatScriptComplainView_ViewBinding implements Unbinder {
    private FloatScriptComplainView target;

    private View layoutContactView;

    public FloatScriptComplainView_ViewBinding(final FloatScriptComplainView target, View source) {
        this.target = target;

        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
        target.mTextComplainTitle = Utils.findRequiredViewAsType(source, R.id.text_complain_title, "field 'mTextComplainTitle'", TextView.class);
        target.mFlowLayoutComplainType = Utils.findRequiredViewAsType(source, R.id.flow_layout_complain_type, "field 'mFlowLayoutComplainType'", ScreenRatioLayout.class);
        target.mTextContent = Utils.findRequiredViewAsType(source, R.id.text_content, "field 'mTextContent'", EditText.class);
        target.mTextContact = Utils.findRequiredViewAsType(source, R.id.text_contact, "field 'mTextContact'", EditText.class);
        // Looked up once as a plain View so the same object serves the field cast and the
        // listener, and it is kept so unbind can detach the listener.
        View view = Utils.findRequiredView(source, R.id.layout_contact, "field 'mLayoutContact' and method 'onClickContact'");
        target.mLayoutContact = Utils.castView(view, R.id.layout_contact, "field 'mLayoutContact'", LinearLayout.class);
        layoutContactView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickContact();
            }
        });
    }

    @Override
    public void unbind() {
        FloatScriptComplainView target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // Cleared before the fields so the null check above fails on any later call.
        this.target = null;

        target.mTitleBar = null;
        target.mTextComplainTitle = null;
        target.mFlowLayoutComplainType = null;
        target.mTextContent = null;
        target.mTextContact = null;
        target.mLayoutContact = null;

        layoutContactView.setOnClickListener(null);
        layoutContactView = null;
    }
}
