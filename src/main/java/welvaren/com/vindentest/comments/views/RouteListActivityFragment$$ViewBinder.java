/*
 * Connects RouteListActivityFragment's route RecyclerView field to the view with id
 * route_recycler_view. It fails with a message naming the field if that view is absent or not a
 * RecyclerView, and it nulls the field on unbind.
 */
package welvaren.com.vindentest.comments.views;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import welvaren.com.vindentest.R;

public class RouteListActivityFragment$$ViewBinder<T extends welvaren.com.vindentest.comments.views.RouteListActivityFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.route_recycler_view, "field 'mRouteRecyclerView'");
    target.mRouteRecyclerView = (RecyclerView) finder.castView(view, R.id.route_recycler_view, "field 'mRouteRecyclerView'");
  }

  @Override
  public void unbind(T target) {
    target.mRouteRecyclerView = null;
  }
}
