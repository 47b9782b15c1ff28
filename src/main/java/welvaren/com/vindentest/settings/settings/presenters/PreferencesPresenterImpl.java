/*
 * Tracks which preferences are selected between load and save. loadPreferences shows the loading
 * view and asks the interactor to fetch. Results come back as Otto events, which this presenter
 * receives only while registered on the bus, from attachView until detachView. A loaded list seeds
 * mPreferencesList with its active entries, and switch toggles add or remove entries.
 * savePreferences hands the list to the interactor once it holds at least 5, and submit events
 * then show a message and, on success, close the screen through the view.
 */
package welvaren.com.vindentest.settings.settings.presenters;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import welvaren.com.vindentest.settings.settings.events.OnPreferencesLoadError;
import welvaren.com.vindentest.settings.settings.events.OnPreferencesLoaded;
import welvaren.com.vindentest.settings.settings.events.OnPreferencesSubmitError;
import welvaren.com.vindentest.settings.settings.events.OnPreferencesSubmitted;
import welvaren.com.vindentest.settings.settings.interactors.PreferencesInteractor;
import welvaren.com.vindentest.settings.settings.interactors.PreferencesInteractorImpl;
import welvaren.com.vindentest.settings.settings.models.Preference;
import welvaren.com.vindentest.settings.settings.views.PreferencesView;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class PreferencesPresenterImpl extends MvpBasePresenter<PreferencesView>
        implements PreferencesPresenter {

    private static final String TAG = PreferencesPresenterImpl.class.getSimpleName();

    private PreferencesInteractor mInteractor;
    private Bus mBus;
    /**
     * Holds the entries currently selected; savePreferences sends exactly this list, so its size
     * is what the minimum of 5 is checked against.
     */
    private List<Preference> mPreferencesList = new ArrayList<>();

    @Inject
    public PreferencesPresenterImpl(Bus bus, PreferencesInteractorImpl interactor) {
        mBus = bus;
        mInteractor = interactor;
    }

    @Override
    public void loadPreferences() {
        getView().showLoading();
        mInteractor.loadPreferences();
    }

    @Override
    public void setPreference(Preference preference) {
        // Flags the object itself, and the adapter holds the same instances from the loaded event,
        // so a rebound row shows it as active.
        preference.setIsActive(true);
        mPreferencesList.add(preference);
    }

    @Override
    public void removePreference(Preference preference) {
        preference.setIsActive(false);
        // remove matches by equals and takes out the first equal entry; for an entry not in the
        // list nothing is removed, but the flag is still cleared.
        mPreferencesList.remove(preference);
    }

    @Override
    public void savePreferences() {
        // Example: with 4 entries selected, only the message is shown and nothing is sent; with 5
        // or more, the whole list goes to the interactor.
        if (mPreferencesList.size() >= 5) {
            mInteractor.savePreferences(mPreferencesList);
        } else {
            getView().showMessage("Debes seleccionar al menos 5 intereses.");
        }
    }

    @Subscribe
    public void onPreferencesLoaded(OnPreferencesLoaded event) {
        if (isViewAttached()) {
            // Entries already active when loaded seed the list, so saving without changes can
            // still reach the minimum of 5. A new load replaces what an earlier one seeded.
            mPreferencesList.clear();
            for (Preference preference : event.getPreferences()) {
                if (preference.isActive()) {
                    mPreferencesList.add(preference);
                }
            }
            getView().setPreferences(event.getPreferences());
            getView().showPreferences();
        }
    }

    @Subscribe
    public void onPreferencesLoadError(OnPreferencesLoadError event) {
        if (isViewAttached()) {
            getView().showMessage(event.getErrorMessage());
        }
    }

    @Override
    public void attachView(PreferencesView view) {
        super.attachView(view);
        // Registering after super.attachView lets the handlers start once a view can be returned;
        // detachView unregisters before detaching for the same reason.
        mBus.register(this);
    }

    @Override
    public void detachView(boolean retainInstance) {
        mBus.unregister(this);
        super.detachView(retainInstance);
    }

    @Subscribe
    public void onPreferencesSubmitted(OnPreferencesSubmitted event) {
        if (isViewAttached()) {
            getView().showMessage(event.getMessage());
            getView().setSuccessResult();
        }
    }

    @Subscribe
    public void onPreferencesSubmitError(OnPreferencesSubmitError event) {
        if (isViewAttached()) {
            getView().showMessage(event.getErrorMessage());
        }
    }

}
