/*
 * Presenter contract for a comment list whose arguments come from a Bundle and whose comments load
 * page by page.
 */
package welvaren.com.vindentest.comments.presenters;

import android.os.Bundle;

import com.hannesdorfmann.mosby.mvp.MvpPresenter;

import welvaren.com.vindentest.comments.views.CommentView;

public interface CommentPresenter extends MvpPresenter<CommentView> {
    void setArgs(Bundle args);
    void loadComments(int page);
}
