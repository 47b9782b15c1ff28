/*
 * Gson model for the route sync response. The "d" array becomes Route records identified by
 * IdRuta. The intersections and route points lists have no @SerializedName, so Gson matches them
 * only by their Java field names, and setters let other code fill them. SyncAdapter deletes each
 * listed route and its points, then inserts it again only when its status is true.
 */
package welvaren.com.vindentest.sync;

import com.google.gson.annotations.SerializedName;

import welvaren.com.vindentest.map.models.Intersection;
import welvaren.com.vindentest.map.models.RoutePoints;

import java.util.List;

public class RouteSyncResponse {

    @SerializedName("d")
    private List<Route> routes;

    public List<Route> getRoutes() {
        return routes;
    }

    public class Route {

        @SerializedName("IdRuta")
        private long routeId;

        @SerializedName("Nombre")
        private String name;

        @SerializedName("NombresColoquiales")
        private String nameAlias;

        @SerializedName("Descripcion")
        private String description;

        /**
         * The key must match the server's JSON exactly; the duration arrives as a string, not a
         * number.
         */
        @SerializedName("Durcion")
        private String duration;

        @SerializedName("NumeroUnidades")
        private int unitsCount;

        @SerializedName("IdConcesion")
        private long concesionId;

        @SerializedName("IdEmpresa")
        private long businessId;

        /**
         * Site ids and bus stop ids each arrive as a single string rather than an array, so any
         * splitting is left to the reader.
         */
        @SerializedName("IdSitios")
        private String placesIds;

        @SerializedName("IdParaderos")
        private String busStopsIds;

        /**
         * False makes SyncAdapter delete the route and its points without inserting them again.
         */
        @SerializedName("Estatus")
        private boolean status;

        /**
         * SyncAdapter gets a route's intersections and points through separate requests instead of
         * reading these fields.
         */
        private List<Intersection> intersections;
        private List<RoutePoints> routePointses;

        public long getRouteId() {
            return routeId;
        }

        public String getName() {
            return name;
        }

        public String getNameAlias() {
            return nameAlias;
        }

        public String getDescription() {
            return description;
        }

        public String getDuration() {
            return duration;
        }

        public int getUnitsCount() {
            return unitsCount;
        }

        public long getConcesionId() {
            return concesionId;
        }

        public long getBusinessId() {
            return businessId;
        }

        public String getPlacesIds() {
            return placesIds;
        }

        public String getBusStopsIds() {
            return busStopsIds;
        }

        public boolean isStatus() {
            return status;
        }

        public List<Intersection> getIntersections() {
            return intersections;
        }

        public void setIntersections(List<Intersection> intersections) {
            this.intersections = intersections;
        }

        public List<RoutePoints> getRoutePointses() {
            return routePointses;
        }

        public void setRoutePointses(List<RoutePoints> routePointses) {
            this.routePointses = routePointses;
        }
    }
}
