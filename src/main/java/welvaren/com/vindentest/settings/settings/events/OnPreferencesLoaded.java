/*
 * Bus event carrying the user's preferences as read back from the local database after a
 * successful load; the list is held as given.
 */
package welvaren.com.vindentest.settings.settings.events;

import welvaren.com.vindentest.settings.settings.models.Preference;

import java.util.List;

public class OnPreferencesLoaded {
    private List<Preference> preferences;

    public OnPreferencesLoaded(List<Preference> preferences) {
        this.preferences = preferences;
    }

    public List<Preference> getPreferences() {
        return preferences;
    }
}
