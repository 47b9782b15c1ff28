/*
 * Remembers which of three screen states the ad view was in and replays it through apply, for
 * example after the view is recreated; the set methods only record the state.
 */
package welvaren.com.vindentest.ads.views;

import com.hannesdorfmann.mosby.mvp.viewstate.ViewState;

/**
 * Estado para mostrar banner de publicidad
 *
 *
 * Muestra banner, loading, o de error
 */
public class AdViewState implements ViewState<AdView> {

    final int STATE_SHOW_VIEW = 0;
    final int STATE_SHOW_LOADING = 1;
    final int STATE_SHOW_ERROR = 2;

    int state = STATE_SHOW_VIEW;

    @Override
    public void apply(AdView view, boolean retained) {
        // With STATE_SHOW_VIEW no case matches, so apply makes no call on the view.
        switch (state) {


            case STATE_SHOW_LOADING:
                view.showLoading();
                break;

            case STATE_SHOW_ERROR:
                view.showError();
                break;
        }
    }

    public void setShowAd() {
        state = STATE_SHOW_VIEW;
    }

    public void setShowLoading() {
        state = STATE_SHOW_LOADING;
    }

    public void setShowError() {
        state = STATE_SHOW_ERROR;
    }
}
