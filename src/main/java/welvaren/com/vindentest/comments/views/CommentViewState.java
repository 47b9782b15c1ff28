/*
 * Remembers which of three screens CommentFragment last showed, as an int state that starts as the
 * comment list. Each setter is called by the matching show method of the fragment, and apply
 * replays that method on a view, so a recreated fragment returns to the same screen.
 */
package welvaren.com.vindentest.comments.views;

import com.hannesdorfmann.mosby.mvp.viewstate.ViewState;

/**
 * A ViewState
 * <p>
 *
 */
public class CommentViewState implements ViewState<CommentView> {

    final int STATE_SHOW_VIEW = 0;
    final int STATE_SHOW_LOADING = 1;
    final int STATE_SHOW_ERROR = 2;

    int state = STATE_SHOW_VIEW;

    @Override
    public void apply(CommentView view, boolean retained) {
        switch(state) {
            case STATE_SHOW_VIEW:
                view.showComments();
                break;
            case STATE_SHOW_LOADING:
                view.showLoading();
                break;
            case STATE_SHOW_ERROR:
                view.showError();
                break;
        }
    }

    public void setShowComments() {
        this.state = STATE_SHOW_VIEW;
    }

    public void setShowLoading() {
        this.state = STATE_SHOW_LOADING;
    }

    public void setShowError() {
        this.state = STATE_SHOW_ERROR;
    }
}
