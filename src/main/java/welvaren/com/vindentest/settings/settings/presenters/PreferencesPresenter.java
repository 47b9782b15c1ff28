/*
 * Presenter contract for the preferences screen: load the list, mark entries selected or
 * unselected one at a time, then save the selection.
 */
package welvaren.com.vindentest.settings.settings.presenters;

import com.hannesdorfmann.mosby.mvp.MvpPresenter;

import welvaren.com.vindentest.settings.settings.models.Preference;
import welvaren.com.vindentest.settings.settings.views.PreferencesView;

public interface PreferencesPresenter extends MvpPresenter<PreferencesView> {

    void loadPreferences();
    void setPreference(Preference preference);
    void removePreference(Preference preference);
    void savePreferences();
}
