/*
 * Pairs a view that shows a ScriptEntry's detail or a loading state with a presenter that loads a
 * script by id and opens related screens.
 */
package com.lanbefen.complaint;

import android.content.Context;

import com.lanbefen.script2.ScriptEntry;

public interface FormContract {
	public static interface FormView {
		void showDetail(ScriptEntry pureData);

		void showLoading();

		void dismiss();

		Context getContext();
	}

	public interface FormPresenter {
		void openRating();

		void openPurchase();

		void openComplaint();

		void loadScript(int scriptId);

		void openContact();

		void removeLoginListener();

		void loadDetail();
	}
}
