/*
 * Binds a ShortcutItem to a row with an icon and a title, taking the click listener, icon, title
 * and text colour from the item.
 */
package com.lanbefen.module.main.view.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanbefen.R;
import com.lanbefen.item.ShortcutItem;
import com.lanbefen.constraint.RootLayout;
import com.lanbefen.list.ListItem;
import com.lanbefen.refresh.BaseViewHolder;

public class ShortcutViewHolder extends BaseViewHolder {

    @BindView(R.id.root) RootLayout mRoot;
    @BindView(R.id.icon) ImageView mIcon;
    @BindView(R.id.text) TextView mText;

    @Override
    public void bind(ListItem item) {
        // Any other ListItem type throws ClassCastException on this cast.
        bindShortcut((ShortcutItem) item);
    }

    public ShortcutViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void bindShortcut(ShortcutItem shortcutItem) {
        super.bind(shortcutItem);
        // The listener is set on every bind, so a recycled row never keeps the previous shortcut's
        // action.
        mRoot.setOnClickListener(shortcutItem.getClickListener());
        mIcon.setImageResource(shortcutItem.iconRes);
        mText.setText(shortcutItem.getTitle());
        mText.setTextColor(shortcutItem.textColor);
    }
}
