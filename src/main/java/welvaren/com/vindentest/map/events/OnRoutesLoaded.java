package welvaren.com.vindentest.map.events;

import welvaren.com.vindentest.map.models.Route;

import java.util.List;

/**
 * Carries a list of Route objects. The list is kept by reference, so null or later changes reach
 * getRoutes unchanged.
 */
public class OnRoutesLoaded {
    private List<Route> routes;

    public OnRoutesLoaded(List<Route> routes) {
        this.routes = routes;
    }

    public List<Route> getRoutes() {
        return routes;
    }
}
