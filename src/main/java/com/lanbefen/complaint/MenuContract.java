/*
 * The float menu's view shows the balance and login state; its presenter is attached and detached
 * with the menu and handles the menu's actions.
 */
package com.lanbefen.complaint;

public interface MenuContract {
	/**
	 * The float menu: balance, choose-zone button and the panels that depend on login.
	 */
	public static interface MenuContractView {
		void setMoney(int money);

		void setChooseZoneVisibility(int visibility);

		void showLoggedIn();

		void showLoggedOut();

		void showUserPanel();

		void hideUserPanel();
	}

	public interface MenuContractPresenter {
		void onAttach();

		void onDetach();

		void openFaq();

		void openGameAccount();

		void takeScreenshot();

		void openStore();
	}
}
