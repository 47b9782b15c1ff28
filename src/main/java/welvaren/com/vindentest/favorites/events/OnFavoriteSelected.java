/*
 * Event posted on the Otto bus when a route is picked; it carries only that route.
 */
package welvaren.com.vindentest.favorites.events;

import welvaren.com.vindentest.map.models.Route;

public class OnFavoriteSelected {

    Route route;

    public OnFavoriteSelected(Route route) {
        this.route = route;
    }

    public Route getRoute() {
        return route;
    }
}
