package welvaren.com.vindentest.map.events;

import welvaren.com.vindentest.map.models.Route;

/**
 * Wraps a single Route for a reader. The reference is kept as passed, so null comes back from
 * getRoute.
 */
public class OnFavoriteRouteLoaded {
    Route route;

    public OnFavoriteRouteLoaded(Route route) {
        this.route = route;
    }

    public Route getRoute() {
        return route;
    }
}
