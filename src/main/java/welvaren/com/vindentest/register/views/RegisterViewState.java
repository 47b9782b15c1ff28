/*
 * Remembers which of two screens was last shown, the form or loading, and apply replays it on a
 * view by calling showRegisterForm or showLoading. The fragment updates it through setShowView and
 * setShowLoading; any other value of state shows nothing.
 */
package welvaren.com.vindentest.register.views;

import com.hannesdorfmann.mosby.mvp.viewstate.ViewState;

public class RegisterViewState implements ViewState<RegisterView> {

    final int STATE_SHOW_VIEW = 0;
    final int STATE_SHOW_LOADING = 1;

    int state = STATE_SHOW_VIEW;

    @Override
    public void apply(RegisterView view, boolean retained) {
        switch (state) {
            case STATE_SHOW_VIEW:
                view.showRegisterForm();
                break;
            case STATE_SHOW_LOADING:
                view.showLoading();
                break;

        }
    }

    public void setShowView() {
        state = STATE_SHOW_VIEW;
    }

    public void setShowLoading() {
        state = STATE_SHOW_LOADING;
    }
}
