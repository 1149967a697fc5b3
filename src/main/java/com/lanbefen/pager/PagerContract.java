package com.lanbefen.pager;

import android.view.View;

import com.lanbefen.refresh.BaseAdapter;

import java.util.List;

public interface PagerContract {
	/**
	 * setNewData answers a first-page load, appendData a load-more, and loadFailed a failed load.
	 */
	public static interface PagerView {
		String getTitle();
		void attachAdapter();

		void setNewData(List list);

		void loadFailed();

		void appendData(List list);

		View getView();

		BaseAdapter getAdapter();
	}

	/**
	 * attachView must come before any load, since results are delivered to that view.
	 */
	public interface PagerPresenter {
		void onAttach();

		void onDetach();

		void loadPage(final int pageSize);

		void loadMorePages(final int pageSize, final int page);

		void attachView(PagerView view);
	}
}
