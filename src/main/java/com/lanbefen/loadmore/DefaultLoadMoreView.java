/*
 * Supplies the stock load-more layout and its three child view ids to LoadMoreView.
 */
package com.lanbefen.loadmore;

import com.lanbefen.R;

/**
 * 关于默认更多状态
 * 
 */
public final class DefaultLoadMoreView extends LoadMoreView {

    @Override
    public int getLayoutId() {
        return R.layout.quick_view_load_more;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.load_more_loading_view;
    }

    @Override
    protected int getFailViewId() {
        return R.id.load_more_load_fail_view;
    }

    /**
     * The id is non-zero, so the end view is toggled by state and isLoadMoreEnabled returns the
     * stored flag.
     */
    @Override
    protected int getEndViewId() {
        return R.id.load_more_load_end_view;
    }

}
