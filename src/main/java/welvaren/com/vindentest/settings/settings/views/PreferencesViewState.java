/*
 * Remembers, as one int, which of three modes the preferences screen last showed; the fragment's
 * show methods set it, and apply replays the matching show call on a recreated view.
 */
package welvaren.com.vindentest.settings.settings.views;

import com.hannesdorfmann.mosby.mvp.viewstate.ViewState;

public class PreferencesViewState implements ViewState<PreferencesView> {

    final int STATE_SHOW_PREFERENCES = 0;
    final int STATE_SHOW_LOADING = 1;
    final int STATE_SHOW_ERROR = 2;

    /**
     * Starts in list mode, so applying a fresh state shows the list; apply does nothing for any
     * value other than the three constants.
     */
    int state = STATE_SHOW_PREFERENCES;

    @Override
    public void apply(PreferencesView view, boolean retained) {

        switch (state) {
            case STATE_SHOW_PREFERENCES:
                view.showPreferences();
                break;
            case STATE_SHOW_LOADING:
                view.showLoading();
                break;
            case STATE_SHOW_ERROR:
                view.showError();
                break;

        }
    }

    public void setShowPreferences() {
        state = STATE_SHOW_PREFERENCES;
    }

    public void setShowLoading() {
        state = STATE_SHOW_LOADING;
    }

    public void setShowError() {
        state = STATE_SHOW_ERROR;
    }
}
