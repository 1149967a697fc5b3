/*
 * Pairs a list view that exposes its Context, BaseAdapter and no-data text with a presenter that
 * loads pages through a ListCallback and follows attach and detach.
 */
package com.lanbefen.complaint;

import android.content.Context;

import com.lanbefen.refresh.BaseAdapter;
import com.lanbefen.refresh.ListCallback;

public interface ListContract {
	public static interface ListView {

		void setNoDataText(String noDataText);

		Context getContext();

		BaseAdapter getAdapter();
	}

	public interface ListPresenter {
		void loadPage(int page, int count, ListCallback callback);

		void onRefresh();

		void onAttach();

		void onDetach();

		void attachView(MenuContract.MenuContractView view);
	}
}
