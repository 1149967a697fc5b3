/*
 * Turns the view's first-page and load-more requests into subclass requests and routes each result
 * back: a first page replaces the list through setNewData, and a later page extends it through
 * appendData.
 */
package com.lanbefen.pager;

import java.util.List;

/**
 * Subclasses supply the two requests. A failure in either one calls view.loadFailed(). view must
 * be attached before any load or callback.
 */
public abstract class BasePagerPresenter implements PagerContract.PagerPresenter {
	/**
	 * Set only by attachView and shared by both load paths and refreshAdapter.
	 */
	protected PagerContract.PagerView view;

	@Override
	public void attachView(PagerContract.PagerView view) {
		this.view = view;
	}

	@Override
	public void onAttach() {

	}

	@Override
	public void onDetach() {

	}

	@Override
	public void loadPage(final int pageSize) {
		requestPage(pageSize, new DataCallback() {
			@Override
			public void onSuccess(List arrays) {
				view.setNewData(arrays);
			}

			@Override
			public void onFailure() {
				view.loadFailed();
			}
		});
	}

	@Override
	public void loadMorePages(final int pageSize, final int page) {
		requestMorePages(pageSize, page, new DataCallback() {
			@Override
			public void onSuccess(List arrays) {
				view.appendData(arrays);
			}

			@Override
			public void onFailure() {
				view.loadFailed();
			}
		});
	}

	protected abstract void requestPage(int pageSize, DataCallback callback);

	protected abstract void requestMorePages(int pageSize, int page, DataCallback callback);

	/**
	 * Lets subclasses redraw the attached view's adapter.
	 */
	protected void refreshAdapter() {
		view.getAdapter().refresh();
	}

	/**
	 * Results arrive as a raw List, so the element type is left to whatever adapter the view
	 * forwards them to.
	 */
	public interface DataCallback {
		void onSuccess(List arrays);

		void onFailure();
	}
}
