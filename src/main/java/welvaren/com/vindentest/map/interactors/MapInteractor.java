/*
 * Declares the operations the map screen's logic layer offers: loading places, bus stops, units
 * and their positions, routes around a point or between two points, route geometry, favorites and
 * comments, plus downloading an app version. Every method returns void except the pair that reads
 * and sets the point-to-point mode. Results therefore reach callers by some path other than return
 * values.
 */
package welvaren.com.vindentest.map.interactors;

import com.google.android.gms.maps.model.LatLng;

import welvaren.com.vindentest.map.models.Route;
import welvaren.com.vindentest.sync.VersionResponse;

/**
 * Capa intermedia con los metodos necesarios para la logica a trabajar
 */
public interface MapInteractor {


    /**
     * Place ids arrive as one String, the same type Route keeps in placeIds and busStopIds.
     */
    void loadPlaces(String placeIds);

    void loadBusStops(String busStopIds);

    void loadUnits(long routeId);
    void loadUnitsUbication(long routeId);

    void loadCurrentLocation();

    void clearUnits();

    void selectFavorite(Route favorite);

    void addFavorite(long routeId);

    void addFavoriteRoute(long routeId);

    void removeFavorite(long routeId);

    void removeFavoriteRoute(long routeId);

    void loadFavoriteRoute(long routeId);

    /**
     * Takes a route id with two endpoints. The indirect variant below takes a relation string
     * instead, the same type Route and Intersection store in their relation fields.
     */
    void loadRoutePointsRequest(long idRoute, LatLng origin, LatLng destiny);

    void loadRoutePointsIndirectRequest(String relation, LatLng origin, LatLng destiny);

    /**
     * One overload searches around a single coordinate and the other between an origin and a
     * destination. Both take a radio value and a city id.
     */
    void loadRoutes(double latitude, double longitude, int radio, long cityId);

    void loadRoutes(LatLng origin, LatLng destiny, int radio, long cityId);

    void loadFavorites(boolean onlyFavorites);

    void downLoadVersion(VersionResponse versionAppInfo);

    void removeBusLocationUpdates();

    void loadComments(int entityType, long entityId, int page);

    boolean isPointToPoint();

    /**
     * Unlike the other setters here, this one returns a boolean, so callers can get a value back
     * when they switch modes.
     */
    boolean setPointToPoint(boolean isPointToPoint);

}
