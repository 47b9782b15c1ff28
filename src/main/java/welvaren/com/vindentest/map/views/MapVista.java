/*
 * Declares the operations a map screen offers its presenter, as a Mosby MvpView. These cover
 * drawing and erasing routes, markers, circles and buses, and switching the visible panels. They
 * also read the seek bar and switch filters, and report which panels are open. MapViewState calls
 * showLoading() and showView() on it to restore the screen it recorded.
 */
package welvaren.com.vindentest.map.views;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.hannesdorfmann.mosby.mvp.MvpView;

import welvaren.com.vindentest.comments.models.Comment;
import welvaren.com.vindentest.map.events.OnDownRouteLoaded;
import welvaren.com.vindentest.map.events.OnRouteIntersectionLoaded;
import welvaren.com.vindentest.map.events.OnTakeRouteLoaded;
import welvaren.com.vindentest.map.models.Bus;
import welvaren.com.vindentest.map.models.Place;
import welvaren.com.vindentest.map.models.Route;
import welvaren.com.vindentest.map.network.BusUbicationResponseWrapper;
import welvaren.com.vindentest.sync.VersionResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * @class MapVista
 * vista donde se visualiza el mapa
 * proporciona operaciones para pintar rutas, puntos de interés, posición del usuario
 * y activa el menú
 * */
public interface MapVista extends MvpView {

	/**
	 * Called by MapViewState.apply when the recorded state is loading.
	 */
	void showLoading();

	/**
	 * Called by MapViewState.apply for the default map state.
	 */
	void showView();

	void clearMap();

	void setMarkerPlaceActive(Place place);

    void setMarkerSiteActive(Place site);

	void setBusTimerStay(float time);

    //Set routes to the spinner
    void setRoutes(List<Route> routes);

    void setFavoriteRoute(Route route);

    //Set places to the view
    void setPlaces(List<Place> places);

    //Set favorite routes to the view
    void setFavorites(List<Route> favorites);

    void setSiteMarkerActive(Marker marker);

    void setPlaceMarkerActive(Marker marker);

    /**
     * The only marker setter here that returns a value, a Long.
     */
    Long setBusMarkerActive(Marker marker);

    /**
     * Each marker kind (bus, site and place) has both a remove call and a reset call.
     */
    void removeBusMarkers();
    void removeSiteMarkers();
    void removePlaceMarkers();

    void resetSiteMarkers();
    void resetPlaceMarkers();
    void resetBuseMarkers();

    void removeRoutePolylines();

    void showPointOriginDialog();

    void showPointDestinyDialog();

    //Get the time seek bar value
    int getTimeSeekbarProgress();

    //Get the distance seek bar value
    int getDistanceSeekbarProgress();

    /**
     * Pairs with the seek bar readers above, giving one switch query for distance and one for
     * time.
     */
    boolean isDistanceSwitchEnabled();

    boolean isTimeSwitchEnabled();

    void moveToOnMap(LatLng latLng);

    void removeDestinyMarker();

    void removeOriginMarker();

    void drawMyLocationMarker(LatLng latLng);

    void drawOriginMarker(LatLng latLng);

    void drawDestinyMarker(LatLng latLng);

    void removeDownRouteMarker();

    void drawCircle(LatLng latLng);

	void drawRoute(Route route);

	/**
	 * Route markers take the loaded event objects directly, so the view reads what it draws from
	 * those events.
	 */
	void drawDownRouteMarker(OnDownRouteLoaded onDownRouteLoaded);

    void drawTakeRouteMarker(OnTakeRouteLoaded onTakeRouteLoaded);

    void removeTakeRouteMarker();

    void drawIntersectionMarker(OnRouteIntersectionLoaded onRouteIntersectionLoaded);

    void removeTransbordMarker();

    /**
     * Erases a whole list of routes in one call, where eraseRoute below takes a single route.
     */
    void eraseRouteIndirect(ArrayList<Route> routeList);

	void eraseRoute(Route route);

    /**
     * Start and end route markers are removed by route id rather than by Route object.
     */
    void removeEndRouteMarker(long routeId);

    void removeStartRouteMarker(long routeId);

    void drawSite(Place place);

	void drawPlace(Place place);

	void setComments(List<Comment> comments);

	/**
	 * Takes a network response item, while updateBusDetailView below takes the Bus model.
	 */
	void drawBus(BusUbicationResponseWrapper.BusUbicationResponse busPosition);

	void updateBusDetailView(Bus b);

	void updatePlaceDetailView(Place place);

	void showVersion(VersionResponse version);

    /**
     * The place detail, comment list, place list and bus detail queries each have a matching show
     * call further down.
     */
    boolean isPlaceDetailViewShown();

    boolean isCommentListViewShown();

    boolean isPlaceListViewShown();

    boolean isNotificationViewShown();

    boolean isBusDetailViewShown();

	void showCommentList();

	void showPlaceDetailsView();

	void showPlacesList();

	void showRoutesList();

	void showBusDetailView();

	void showNotificationSettings();

	void showNotification(String message);

	/**
	 * Overloaded by showMessage(String) at the end of the interface; this form takes no text.
	 */
	void showMessage();

	void finishActionMode();

	void setZoomLevel(int level);

	void setPointToPointMode(boolean mode);

	void setActiveFavoriteButton(boolean mode);

	void setFavoriteMode(boolean mode);

	void showFabButtons();

	void hideFabButtons();

	boolean isActiveBusButton();

	void setTitleHandleView(String title);

	void setSubtitleHandleView(String subtitle);

    void showMessage(String message);
}
