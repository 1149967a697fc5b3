/*
 * Declares an empty view and a presenter that loads pages through a ListCallback.
 */
package com.lanbefen.complaint;

import com.lanbefen.refresh.ListCallback;

public interface LoadContract {

	public static interface LoadView {
	}

	public interface LoadPresenter {
		void loadPage(int page, int count, ListCallback callback);

		void onAttach();
	}
}
