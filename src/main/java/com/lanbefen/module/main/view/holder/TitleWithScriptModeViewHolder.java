/*
 * Binds a section header row: a title, a subtitle and an optional "more" text with an icon. When
 * the item asks for the "more" control, its label depends on the current ScriptModeManager mode,
 * and the icon is shown or hidden as the item says. Both controls then share the item's click
 * listener. Otherwise both are hidden, and the subtitle's bottom margin is copied from the item on
 * every bind.
 */
package com.lanbefen.module.main.view.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanbefen.refresh.BaseViewHolder;
import com.lanbefen.list.ListItem;
import com.cooaay.section.TitleWithScriptItem;
import com.cooaay.en.StringResolver;
import com.cooaay.core.ScriptModeManager;
import com.lanbefen.R;

public class TitleWithScriptModeViewHolder extends BaseViewHolder {
    @BindView(R.id.text_main_title)
    TextView mTextTitle;
    @BindView(R.id.text_sub_title)
    TextView mTextSubTitle;
    @BindView(R.id.text_more)
    TextView mTextMore;
    @BindView(R.id.icon_more)
    ImageView mIconMore;

    @Override
    public void bind(ListItem item) {
        // The cast assumes only TitleWithScriptItem instances reach this holder.
        bind((TitleWithScriptItem) item);
    }

    public TitleWithScriptModeViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void bind(TitleWithScriptItem data) {
        super.bind(data);
        mTextTitle.setText(data.title);
        mTextSubTitle.setText(data.subTitle);
        if (data.showMore) {
            mTextMore.setVisibility(View.VISIBLE);
            // The label is chosen per script mode: IN_GAME, HYBRID and SHELL_SERVER each have a
            // branch, and any other mode falls to default.
            switch (ScriptModeManager.getMode()) {
                case IN_GAME:
                    mTextMore.setText(StringResolver.transform(""));
                    break;
                case HYBRID:
                    mTextMore.setText(StringResolver.transform(""));
                    break;
                case SHELL_SERVER:
                    mTextMore.setText(StringResolver.transform(""));
                    break;
                default:
                    mTextMore.setText(StringResolver.transform(""));
            }
            // The icon is made visible first, then hidden again below if the item marks it as not
            // visible.
            mIconMore.setVisibility(View.VISIBLE);
            if (data.isIconVisible()) {
                // An icon resource of -1 means no resource is given, so the view keeps the image
                // it currently has.
                if (data.getIconRes() != -1) {
                    mIconMore.setImageResource(data.getIconRes());
                }
            } else {
                mIconMore.setVisibility(View.GONE);
            }
            // When moreListener is null, neither view's click listener is touched.
            if (data.moreListener != null) {
                mTextMore.setOnClickListener(data.getMoreListener());
                mIconMore.setOnClickListener(data.getMoreListener());
            }
        } else {
            mTextMore.setVisibility(View.GONE);
            mIconMore.setVisibility(View.GONE);
        }
        ((ViewGroup.MarginLayoutParams) mTextSubTitle.getLayoutParams()).bottomMargin = data.bottomMargin;
    }
}
