/*
 * Favorite operations the presenter calls; the implementation here reports results by posting bus
 * events, not by returning values.
 */
package welvaren.com.vindentest.favorites.interactors;

import welvaren.com.vindentest.map.models.Route;

public interface FavoritesInteractor {

    void selectFavorite(Route route);

    void loadFavorites(boolean onlyFavorites);

    void addFavorite(long routeId);

    void removeFavorite(long routeId);

}
