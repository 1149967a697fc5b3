/*
 * Fills RecommendScriptViewHolder's mButton and routes taps on the view with id view to
 * onItemClick, clearing both in unbind.
 */
package com.lanbefen.module.main.view.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.lanbefen.R;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class RecommendScriptViewHolder_ViewBinding implements Unbinder {
    private RecommendScriptViewHolder holder;
    private View itemView;

    public RecommendScriptViewHolder_ViewBinding(final RecommendScriptViewHolder target, View source) {
        this.holder = target;
        target.mButton = Utils.findRequiredViewAsType(source, R.id.button, "field 'mButton'", TextView.class);
        // This view is looked up only for its click listener; no holder field keeps it, so it is
        // stored here for unbind.
        View view = Utils.findRequiredView(source, R.id.view, "method 'onItemClick'");
        itemView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onItemClick();
            }
        });
    }

    @Override
    public void unbind() {
        RecommendScriptViewHolder target = this.holder;
        // Calling unbind twice throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.holder = null;
        target.mButton = null;
        // Clearing the listener drops its reference to the holder.
        itemView.setOnClickListener(null);
        itemView = null;
    }
}
