package welvaren.com.vindentest.settings.settings.interactors;

import welvaren.com.vindentest.settings.settings.models.Preference;

import java.util.List;

/**
 * Both methods return at once. Their results arrive later as events posted on the bus.
 */
public interface PreferencesInteractor {
    /**
     * Load preferences from server, the data will be stored
     * in local database.
     */
    void loadPreferences();

    /**
     * Preferences of the logged user will be stored on server
     * and in local database.
     */
    void savePreferences(final List<Preference> preferences);
}
