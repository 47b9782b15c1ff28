/*
 * Carries every route read from the local database, posted on the bus by the route list loader.
 */
package welvaren.com.vindentest.comments.events;

import welvaren.com.vindentest.map.models.Route;

import java.util.List;

public class OnRoutesLoaded {
    private List<Route> routes;

    public OnRoutesLoaded(List<Route> routes) {
        this.routes = routes;
    }

    public List<Route> getRoutes() {
        return routes;
    }
}
