/*
 * Records which of two screens the map view showed, the map or the loading indicator, so that
 * apply() can show the same one again.
 */
package welvaren.com.vindentest.map.views;

import com.hannesdorfmann.mosby.mvp.viewstate.ViewState;

public class MapViewState implements ViewState<MapVista> {

    final int STATE_SHOW_VIEW = 0;
    final int STATE_SHOW_LOADING = 1;
    /**
     * Starts at the map state, so a state never changed by a setter restores the map.
     */
    int state = STATE_SHOW_VIEW;


    @Override
    public void apply(MapVista view, boolean retained) {
        switch (state) {
            case STATE_SHOW_VIEW:
                view.showView();
                break;
            case STATE_SHOW_LOADING:
                view.showLoading();
                break;
            // Reached only when state holds neither 0 nor 1; the view is then left as it is.
            default:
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
