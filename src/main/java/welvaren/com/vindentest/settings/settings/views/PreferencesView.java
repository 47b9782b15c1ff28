/*
 * Callbacks the preferences presenter drives: switch between list, loading and error modes, show a
 * message, fill the list, and report a successful save.
 */
package welvaren.com.vindentest.settings.settings.views;

import com.hannesdorfmann.mosby.mvp.MvpView;

import welvaren.com.vindentest.settings.settings.models.Preference;

import java.util.List;

public interface PreferencesView extends MvpView {

    void showPreferences();
    void showLoading();
    void showError();
    void showMessage(String msg);
    void setPreferences(List<Preference> preferences);
    void setSuccessResult();
}
