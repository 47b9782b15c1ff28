package welvaren.com.vindentest.map.events;

import welvaren.com.vindentest.map.models.RoutePoints;

import java.util.List;

/**
 * Carries a list of RoutePoints. The list reference is stored directly, so neither emptiness nor
 * null is checked, and later changes to the list are visible to the reader.
 */
public class OnRoutePointsLoaded {
    private List<RoutePoints> routePoints;

    public OnRoutePointsLoaded(List<RoutePoints> routePoints) {
        this.routePoints = routePoints;
    }

    public List<RoutePoints> getRoutePoints() {
        return routePoints;
    }
}
