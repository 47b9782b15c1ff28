/*
 * Keeps whether the new-comment screen last showed its form or a loading state, starting with the
 * form. apply calls showForm or showLoading on the view to match, so the screen can be restored.
 */
package welvaren.com.vindentest.comments.views;

import com.hannesdorfmann.mosby.mvp.viewstate.ViewState;

public class NewCommentViewState implements ViewState<NewCommentView> {

    final int STATE_SHOW_FORM = 0;
    final int STATE_SHOW_LOADING = 1;

    int state = STATE_SHOW_FORM;

    @Override
    public void apply(NewCommentView view, boolean retained) {
        switch(state) {
            case STATE_SHOW_FORM:
                view.showForm();
                break;
            case STATE_SHOW_LOADING:
                view.showLoading();
                break;
        }
    }

    public void setShowForm() {
        this.state = STATE_SHOW_FORM;
    }

    public void setShowLoading() {
        this.state = STATE_SHOW_LOADING;
    }

}
