/*
 * Remembers which of the three displays was last shown, and `apply` replays it on a rebuilt view.
 * The fragment's `show` methods update it.
 */
package welvaren.com.vindentest.comments.views;

import com.hannesdorfmann.mosby.mvp.viewstate.ViewState;

public class TopicViewState implements ViewState<TopicView> {

    final int STATE_SHOW_VIEW = 0;
    final int STATE_SHOW_LOADING = 1;
    final int STATE_SHOW_ERROR = 2;

    /**
     * Starts as the topics display.
     */
    int state = STATE_SHOW_VIEW;

    /**
     * `retained` is ignored. A state outside the three constants leaves the view unchanged.
     */
    @Override
    public void apply(TopicView view, boolean retained) {
        switch (state) {
            case STATE_SHOW_VIEW:
                view.showTopics();
                break;
            case STATE_SHOW_LOADING:
                view.showLoading();
                break;
            case STATE_SHOW_ERROR:
                view.showError();
                break;
        }
    }

    public void setShowTopics() {
        state = STATE_SHOW_VIEW;

    }

    public void setShowLoading() {
        state = STATE_SHOW_LOADING;
    }

    public void setShowError() {
        state = STATE_SHOW_ERROR;
    }
}
