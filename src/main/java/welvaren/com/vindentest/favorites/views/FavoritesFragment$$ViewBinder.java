/*
 * Wires FavoritesFragment to its layout. bind looks up the recycler view and the add button by id
 * and fails, naming the quoted field, if either is missing. It sends clicks on the button to
 * onAddFavorite through a listener that drops rapid repeat taps. unbind clears both fields so the
 * fragment keeps no views once they are gone.
 */
package welvaren.com.vindentest.favorites.views;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import welvaren.com.vindentest.R;

public class FavoritesFragment$$ViewBinder<T extends FavoritesFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.add_favorite_btn, "field 'mAddFavoriteBtn' and method 'onAddFavorite'");
    target.mAddFavoriteBtn = finder.castView(view, R.id.add_favorite_btn, "field 'mAddFavoriteBtn'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View view
        ) {
          target.onAddFavorite();
        }
      });
  }

  @Override
  public void unbind(T target) {
    target.mRecyclerView = null;
    target.mAddFavoriteBtn = null;
  }
}
