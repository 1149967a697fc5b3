/*
 * Fills a section header with a title, a subtitle and an optional action text with an icon. The
 * views are injected by ButterKnife.bind in the constructor, so they exist before any bind call.
 * Each bind also writes the item's bottomMargin into the subtitle's existing margin params.
 */
package com.lanbefen.module.main.view.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanbefen.R;
import com.lanbefen.item.TitleItem;
import com.lanbefen.list.ListItem;
import com.lanbefen.refresh.BaseViewHolder;

public class TitleViewHolder extends BaseViewHolder {

    @BindView(R.id.text_main_title)
    TextView mTextTitle;
    @BindView(R.id.text_sub_title)
    TextView mTextSubTitle;
    @BindView(R.id.text_more)
    TextView mTextMore;
    @BindView(R.id.icon_more)
    ImageView mIconMore;

    public TitleViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    /**
     * The action text and icon show only when showAction is set. A null clickListener clears the
     * listeners, so a reused holder does not keep the previous item's.
     */
    public void bindTitleData(TitleItem item) {
        super.bind(item);
        mTextTitle.setText(item.title);
        mTextSubTitle.setText(item.subtitle);

        if (item.showAction) {
            mTextMore.setVisibility(View.VISIBLE);
            mTextMore.setText(item.actionText);
            mIconMore.setVisibility(View.VISIBLE);

            // The field is null-checked, but the listener actually installed is the one
            // getClickListener returns.
            if (item.clickListener != null) {
                mTextMore.setOnClickListener(item.getClickListener());
                mIconMore.setOnClickListener(item.getClickListener());
            } else {
                mTextMore.setOnClickListener(null);
                mIconMore.setOnClickListener(null);
            }
        } else {
            mTextMore.setVisibility(View.GONE);
            mIconMore.setVisibility(View.GONE);
        }

        ((ViewGroup.MarginLayoutParams) mTextSubTitle.getLayoutParams()).bottomMargin = item.bottomMargin;
    }

    @Override
    public void bind(ListItem item) {
        bindTitleData((TitleItem) item);
    }
}
