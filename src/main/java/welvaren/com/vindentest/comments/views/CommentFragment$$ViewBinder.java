/*
 * Connects CommentFragment's three annotated view fields to the views with the matching ids in a
 * layout, and clears them again. bind looks up each id through the Finder, which fails when the
 * view is absent or has another type and names the field in its message. unbind nulls the same
 * three fields, so the fragment keeps no reference to views it no longer shows.
 */
package welvaren.com.vindentest.comments.views;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import welvaren.com.vindentest.R;

public class CommentFragment$$ViewBinder<T extends welvaren.com.vindentest.comments.views.CommentFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.loading_progress_view, "field 'mLoadingView'");
    target.mLoadingView = (ProgressBar) finder.castView(view, R.id.loading_progress_view, "field 'mLoadingView'");
    view = (View) finder.findRequiredView(source, R.id.comment_recycler_view, "field 'mCommentRecyclerView'");
    target.mCommentRecyclerView = (RecyclerView) finder.castView(view, R.id.comment_recycler_view, "field 'mCommentRecyclerView'");
    view = (View) finder.findRequiredView(source, R.id.error_text_view, "field 'mErrorView'");
    target.mErrorView = (TextView) finder.castView(view, R.id.error_text_view, "field 'mErrorView'");
  }

  @Override
  public void unbind(T target) {
    target.mLoadingView = null;
    target.mCommentRecyclerView = null;
    target.mErrorView = null;
  }
}
