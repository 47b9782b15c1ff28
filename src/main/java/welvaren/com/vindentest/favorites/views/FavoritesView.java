/*
 * MVP view contract for a list of favorite routes, with action-mode and message callbacks.
 */
package welvaren.com.vindentest.favorites.views;

import com.hannesdorfmann.mosby.mvp.MvpView;

import welvaren.com.vindentest.map.models.Route;

import java.util.List;

public interface FavoritesView extends MvpView {
    void setFavorites(List<Route> favorites);
    void finishActionMode();
    void showMessage();
}
