/*
 * Pairs a list of origin routes with a list of destination routes. Both references are stored as
 * given and may be null.
 */
package welvaren.com.vindentest.map.models;

import java.util.List;

public class RouteList {

    List<Route> routesOrigin;
    List<Route> routesDestiny;

    public RouteList(List<Route> routesOrigin, List<Route> routesDestiny){

        this.routesOrigin = routesOrigin;
        this.routesDestiny = routesDestiny;
    }

    public List<Route> getRoutesOrigin() {
        return routesOrigin;
    }

    public List<Route> getRoutesDestiny() {
        return routesDestiny;
    }
}
