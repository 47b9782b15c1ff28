/*
 * Hands sign-in requests to the LoginInteractor after putting the view into its loading state,
 * then reacts to the result events posted on the Otto bus. The presenter is registered on the bus
 * only while a view is attached, and each handler checks isViewAttached as well. A successful
 * sign-in stores the account in SessionManager before moving to the main screen. A loaded Facebook
 * profile opens a prefilled sign-up form, and either error returns to the form with a message.
 */
package welvaren.com.vindentest.login.presenters;

import android.support.v4.app.Fragment;

import com.facebook.CallbackManager;
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import welvaren.com.vindentest.api.AuthResponse;
import welvaren.com.vindentest.login.events.OnFacebookProfileLoaded;
import welvaren.com.vindentest.login.events.OnSignInError;
import welvaren.com.vindentest.login.events.OnSignInSuccess;
import welvaren.com.vindentest.login.events.OnSignInViaFacebookError;
import welvaren.com.vindentest.login.interactors.LoginInteractor;
import welvaren.com.vindentest.login.interactors.LoginInteractorImpl;
import welvaren.com.vindentest.login.views.LoginView;
import welvaren.com.vindentest.shared.SessionManager;
import welvaren.com.vindentest.utils.DateHelper;

import javax.inject.Inject;

/**
 * Signs in with a password or with Facebook and stores the session of the signed-in user.
 */
public class LoginPresenterImpl extends MvpBasePresenter<LoginView> {

    private LoginInteractor mLoginInteractor;
    private SessionManager mSessionManager;
    private Bus mBus;

    @Inject
    public LoginPresenterImpl(Bus bus, LoginInteractorImpl loginInteractor, SessionManager sessionManager) {
        mBus = bus;
        mLoginInteractor = loginInteractor;
        mSessionManager = sessionManager;
    }

    public void signIn(String username, String password) {
        // Loading is shown before the call, so if the result event arrives at once, the handler's
        // showLoginForm runs after it and the form is not left hidden.
        if (isViewAttached()) getView().showLoading();
        mLoginInteractor.signIn(username, password);
    }

    public void signInViaFacebook(Fragment fragment, CallbackManager callbackManager) {
        if (isViewAttached()) getView().showLoading();
        mLoginInteractor.signInViaFacebook(fragment, callbackManager);
    }

    @Override
    public void attachView(LoginView view) {
        super.attachView(view);
        // Registered after super.attachView, so any event delivered from now on finds the view
        // attached.
        mBus.register(this);
    }

    @Override
    public void detachView(boolean retainInstance) {
        // Once unregistered, events posted while no view is attached are not delivered; in that
        // case no session is created, even for a successful sign-in.
        mBus.unregister(this);
        super.detachView(retainInstance);
    }

    @Subscribe
    public void onSignInSuccess(OnSignInSuccess event) {
        if (isViewAttached()) {
            AuthResponse auth = event.getAuth();
            // The birthday is stored as a string made by DateHelper.formatDate. The arguments are
            // positional, so their order must match createSession's parameter list.
            mSessionManager.createSession(auth.getName(), auth.getLastName(), auth.getUserName(), auth.getUserId(), auth.getEmail(), auth.getToken(), auth.getCityId(), auth.getGenderId(), DateHelper.formatDate(auth.getBirthday()), auth.getFbId());
            // The form is restored before leaving, so the view is not left showing the spinner.
            getView().showLoginForm();
            getView().navigateToMain();
        }
    }

    @Subscribe
    public void onSignInError(OnSignInError event) {
        if (isViewAttached()) getView().showError(event.getError());
    }

    @Subscribe
    public void onSignInViaFacebookError(OnSignInViaFacebookError event) {
        // A fixed message is shown; nothing from the event is used.
        if (isViewAttached()) getView().showError("No fue posible ingresar con Facebook.");
    }

    @Subscribe
    public void onFacebookProfileLoaded(OnFacebookProfileLoaded event) {
        if (isViewAttached()) {
            getView().showLoginForm();
            // The form comes back first; the sign-up screen then opens prefilled with the Facebook
            // profile.
            getView().navigateToSignUp(event.getMe());
        }
    }
}
