/*
 * Sits between FavoritesView and the interactor. The four commands pass straight through, and
 * results come back as Otto bus events. It is registered on the bus only while a view is attached,
 * and each handler still checks isViewAttached before touching the view. Otto only delivers to
 * registered objects, so a load finishes with no visible effect unless attachView has run first.
 */
package welvaren.com.vindentest.favorites.presenters;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import welvaren.com.vindentest.app.OnPageChanged;
import welvaren.com.vindentest.favorites.events.OnFavoritesLoaded;
import welvaren.com.vindentest.favorites.interactors.FavoritesInteractor;
import welvaren.com.vindentest.favorites.interactors.FavoritesInteractorImpl;
import welvaren.com.vindentest.favorites.views.FavoritesView;
import welvaren.com.vindentest.map.models.Route;

import javax.inject.Inject;

public class FavoritesPresenterImpl extends MvpBasePresenter<FavoritesView> implements FavoritesPresenter {

    Bus mBus;
    FavoritesInteractor mInteractor;

    @Inject
    public FavoritesPresenterImpl(Bus bus, FavoritesInteractorImpl interactor) {
        mBus = bus;
        mInteractor = interactor;
    }

    @Override
    public void selectFavorite(Route route) {
        mInteractor.selectFavorite(route);
    }

    @Override
    public void loadFavorites(boolean onlyFavorites) {
        mInteractor.loadFavorites(onlyFavorites);
    }

    @Override
    public void addFavorite(long routeId) {
        mInteractor.addFavorite(routeId);
    }

    @Override
    public void removeFavorite(long routeId) {
        mInteractor.removeFavorite(routeId);
    }

    @Override
    public void attachView(FavoritesView view) {
        super.attachView(view);
        mBus.register(this);
    }

    @Override
    public void detachView(boolean retainInstance) {
        // Otto throws if asked to unregister an object that is not registered, so every detachView
        // must follow a matching attachView.
        mBus.unregister(this);
        super.detachView(retainInstance);
    }

    @Subscribe
    public void onFavoritesLoaded(OnFavoritesLoaded event) {
        if(isViewAttached()) {
            getView().setFavorites(event.getRoutes());
        }
    }

    @Subscribe
    public void onPageChanged(OnPageChanged event) {
        if(!isViewAttached()) return;

        // Any page position other than 2 ends the view's open action mode; at 2 the mode stays
        // open.
        if(event.getPosition() != 2) {
            getView().finishActionMode();
        }
    }
}
