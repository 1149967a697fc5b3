package com.lanbefen.complaint;

import com.lanbefen.refresh.ListCallback;

public interface LoadContract {

	public static interface Marker {
	}

	/**
	 * On success the callback also receives the ListCallback to answer through.
	 */
	public interface LoadCallback {
		void onLoaded(int newCount, int size, ListCallback result);

		void onError();
	}
}
