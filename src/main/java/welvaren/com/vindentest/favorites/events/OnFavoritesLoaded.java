/*
 * Bus event posted by the interactor after each load and read by the presenter, which hands the
 * carried routes to the view.
 */
package welvaren.com.vindentest.favorites.events;

import welvaren.com.vindentest.map.models.Route;

import java.util.List;

/**
 * Otto event carrying the loaded routes
 */
public class OnFavoritesLoaded {

    private List<Route> routes;

    public OnFavoritesLoaded(List<Route> routes) {
        this.routes = routes;
    }

    public List<Route> getRoutes() {
        return routes;
    }

}
