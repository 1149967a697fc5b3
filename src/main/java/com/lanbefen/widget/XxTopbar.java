/*
 * A title bar with left and right tap areas, icons, texts, a progress bar, a title and a divider,
 * inflated from one layout and bound by ButterKnife in the two-argument constructor. Taps on the
 * left or right area reach onClickLeft or onClickRight, which pass them to the listener stored by
 * the matching setter, with the area view as source. With no listener stored, the tap is ignored.
 * The setters change colours, texts, icon and background on the bound views, so they need the
 * inflating constructor to have run.
 */
package com.lanbefen.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanbefen.R;

/**
 * 公共TopBar
 */
public class XxTopbar extends RelativeLayout {
    @BindView(R.id.xx_widget_topbar_root)
    View mTopBarRoot;
    @BindView(R.id.xx_widget_topbar_left)
    View mTopBarLeft;
    @BindView(R.id.xx_widget_topbar_left_icon)
    ImageView mTopBarLeftIcon;
    @BindView(R.id.xx_widget_topbar_left_text)
    TextView mTopBarLeftText;
    @BindView(R.id.xx_widget_topbar_right)
    View mTopBarRight;
    @BindView(R.id.xx_widget_topbar_right_icon)
    ImageView mTopBarRightIcon;
    @BindView(R.id.xx_widget_topbar_right_text)
    TextView mTopBarRightText;
    @BindView(R.id.xx_widget_topbar_right_pb)
    ProgressBar mTopBarRightPb;
    @BindView(R.id.xx_widget_topbar_title)
    TextView mTopBarTitle;
    @BindView(R.id.xx_widget_topbar_divider)
    View mTopBarDivider;

    /**
     * The binding already owns the area views' OnClickListener, so callers' listeners are kept
     * here; setting one on the view directly would replace the binding's handler.
     */
    private OnClickListener leftClickListener;
    private OnClickListener rightClickListener;

    public void setRootViewBackground(int resId) {
        mTopBarRoot.setBackgroundResource(resId);
    }

    public void setLeftTextColor(int color) {
        mTopBarLeftText.setTextColor(color);
    }

    public int getLeftVisibility() {
        return mTopBarLeft.getVisibility();
    }

    @OnClick(R.id.xx_widget_topbar_left)
    public void onClickLeft() {
        if (leftClickListener != null) {
            leftClickListener.onClick(mTopBarLeft);
        }
    }

    public void setLeftClickListener(OnClickListener listener) {
        this.leftClickListener = listener;
    }

    /**
     * Replaces both the icon and any earlier left listener.
     */
    public void setLeftButton(int iconRes, OnClickListener listener) {
        mTopBarLeftIcon.setImageResource(iconRes);
        setLeftClickListener(listener);
    }

    public void setRightTextColor(int color) {
        mTopBarRightText.setTextColor(color);
    }

    @OnClick(R.id.xx_widget_topbar_right)
    public void onClickRight() {
        if (rightClickListener != null) {
            rightClickListener.onClick(mTopBarRight);
        }
    }

    public void setRightClickListener(OnClickListener listener) {
        this.rightClickListener = listener;
    }

    public void setTitle(CharSequence title) {
        mTopBarTitle.setText(title);
    }

    public void setTitle(int title) {
        mTopBarTitle.setText(title);
    }

    public void setTitleColor(int color) {
        mTopBarTitle.setTextColor(color);
    }

    /**
     * This passes no context and inflates nothing, so every bound field stays null and none of the
     * setters can be used.
     */
    protected XxTopbar() {
        super(null);
    }

    public XxTopbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout is attached to this view first, so the ids exist when ButterKnife looks them
        // up.
        inflate(context, R.layout.widget_xx_topbar, this);
        ButterKnife.bind(this);
    }
}
