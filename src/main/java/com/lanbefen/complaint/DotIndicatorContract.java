package com.lanbefen.complaint;

public interface DotIndicatorContract {
	/**
	 * Stepped one page at a time by showNext and showPrevious, or returned by reset.
	 */
	public static interface DotIndicatorView {
		void showNext();

		void showPrevious();

		void reset();

		void setSmallPointIcon(int detailAccountSmallPointSelector);
	}

	public interface DotIndicatorPresenter {
		void onPageChanged();

		boolean hasNext();

		void onAttach();

		void onDetach();
	}
}
