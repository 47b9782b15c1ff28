/*
 * Binds the topic fragment's view fields to views looked up by id in `source`, and clears them
 * again on unbind. `findRequiredView` fails on a missing id, so every listed id must exist in the
 * inflated layout. The route item row gets a click listener that forwards to `onRouteItemClicked`.
 * `unbind` nulls the same six fields that `bind` sets, so the fragment holds no views after its
 * layout is gone.
 */
package welvaren.com.vindentest.comments.views;

import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import welvaren.com.vindentest.R;

import tr.xip.errorview.ErrorView;

/**
 * Generated code from Butter Knife. Do not modify!
 */
public class TopicFragment$$ViewBinder<T extends welvaren.com.vindentest.comments.views.TopicFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field is looked up and cast under its own id. The description string only names the field
   * in the failure message, so it has no effect on a successful bind.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.loading_progress_view, "field 'mLoadingProgressView'");
    target.mLoadingProgressView = finder.castView(view, R.id.loading_progress_view, "field 'mLoadingProgressView'");
    view = finder.findRequiredView(source, R.id.content_view, "field 'mContentView'");
    // `mContentView` is declared as a plain `View`, so no cast is needed here.
    target.mContentView = view;
    view = finder.findRequiredView(source, R.id.route_item_text_view, "field 'mRouteItemView' and method 'onRouteItemClicked'");
    target.mRouteItemView = finder.castView(view, R.id.route_item_text_view, "field 'mRouteItemView'");
    // `DebouncingOnClickListener` filters out rapid repeated taps, so one burst of taps opens the
    // route list once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view
        ) {
          target.onRouteItemClicked(
          );
        }
      });
    view = finder.findRequiredView(source, R.id.topic_recycler_view, "field 'mTopicRecyclerView'");
    target.mTopicRecyclerView = finder.castView(view, R.id.topic_recycler_view, "field 'mTopicRecyclerView'");
    view = finder.findRequiredView(source, R.id.error_view, "field 'mErrorView'");
    target.mErrorView = finder.castView(view, R.id.error_view, "field 'mErrorView'");
    view = finder.findRequiredView(source, R.id.create_comment_button, "field 'mCreateCommentButton'");
    target.mCreateCommentButton = finder.castView(view, R.id.create_comment_button, "field 'mCreateCommentButton'");
  }

  /**
   * This must reset every field that `bind` assigns. A field left set would keep a view of a
   * destroyed layout alive.
   */
  @Override public void unbind(T target) {
    target.mLoadingProgressView = null;
    target.mContentView = null;
    target.mRouteItemView = null;
    target.mTopicRecyclerView = null;
    target.mErrorView = null;
    target.mCreateCommentButton = null;
  }
}
