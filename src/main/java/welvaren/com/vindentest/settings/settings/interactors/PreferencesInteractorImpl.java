/*
 * Loads and saves a user's preferences by calling the remote service and mirroring the results
 * into the local database. Results are reported as events on the bus rather than as return values.
 * Loading runs in two stages: an AsyncTask downloads the full preference catalogue on a background
 * thread and stores it. Only if that works does it ask the server asynchronously for the logged
 * user's chosen ids. Saving sends the chosen ids as one comma-separated string and, on success,
 * replaces the user's local preference links, so callers must listen on the bus to learn any
 * outcome.
 */
package welvaren.com.vindentest.settings.settings.interactors;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.squareup.otto.Bus;

import welvaren.com.vindentest.api.VindenService;
import welvaren.com.vindentest.provider.VindenDatabase;
import welvaren.com.vindentest.settings.settings.events.OnPreferencesLoadError;
import welvaren.com.vindentest.settings.settings.events.OnPreferencesLoaded;
import welvaren.com.vindentest.settings.settings.events.OnPreferencesSubmitError;
import welvaren.com.vindentest.settings.settings.events.OnPreferencesSubmitted;
import welvaren.com.vindentest.settings.settings.models.Preference;
import welvaren.com.vindentest.settings.settings.models.PreferenceLoadRequest;
import welvaren.com.vindentest.settings.settings.models.PreferenceRegisterRequest;
import welvaren.com.vindentest.shared.SessionManager;
import welvaren.com.vindentest.sync.PreferencesResponse;

import java.util.List;

import javax.inject.Inject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class PreferencesInteractorImpl implements PreferencesInteractor {
    /**
     * Log tag used when the catalogue download fails.
     */
    private final static String TAG = PreferencesInteractorImpl.class.getSimpleName();

    private Context             mContext;
    private Bus                 mBus;
    private VindenService       mVindenApiService;
    private SessionManager      mSessionManager;

    @Inject
    public PreferencesInteractorImpl(
            Context mContext,
            Bus mBus,
            VindenService mVindenApiService,
            SessionManager mSessionManager) {
        this.mContext           = mContext;
        this.mBus               = mBus;
        this.mVindenApiService  = mVindenApiService;
        this.mSessionManager    = mSessionManager;
    }

    @Override
    public void loadPreferences() {
        // Returns at once, and the result arrives later as a bus event. A new task is created on
        // each call because an AsyncTask instance can run only once.
        new DownloadPreferencesTask().execute();
    }

    /**
     * Builds the id string and picks the register call when the user is not logged in or has no
     * stored ids, otherwise the edit call. The session's user id must parse as a long, or the
     * success callbacks throw.
     */
    @Override
    public void savePreferences(final List<Preference> preferences) {
        // Get logged user id.
        final String userId = mSessionManager.getLoggedUser().get(SessionManager.KEY_ID);
        // Temp string to save preferences.
        String preferencesConcat = "";
        // Get string of ids (for insert preferences user).
        String preferencesByUser = VindenDatabase.getPreferencesIds(mContext, userId);

        // Build a comma separated list of ids.
        // The first id needs no comma separator.
        for (Preference preference : preferences) {
            // The empty-string check marks the first id, which gets no leading comma. For ids 3,
            // 7, 9 the string grows "3", then "3,7", then "3,7,9"; an empty list leaves it empty.
            if (preferencesConcat.equals("")) {
                preferencesConcat = String.valueOf(preference.getId());
                continue;
            }

            // Concat with commas.
            preferencesConcat += "," + preference.getId();
        }

        // Construct request to save preferences.
        final PreferenceRegisterRequest request = new PreferenceRegisterRequest(userId, preferencesConcat);

        // If user not logged or preference user not have ids stored.
        if (!mSessionManager.isLoggedIn() || preferencesByUser.length() <= 0) {
            // Api call to save preferences.
            mVindenApiService.registerPreferences(request, new Callback<Response>() {
                // On success the server holds the new set, so the local links are cleared first
                // and then rewritten; without the delete, ids the user dropped would remain.
                @Override
                public void success(Response vindenResponse, Response response) {
                    // Delete all old preference_user records.
                    VindenDatabase.deletePreferenceUser(mContext, userId);

                    // The ids stored come from the list passed in, not from the server response.
                    for (Preference preference : preferences) {
                        // Insert preferences_users record on every iteration.
                        VindenDatabase.insertPreferenceUser(mContext, preference.getId(), Long.parseLong(userId));
                    }

                    // Posted only after the database writes, so listeners that read the database
                    // see the new links.
                    mBus.post(new OnPreferencesSubmitted("Intereses guardados."));
                }

                @Override
                public void failure(RetrofitError error) {
                    // Nothing is written locally on failure, so the local links keep their
                    // previous values.
                    mBus.post(new OnPreferencesSubmitError("Ocurrio un error al registrar los intereses."));
                }
            });
        } else {
            // Taken when a logged-in user already has stored ids. The same request goes to the
            // edit endpoint, and the callback matches the register one except for its messages.
            mVindenApiService.editPreferences(request, new Callback<Response>() {
                @Override
                public void success(Response vindenResponse, Response response) {
                    // Delete all old preference_user records.
                    VindenDatabase.deletePreferenceUser(mContext, userId);

                    for (Preference preference : preferences) {
                        // Insert preferences_users record on every iteration.
                        VindenDatabase.insertPreferenceUser(mContext, preference.getId(), Long.parseLong(userId));
                    }

                    mBus.post(new OnPreferencesSubmitted("Intereses editados."));
                }

                @Override
                public void failure(RetrofitError error) {
                    mBus.post(new OnPreferencesSubmitError("Ocurrio un error al editar los intereses."));
                }
            });
        }
    }

    /**
     * Runs the catalogue download off the main thread, because getPreferences returns its list
     * directly and so blocks until the call completes. It passes a success flag to onPostExecute.
     */
    private class DownloadPreferencesTask extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                final List<Preference> preferences = mVindenApiService.getPreferences();

                // The whole catalogue is stored locally before the user's selection is fetched, so
                // the links written later refer to ids already saved.
                for (Preference preference : preferences) {
                    VindenDatabase.insertPreference(mContext, preference);
                }
            } catch (RetrofitError retrofitError) {
                // Only RetrofitError is caught; the task then reports false, so onPostExecute
                // posts a load error.
                Log.e(TAG, retrofitError.getMessage());

                return false;
            }

            return true;
        }

        @Override
        protected void onPostExecute(Boolean downloaded) {
            // onPostExecute runs on the main thread, so the second request uses the callback form
            // instead of blocking.
            if (downloaded) {
                // Get logged user id.
                final String userId = mSessionManager.getLoggedUser().get(SessionManager.KEY_ID);
                final PreferenceLoadRequest request = new PreferenceLoadRequest(userId);

                mVindenApiService.getPreferencesByUser(request, new Callback<PreferencesResponse>() {
                    @Override
                    public void success(PreferencesResponse vindenResponse, Response response) {
                        // Delete all old preference_user records.
                        VindenDatabase.deletePreferenceUser(mContext, userId);

                        // The server returns ids as strings, and each must parse as a long; for
                        // example, "12" becomes 12.
                        for (String pref : vindenResponse.getPreferencesUser()) {
                            VindenDatabase.insertPreferenceUser(mContext, Long.parseLong(pref), Long.parseLong(userId));
                        }

                        // The list sent to listeners is read back from the database for this user,
                        // not taken from the response.
                        final List<Preference> savedPreferences = VindenDatabase.getPreferences(mContext, userId);

                        mBus.post(new OnPreferencesLoaded(savedPreferences));
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // A failure here arrives as OnPreferencesSubmitError, so a screen that is
                        // loading must also listen for that event.
                        mBus.post(new OnPreferencesSubmitError("Ocurrio un error al registrar los intereses del usuario."));
                    }
                });
            } else {
                // Reached when the catalogue download threw a RetrofitError; no further request is
                // made.
                mBus.post(new OnPreferencesLoadError("Ocurrio un error al consultar los intereses. Intenta de nuevo"));
            }
        }


    }
}
