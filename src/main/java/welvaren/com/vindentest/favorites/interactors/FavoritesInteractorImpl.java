/*
 * Runs the favorite operations against VindenDatabase on the caller's thread and reports back
 * through the Otto bus. Loading posts OnFavoritesLoaded with either the favorite routes or every
 * route, and selecting posts OnFavoriteSelected. Adding a favorite also posts OnShowAd. Removal
 * only writes to the database and posts nothing, so listeners see the change only on the next
 * load.
 */
package welvaren.com.vindentest.favorites.interactors;

import android.content.Context;

import com.squareup.otto.Bus;

import welvaren.com.vindentest.ads.events.OnShowAd;
import welvaren.com.vindentest.favorites.events.OnFavoriteSelected;
import welvaren.com.vindentest.favorites.events.OnFavoritesLoaded;
import welvaren.com.vindentest.map.models.Route;
import welvaren.com.vindentest.provider.VindenDatabase;

import java.util.List;

import javax.inject.Inject;

public class FavoritesInteractorImpl implements FavoritesInteractor {

    private Context mContext;
    private Bus mBus;

    @Inject
    public FavoritesInteractorImpl(Context context, Bus bus) {
        this.mContext = context;
        this.mBus = bus;
    }

    @Override
    public void selectFavorite(Route route) {
        mBus.post(new OnFavoriteSelected(route));
    }

    @Override
    public void loadFavorites(boolean onlyFavorites) {
        List<Route> routes;
        // True gives only routes marked favorite; false gives every route, which the fragment's
        // add mode uses so the user can pick new favorites.
        if(onlyFavorites) {
            routes = VindenDatabase.getFavorites(mContext);
        } else {
            routes = VindenDatabase.getRoutes(mContext);
        }
        mBus.post(new OnFavoritesLoaded(routes));
    }

    @Override
    public void addFavorite(long routeId) {
        VindenDatabase.markRouteAsFavorite(mContext, routeId);
        // The ad event is posted after the database write, on every add.
        mBus.post(new OnShowAd());
    }

    @Override
    public void removeFavorite(long routeId) {
        VindenDatabase.removeFavoriteRoute(mContext, routeId);
    }
}
