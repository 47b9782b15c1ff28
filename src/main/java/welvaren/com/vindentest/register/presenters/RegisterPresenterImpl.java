/*
 * Connects RegisterView to RegisterInteractor through the Otto bus: the public methods show the
 * loading state and start an interactor call, and the Subscribe methods receive the resulting
 * events and update the view. Bus registration follows the view's lifecycle, registering in
 * attachView and unregistering in detachView, so events are handled only between those calls. Each
 * handler first checks isViewAttached, and every network result hides the loading state with
 * showRegisterForm before showing data or an error. A successful sign-up also stores the session
 * before moving to preferences.
 */
package welvaren.com.vindentest.register.presenters;

import android.util.Log;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import welvaren.com.vindentest.api.AuthResponse;
import welvaren.com.vindentest.register.events.DatePickerEvent;
import welvaren.com.vindentest.register.events.OnCitiesLoadError;
import welvaren.com.vindentest.register.events.OnCitiesLoaded;
import welvaren.com.vindentest.register.events.OnSignUpError;
import welvaren.com.vindentest.register.events.OnSignUpSuccess;
import welvaren.com.vindentest.register.events.OnStatesLoadError;
import welvaren.com.vindentest.register.events.OnStatesLoaded;
import welvaren.com.vindentest.register.interactors.RegisterInteractor;
import welvaren.com.vindentest.register.interactors.RegisterInteractorImpl;
import welvaren.com.vindentest.register.views.RegisterView;
import welvaren.com.vindentest.shared.SessionManager;
import welvaren.com.vindentest.utils.DateHelper;

import javax.inject.Inject;

/**
 * Implementation of the RegisterPresenter that handles the {@link RegisterView} logic. It handles the states and cities loading
 * and the sign-up/register
 */
public class RegisterPresenterImpl extends MvpBasePresenter<RegisterView> implements RegisterPresenter {

    private static final String TAG = RegisterPresenterImpl.class.getSimpleName();

    private RegisterInteractor mRegisterInteractor;
    private SessionManager mSessionManager;
    private Bus mBus;

    /**
     * Takes the concrete RegisterInteractorImpl for injection and stores it under the interface
     * type.
     */
    @Inject public RegisterPresenterImpl(Bus bus, RegisterInteractorImpl registerInteractor, SessionManager sessionManager) {
        mRegisterInteractor = registerInteractor;
        mSessionManager = sessionManager;
        mBus = bus;
    }

    @Override
    public void submitRegister(String userId, String name, String lastName, String email, String username, String password, int gender, String birthday, String fbId, long cityId) {
        // The loading state is shown only with a view attached, but the request is sent either
        // way.
        if (isViewAttached()) getView().showLoading();
        mRegisterInteractor.register(userId, name, lastName, email, username, password, gender, birthday, fbId, cityId);
    }

    @Override
    public void loadStates() {
        if (isViewAttached()) getView().showLoading();
        mRegisterInteractor.loadStates();
    }

    @Override
    public void loadCities(long stateId) {
        if (isViewAttached()) getView().showLoading();
        mRegisterInteractor.loadCities(stateId);
    }

    @Override
    public void setBirthday() {
        if (isViewAttached()) getView().showDatePicker();
    }

    @Override
    public void detachView(boolean retainInstance) {
        // Unregistering before the base detach means no handler runs once the view reference is
        // dropped.
        mBus.unregister(this);
        super.detachView(retainInstance);
    }

    @Override
    public void attachView(RegisterView view) {
        // The view is attached before registering, so an event delivered as soon as registration
        // completes already finds isViewAttached true.
        super.attachView(view);
        mBus.register(this);
    }

    /**
     * Passes the picked date string straight into the birthday field, so its format is whatever
     * the posting code used.
     */
    @Subscribe public void onDatePickerEvent(DatePickerEvent event) {
        if(isViewAttached()) getView().setBirthdayField(event.getDate());
    }

    @Subscribe public void onStatesLoaded(OnStatesLoaded event) {
        if(isViewAttached()) {
            getView().showRegisterForm();
            getView().setStates(event.getStates());
        }
    }
    /**
     * A state load error shows a reload dialog instead of the event's message, which is not read
     * here.
     */
    @Subscribe public void onStatesLoadError(OnStatesLoadError event) {
        if(isViewAttached()) {
            getView().showRegisterForm();
            getView().showReloadDialog();
        }
    }
    @Subscribe public void onCitiesLoaded(OnCitiesLoaded event) {
        if(isViewAttached()) {
            getView().showRegisterForm();
            getView().setCities(event.getCities());
        }
    }

    /**
     * Unlike states, a city load error shows the event's message text.
     */
    @Subscribe public void onCitiesLoadError(OnCitiesLoadError event) {
        if(isViewAttached()) {
            getView().showRegisterForm();
            getView().showError(event.getError());
        }
    }

    @Subscribe public void onSignUpSuccessEvent(OnSignUpSuccess event) {
        if(isViewAttached()) {
            // The session stores the birthday as text through DateHelper.formatDate; it is written
            // only while a view is attached, so a success that arrives without a view stores no
            // session.
            AuthResponse auth = event.getAuth();
            Log.d(TAG, String.valueOf(auth));
            // Store the session of the signed-up user
            mSessionManager.createSession(auth.getName(), auth.getLastName(), auth.getUserName(), auth.getUserId(), auth.getEmail(), auth.getToken(), auth.getCityId(), auth.getGenderId(), DateHelper.formatDate(auth.getBirthday()), auth.getFbId());
            getView().showRegisterForm();
            getView().navigateToPreferences();
        }
    }
    @Subscribe public void onSignUpErrorEvent(OnSignUpError event) {
        if(isViewAttached()) {
            getView().showRegisterForm();
            getView().showError(event.getError());
        }
    }
}
