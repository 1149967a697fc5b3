/*
 * Tracks a load-more footer's state and shows it by toggling three child views in a
 * BaseViewHolder, while subclasses give the layout and view ids. State 1 hides all three, 2 shows
 * only the loading view, 3 only the fail view and 4 only the end view. Any other value leaves the
 * views as they were.
 */
package com.lanbefen.loadmore;

import com.lanbefen.refresh.BaseViewHolder;

/**
 * 关于更多状态
 * 
 */
public abstract class LoadMoreView {

	/**
	 * 状态
	 */
	private int state = 1;

	/**
	 * Starts false; isLoadMoreEnabled ignores it when there is no end view.
	 */
	private boolean loadMoreEnabled = false;

	public void setState(int state) {
		this.state = state;
	}

	public int getState() {
		return state;
	}

	/**
	 * 展示加载状态
	 */
	public void showState(BaseViewHolder holder) {

		switch (state) {
		case 1:
			toggleLoadingView(holder, false);
			toggleFailView(holder, false);
			toggleEndView(holder, false);
			break;
		case 2:
			toggleLoadingView(holder, true);
			toggleFailView(holder, false);
			toggleEndView(holder, false);
			break;
		case 3:
			toggleLoadingView(holder, false);
			toggleFailView(holder, true);
			toggleEndView(holder, false);
			break;
		case 4:
			toggleLoadingView(holder, false);
			toggleFailView(holder, false);
			toggleEndView(holder, true);
			break;
		default:
			break;
		}

	}

	/**
	 * 切换状态
	 */
	private void toggleLoadingView(BaseViewHolder holder, boolean visible) {
		holder.setViewVisible(getLoadingViewId(), visible);
	}

	/**
	 * 切换状态
	 */
	private void toggleFailView(BaseViewHolder holder, boolean visible) {
		holder.setViewVisible(getFailViewId(), visible);
	}

	/**
	 * 切换状态
	 */
	private void toggleEndView(BaseViewHolder holder, boolean visible) {
		int endViewId = this.getEndViewId();
		// An end view id of 0 means the layout has none, so it is skipped instead of looked up.
		if (endViewId != 0) {
			holder.setViewVisible(endViewId, visible);
		}
	}

	/**
	 * 获取id
	 */
	public abstract int getLayoutId();

	/**
	 * 获取加载id
	 */
	protected abstract int getLoadingViewId();

	/**
	 * 获取失败id
	 */
	protected abstract int getFailViewId();

	/**
	 * 获取结束id
	 */
	protected abstract int getEndViewId();

	/**
	 * 加载更多每个业务所需要的
	 */
	public final void setLoadMoreEnabled(boolean enabled) {
		loadMoreEnabled = enabled;
	}

	/**
	 * 每个业务所需要的
	 */
	public final boolean isLoadMoreEnabled() {
		// With no end view (id 0), load-more always counts as enabled; otherwise the value from
		// setLoadMoreEnabled is returned.
		return this.getEndViewId() == 0 ? true : loadMoreEnabled;
	}
}
