package welvaren.com.vindentest.map.events;

import welvaren.com.vindentest.map.models.Route;

/**
 * Carries one Route for a reader, held by reference exactly as passed, null included.
 */
public class OnRoutePointLoaded {
    Route route;

    public OnRoutePointLoaded(Route route) {
        this.route = route;
    }

    public Route getRoute() {
        return route;
    }
}
