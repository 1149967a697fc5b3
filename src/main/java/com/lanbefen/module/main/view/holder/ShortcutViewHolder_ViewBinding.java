/*
 * Fills ShortcutViewHolder's three views by id and nulls them in unbind; it sets no click
 * listeners, since the holder sets mRoot's listener itself on each bind.
 */
package com.lanbefen.module.main.view.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.lanbefen.R;
import butterknife.internal.Utils;
import com.lanbefen.constraint.RootLayout;

public class ShortcutViewHolder_ViewBinding implements Unbinder {
    private ShortcutViewHolder holder;

    public ShortcutViewHolder_ViewBinding(ShortcutViewHolder source, View view) {
        this.holder = source;
        // Each lookup fails with an error naming the field if its view is missing or of the wrong
        // type.
        source.mIcon = Utils.findRequiredViewAsType(view, R.id.icon, "field 'mIcon'", ImageView.class);
        source.mText = Utils.findRequiredViewAsType(view, R.id.text, "field 'mText'", TextView.class);
        source.mRoot = Utils.findRequiredViewAsType(view, R.id.root, "field 'mRoot'", RootLayout.class);
    }

    @Override
    public void unbind() {
        ShortcutViewHolder holder = this.holder;
        // A second unbind throws.
        if (holder == null) throw new IllegalStateException("Bindings already cleared.");
        this.holder = null;
        holder.mIcon = null;
        holder.mText = null;
        holder.mRoot = null;
    }
}
