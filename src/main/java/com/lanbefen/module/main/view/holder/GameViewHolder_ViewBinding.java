/*
 * Connects GameViewHolder's annotated fields and click handlers to the views of one card, and
 * undoes that in unbind. The constructor looks up each view by id and fails with an error naming
 * the field when one is missing. It keeps the root and count views so their listeners can be
 * removed later, and routes their clicks to onClickRoot and onClickScriptCount.
 */
package com.lanbefen.module.main.view.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.lanbefen.R;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.lanbefen.shadow.ShadowView;
import com.lanbefen.widget.UrlImageView;

public class GameViewHolder_ViewBinding implements Unbinder {
    private GameViewHolder holder;
    private View rootView;
    private View scriptCountView;

    public GameViewHolder_ViewBinding(final GameViewHolder holder, View source) {
        this.holder = holder;
        View view = Utils.findRequiredView(source, R.id.root_game, "field 'mRootView' and method 'onClickRoot'");
        holder.mRootView = view;
        rootView = view;
        // DebouncingOnClickListener debounces rapid repeat taps before calling onClickRoot.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                holder.onClickRoot();
            }
        });
        holder.mShadowView = Utils.findRequiredViewAsType(source, R.id.shadow_view, "field 'mShadowView'", ShadowView.class);
        holder.mIcon = Utils.findRequiredViewAsType(source, R.id.image_game_icon, "field 'mIcon'", UrlImageView.class);
        holder.mTextName = Utils.findRequiredViewAsType(source, R.id.text_app_name, "field 'mTextName'", TextView.class);
        view = Utils.findRequiredView(source, R.id.text_script_count, "field 'mTextScriptCount' and method 'onClickScriptCount'");
        // The view was found untyped for its click listener, so castView checks that it is a
        // TextView before storing it.
        holder.mTextScriptCount = Utils.castView(view, R.id.text_script_count, "field 'mTextScriptCount'", TextView.class);
        scriptCountView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                holder.onClickScriptCount();
            }
        });
    }

    @Override
    public void unbind() {
        GameViewHolder holder = this.holder;
        // A second unbind throws instead of silently doing nothing.
        if (holder == null) throw new IllegalStateException("Bindings already cleared.");
        this.holder = null;
        holder.mRootView = null;
        holder.mShadowView = null;
        holder.mIcon = null;
        holder.mTextName = null;
        holder.mTextScriptCount = null;
        // Listeners are cleared too, since they hold the holder.
        rootView.setOnClickListener(null);
        rootView = null;
        scriptCountView.setOnClickListener(null);
        scriptCountView = null;
    }
}
