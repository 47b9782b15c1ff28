/*
 * Declares what a map screen can ask of its logic: taking arguments as a Bundle, loading routes,
 * favorites, bus stops, places and comments, picking points and routes, tracking bus units per
 * route, and handing a version response over for download. It holds only signatures, so call
 * order, threading and what each load displays are left to implementations.
 */
package welvaren.com.vindentest.map.presenters;

import android.os.Bundle;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import welvaren.com.vindentest.map.models.Place;
import welvaren.com.vindentest.map.models.Route;
import welvaren.com.vindentest.sync.VersionResponse;

/**
 * Contract between the map view and its logic; route ids are long everywhere.
 */
public interface MapPresenter {

  void setArgs(Bundle args);

  void loadRoutes();

  void loadFavorites(boolean canUpdateProgress);

  void setFavorite();

  void setPoint(LatLng point);

  boolean isPointToPoint(boolean pointB);

  void loadCurrentLocation();

  void onMarkerClick(Marker marker);

  void selectFavorite(Route route);

  void visibleRoutesCount(int count);

  /**
   * Units are requested for one route at a time; clearUnits takes no route id.
   */
  void loadUnits(long routeId);

  void clearUnits();

  void loadBusStops();

  void loadPlaces();

  void setSelectedPlace(Place place);

  void setStateRoute(Route route, boolean state);

  void removeFavorite(long routeId);

  void addFavorite(long routeId);

  void setFavoriteRouteId(long routeId);

  void loadFavoriteRoute(long routeId);

  void clearScreen();

  void onBackClicked();

  void onPointToPointClicked();

  /**
   * The caller supplies the page number, so it is the caller that moves through pages of comments.
   */
  void loadComments(int page);

  void removeBusLocationUpdates();

  void loadBusStopsWithBuses();

  void downLoadVersion(VersionResponse response);

  void setSelectedRoute(Route route);

  void setCurrentLocation(LatLng currentLocation);
}
