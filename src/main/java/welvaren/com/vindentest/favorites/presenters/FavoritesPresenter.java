/*
 * Operations the favorites view calls; the implementation here forwards each one to the interactor
 * and returns loaded routes through the view.
 */
package welvaren.com.vindentest.favorites.presenters;

import welvaren.com.vindentest.map.models.Route;

public interface FavoritesPresenter {

    void selectFavorite(Route route);

    void loadFavorites(boolean onlyFavorites);

    void addFavorite(long routeId);

    void removeFavorite(long routeId);
}
