package welvaren.com.vindentest.login.views;

import com.hannesdorfmann.mosby.mvp.MvpView;

import welvaren.com.vindentest.login.FacebookMeResponse;

/**
 * Contract for the sign-in form of the first screen
 */
public interface LoginView extends MvpView {

    void showLoading();

    void showLoginForm();

    void showError(String error);

    void navigateToMain();

    /**
     * Opens the sign-up form, prefilled with the Facebook profile when there is one
     */
    void navigateToSignUp(FacebookMeResponse me);
}
