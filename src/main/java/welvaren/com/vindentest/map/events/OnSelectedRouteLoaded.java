package welvaren.com.vindentest.map.events;

import welvaren.com.vindentest.map.models.Route;

import java.util.List;

/**
 * Holds a list of Route objects. The reference is stored as given, with no copy and no null or
 * empty check.
 */
public class OnSelectedRouteLoaded {
    private List<Route> routes;

    public OnSelectedRouteLoaded(List<Route> routes) {
        this.routes = routes;
    }

    public List<Route> getRoutes() {
        return routes;
    }
}
