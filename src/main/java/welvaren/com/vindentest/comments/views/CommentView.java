package welvaren.com.vindentest.comments.views;

import com.hannesdorfmann.mosby.mvp.MvpView;

import welvaren.com.vindentest.comments.models.Comment;

import java.util.List;

/**
 * An MvpView expose only dumb methods for the View responsible for displaying data
 * on the screen.
 *
 */
public interface CommentView extends MvpView {

    /**
     * Show Loading Initial Comments
     */
    void showLoading();

    /**
     * Show Comments
     */
    void showComments();

    /**
     * Show Loading Comment Error
     */
    void showError();

    /**
     * Set Comments after Loaded
     * @param comments
     */
    void setComments(List<Comment> comments);
}
