package com.lanbefen.complaint;

public interface DotIndicatorContract {
	/**
	 * Shown by showPoint, hidden by hidePoint, or flipped between the two by toggleVisibility.
	 */
	public static interface DotIndicatorView {
		void showPoint();

		void hidePoint();

		void toggleVisibility();

		void setSmallPointIcon(int iconRes);
	}

	public interface DotIndicatorPresenter {
		void unregisterEvents();

		boolean isScriptRunning();

		void loadRunningState();

		void onPointClicked();
	}
}
