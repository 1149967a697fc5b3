/*
 * The view shows and hides loading around the presenter's login and closes the page when it is
 * done.
 */
package com.lanbefen.auth;

/**
 * The login screen and the presenter that signs a user in with an id and a password.
 */
public interface AuthContract {
    interface LoginView {
        void showLoading();

        void hideLoading();

        void finishPage();
    }

    interface LoginPresenter {
        void login(String userId, String password);
    }
}
