/*
 * Drives the map screen by sending user actions to the interactor and turning the Otto bus events
 * that come back into calls on the attached MapVista. The presenter registers on the bus in
 * attachView and unregisters in detachView, so its @Subscribe handlers receive events only between
 * those calls. A typical flow is loadCurrentLocation, then OnNewLocation stores the location and
 * calls loadRoutes, then OnRoutesLoaded lists the routes, and then setSelectedRoute and
 * setStateRoute load and draw a chosen route. The presenter keeps state shared across calls: the
 * current location, the loaded routes, the selected route, place and stop, the point-to-point
 * origin and destination, and a history of readings for each bus. Bus position events draw the
 * buses, update the timer of the tapped bus and raise arrival alerts for the selected stop.
 */
package welvaren.com.vindentest.map.presenters;

import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;
import com.squareup.otto.Subscribe;

import welvaren.com.vindentest.ads.events.OnShowAd;
import welvaren.com.vindentest.comments.models.CommentType;
import welvaren.com.vindentest.map.events.OnBusStopsLoaded;
import welvaren.com.vindentest.map.events.OnBusesLoaded;
import welvaren.com.vindentest.map.events.OnBusesUbicationLoaded;
import welvaren.com.vindentest.map.events.OnCommentsMapLoaded;
import welvaren.com.vindentest.map.events.OnDownLoadVersionLoaded;
import welvaren.com.vindentest.map.events.OnDownRouteLoaded;
import welvaren.com.vindentest.map.events.OnFavoriteRouteLoadError;
import welvaren.com.vindentest.map.events.OnFavoriteRouteLoaded;
import welvaren.com.vindentest.map.events.OnNewLocation;
import welvaren.com.vindentest.map.events.OnPlacesLoaded;
import welvaren.com.vindentest.map.events.OnRouteIndirectLoadedError;
import welvaren.com.vindentest.map.events.OnRouteIntersectionLoaded;
import welvaren.com.vindentest.map.events.OnRoutePointLoaded;
import welvaren.com.vindentest.map.events.OnRoutesLoadError;
import welvaren.com.vindentest.map.events.OnRoutesLoaded;
import welvaren.com.vindentest.map.events.OnTakeRouteLoaded;
import welvaren.com.vindentest.map.events.OnVersionResponseLoaded;
import welvaren.com.vindentest.map.events.OnVersionResponseLoadedError;
import welvaren.com.vindentest.map.helpers.MapUtil;
import welvaren.com.vindentest.map.interactors.MapInteractor;
import welvaren.com.vindentest.map.interactors.MapInteractorImpl;
import welvaren.com.vindentest.map.models.Bus;
import welvaren.com.vindentest.map.models.Place;
import welvaren.com.vindentest.map.models.Route;
import welvaren.com.vindentest.map.network.BusUbicationResponseWrapper;
import welvaren.com.vindentest.map.views.MapVista;
import welvaren.com.vindentest.shared.SessionManager;
import welvaren.com.vindentest.sync.VersionResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

public class MapPresenterImpl extends MvpBasePresenter<MapVista> implements MapPresenter {

    private static final String TAG = MapPresenterImpl.class.getSimpleName();

    /**
     * Bundle key read by setArgs for a route that should open in favorite mode.
     */
    private static final String ARG_ROUTE_ID = "route_id";
    /**
     * Sentinel used both as the bundle default in setArgs and as the "nothing pending" value of
     * mFavoriteRouteId, so a route id of -1 can't be requested through either path.
     */
    private static final long INVALID_ID = -1;

    private MapInteractor mInteractor;
    private com.squareup.otto.Bus mBus;
    private SessionManager mSessionManager;

    /**
     * Null until the first OnNewLocation, and loadRoutes does nothing while it is null;
     * setCurrentLocation changes this same object in place instead of replacing it.
     */
    private Location mCurrentLocation;
    /**
     * Replaced on each OnRoutesLoaded; its size is the "de N" part of the subtitle.
     */
    private List<Route> mRoutes = new ArrayList<>();
    /**
     * INVALID_ID means no favorite route is pending for the next loadRoutes.
     */
    private long mFavoriteRouteId = INVALID_ID;
    /**
     * Target stop for arrival alerts in onBusesUbicationLoaded; set when a bus stop is selected
     * and cleared when the user backs out of the notification view.
     */
    private Place mSelectedBusStop;
    /**
     * These hold successive readings within the seekbar limits and are used to notify only while a
     * bus keeps approaching.
     */
    // The last readings below the alert limits, by bus chip id, so each bus is compared only with
    // itself.
    HashMap<Long, ArrayList<Float>> timesByBus = new HashMap<>();
    HashMap<Long, ArrayList<Double>> distancesByBus = new HashMap<>();
    /**
     * Point-to-point origin, null when not chosen; setPoint sets it on the first tap and it is
     * always set before mPointDestiny.
     */
    private LatLng mPointOrigin;
    /**
     * Point-to-point destination; onPointToPointClicked and setCurrentLocation clear it together
     * with the origin.
     */
    private LatLng mPointDestiny;
    /**
     * Set by setSelectedRoute; the place, stop and comment loads skip the request while it is
     * null, and setFavorite needs it to be set.
     */
    private Route mSelectedRoute;
    private Place mSelectedPlace;
    // Empty until the buses' details arrive; a bus marker can be tapped before that.
    private List<Bus> mBuses = new ArrayList<>();
    /**
     * Number of routes the view reports as shown; it is the first number in the "(Mostrando X de
     * N)" subtitle.
     */
    private int VISIBLEROUTES = 0;
    private int ROUTESSIZE = 0;
    /**
     * Chip id of the last tapped bus marker, or null when the last tap hit a non-bus marker; only
     * that bus's arrival timer is updated.
     */
    private Long chipId;
    /**
     * True in point-to-point mode; setStateRoute uses it to pick origin and destination markers or
     * my-location markers when it redraws the points.
     */
    private boolean mode;

    @Inject
    public MapPresenterImpl(MapInteractorImpl interactor, com.squareup.otto.Bus bus, SessionManager sessionManager) {
        mInteractor = interactor;
        mBus = bus;
        mSessionManager = sessionManager;
    }

    @Override
    public void visibleRoutesCount(int count) {
        // Only stores the count; the subtitle shows it the next time setSelectedRoute or
        // setStateRoute runs.
        this.VISIBLEROUTES = count;
    }

    @Override
    public boolean isPointToPoint(boolean state) {
        this.mode = state;
        return mode;
    }

    @Override
    public void selectFavorite(Route route) {

    }

    @Override
    public void loadFavorites(boolean state) {

    }



    @Override
    public void addFavorite(long idRoute) { mInteractor.addFavorite(idRoute); }

    @Override
    public void removeFavorite(long idRoute) {
        mInteractor.removeFavorite(idRoute);
    }

    @Override
    public void setArgs(Bundle args) {
        // A bundle without route_id, or with route_id set to -1, leaves the pending favorite id
        // unchanged.
        if (args != null && args.getLong(ARG_ROUTE_ID, INVALID_ID) != INVALID_ID) {
            mFavoriteRouteId = args.getLong(ARG_ROUTE_ID);
        }
    }

    @Override
    public void loadCurrentLocation() {
        // The loading indicator depends on an attached view, but the request is always sent; the
        // result comes back as OnNewLocation.
        if (isViewAttached()) {
            getView().showLoading();
        }
        mInteractor.loadCurrentLocation();
    }

    @Override
    public void loadRoutes() {
        // Does nothing before the first location event, so an early call has no effect.
        if (isViewAttached() && getView() != null && mCurrentLocation != null) {
            getView().showLoading();
            getView().clearMap();
            // The map is cleared first, then redrawn around the current location, and the camera
            // is moved there.
            getView().drawCircle(new LatLng(mCurrentLocation.getLatitude(), mCurrentLocation.getLongitude()));
            getView().drawMyLocationMarker(new LatLng(mCurrentLocation.getLatitude(), mCurrentLocation.getLongitude()));
            getView().moveToOnMap(new LatLng(mCurrentLocation.getLatitude(), mCurrentLocation.getLongitude()));
            getView().hideFabButtons();
            // A pending favorite is used only once: only that route is loaded and the id is reset,
            // so the next call searches nearby routes again.
            if (mFavoriteRouteId != INVALID_ID) {
                getView().setFavoriteMode(true);
                mInteractor.loadFavoriteRoute(mFavoriteRouteId);
                mFavoriteRouteId = INVALID_ID;
            } else {
                // The nearby search uses the radius and city stored in the session.
                mInteractor.loadRoutes(mCurrentLocation.getLatitude(), mCurrentLocation.getLongitude(), mSessionManager.getRadioInMeters(), mSessionManager.getCityId());
            }
            // Bus position updates stop because the list of routes is being rebuilt.
            mInteractor.removeBusLocationUpdates();
        }
    }

    @Override
    public void loadFavoriteRoute(long idRoute) {
        if (isViewAttached()) {
            getView().showLoading();
        }
        mInteractor.loadFavoriteRoute(idRoute);
    }

    @Override
    public void removeBusLocationUpdates() {
        mInteractor.removeBusLocationUpdates();
    }

    @Override
    public void setCurrentLocation(LatLng latLng) {
        // Does nothing before the first location arrives. Clearing both points ends point-to-point
        // mode, so later redraws treat the search as centered on this location.
        if (mCurrentLocation != null) {
            mCurrentLocation.setLatitude(latLng.latitude);
            mCurrentLocation.setLongitude(latLng.longitude);
            mPointOrigin = null;
            mPointDestiny = null;
        }
    }

    @Override
    public void setFavoriteRouteId(long idRoute) {
        mFavoriteRouteId = idRoute;
    }

    @Override
    public void setSelectedPlace(Place place) {
        // Stops and other places are kept apart because only a selected stop drives the arrival
        // alerts.
        if (place.isBusStop()) {
            mSelectedBusStop = place;
        } else {
            mSelectedPlace = place;
        }
        if (isViewAttached())
            if (getView().isActiveBusButton()) {
                getView().setMarkerPlaceActive(place);
                getView().showNotificationSettings();
            } else {
                if (place.isBusStop()) {
                    getView().setMarkerPlaceActive(place);
                } else {
                    getView().setMarkerSiteActive(place);
                }
                getView().updatePlaceDetailView(place);
                getView().showPlaceDetailsView();
            }

    }

    @Override
    public void setSelectedRoute(Route route) {
        mSelectedRoute = route;
        if (isViewAttached()) {
            getView().setTitleHandleView(mSelectedRoute.getName());
            getView().setSubtitleHandleView(null);
            getView().showFabButtons();
            // With 2 routes reported visible out of 5 loaded, this shows "(Mostrando 2 de 5)".
            getView().setSubtitleHandleView("(Mostrando " + VISIBLEROUTES + " de " + mRoutes.size() + ")");

            // In a point-to-point search the FAB buttons shown just above are hidden again.
            if (mPointOrigin != null && mPointDestiny != null) {
                getView().hideFabButtons();
            }
            getView().setActiveFavoriteButton(mSelectedRoute.isFavorite());
        }
    }

    @Override
    public void setStateRoute(Route route, boolean state) {
        route.setIsActive(state);
        int count = 0;
        if (isViewAttached()) {
            if (route.isActive()) {
                getView().showLoading();
                getView().hideFabButtons();
                // A route without a relation string is loaded by its id; a route with one is
                // loaded through the indirect request keyed by that string. Both points are null
                // unless a point-to-point search is under way.
                if (TextUtils.isEmpty(route.getRelation())) {
                    mInteractor.loadRoutePointsRequest(route.getRouteId(), mPointOrigin, mPointDestiny);
                } else {
                    mInteractor.loadRoutePointsIndirectRequest(route.getRelation(), mPointOrigin, mPointDestiny);
                }
            } else {
                // Turning a route off outside point-to-point mode removes the route, every marker
                // kind and the bus updates; otherwise the map is cleared and the chosen points are
                // redrawn.
                if (mPointOrigin == null && mPointDestiny == null) {
                    getView().eraseRoute(route);
                    getView().removeTakeRouteMarker();
                    getView().removeDownRouteMarker();
                    getView().removePlaceMarkers();
                    getView().removeSiteMarkers();
                    getView().removeBusMarkers();
                    mInteractor.removeBusLocationUpdates();
                } else {
                    if(mode) {
                        getView().clearMap();
                        // setPoint always sets the origin before the destination and both are
                        // cleared together, so here the origin is set.
                        LatLng mAux2 = new LatLng(mPointOrigin.latitude, mPointOrigin.longitude);

                        // Before the destination is tapped only the origin is drawn again.
                        if (mPointDestiny != null) {
                            LatLng mAux = new LatLng(mPointDestiny.latitude, mPointDestiny.longitude);
                            getView().drawCircle(mAux);
                            getView().drawDestinyMarker(mAux);
                        }
                        getView().drawCircle(mAux2);
                        getView().drawOriginMarker(mAux2);
                    } else {
                        getView().clearMap();
                        getView().drawCircle(new LatLng(mPointOrigin.latitude, mPointOrigin.longitude));
                        if (mPointDestiny != null) {
                            getView().drawCircle(new LatLng(mPointDestiny.latitude, mPointDestiny.longitude));
                            getView().drawMyLocationMarker(new LatLng(mPointDestiny.latitude, mPointDestiny.longitude));
                        }

                        getView().drawMyLocationMarker(new LatLng(mPointOrigin.latitude, mPointOrigin.longitude));
                        // In this mode the cleared route is also erased as an indirect route.
                        getView().eraseRouteIndirect(null);
                    }
                }
            }
            for (Route r : mRoutes) {
                if (r.isActive()) {
                    count = count + 1;
                }
            }
            if (mFavoriteRouteId != INVALID_ID) {
            }
            getView().setSubtitleHandleView("(Mostrando " + VISIBLEROUTES + " de " + mRoutes.size() + ")");


        }
    }
    @Override
    public void setFavorite() {
        if (isViewAttached()) {
            // The favorite state is flipped in three places together: the view button, the
            // interactor and the route's own flag.
            if (mSelectedRoute.isFavorite()) {
                getView().setActiveFavoriteButton(false);
                mInteractor.removeFavoriteRoute(mSelectedRoute.getRouteId());
                mSelectedRoute.setIsFavorite(false);
            } else {
                getView().setActiveFavoriteButton(true);
                mInteractor.addFavoriteRoute(mSelectedRoute.getRouteId());
                mSelectedRoute.setIsFavorite(true);
            }
        }
    }

    /**
     * Place, bus and comment lists go back to the routes list, and place details go back to the
     * places list. The notification view goes back to the stop list and drops the selected stop,
     * which ends its arrival alerts.
     */
    @Override
    public void onBackClicked() {
        if (isViewAttached()) {
            if (getView().isPlaceListViewShown() || getView().isBusDetailViewShown() || getView().isCommentListViewShown()) {
                getView().setTitleHandleView("Rutas");
                getView().showRoutesList();
            } else if (getView().isPlaceDetailViewShown()) {
                getView().setTitleHandleView("Sitios de interés");
                getView().showPlacesList();
            } else if (getView().isNotificationViewShown()) {
                mSelectedBusStop = null;
                getView().setTitleHandleView("Paraderos");
                getView().showPlacesList();
            }
        }
    }

    @Override
    public void onMarkerClick(Marker marker) {
        if (isViewAttached()) {
            // The first call only yields the chip id (null for a non-bus marker); the marker is
            // set active again after the other bus markers are reset.
            chipId = getView().setBusMarkerActive(marker);
            if (chipId != null) {
                getView().resetBuseMarkers();
                getView().setBusMarkerActive(marker);
                // Each bus whose chip matches opens the detail view; with no match the view is
                // left as it is.
                for(Bus b: mBuses){
                    if (b.getChipId() == chipId) {
                        getView().updateBusDetailView(b);
                        getView().showBusDetailView();
                    }
                }
            } else {
                // A non-bus marker may be a place or a site, so both highlight calls are made.
                getView().resetPlaceMarkers();
                getView().resetSiteMarkers();
                getView().setPlaceMarkerActive(marker);
                getView().setSiteMarkerActive(marker);
            }
        }
    }

    @Override
    public void onPointToPointClicked() {
        // Starts a fresh point-to-point search: the next two setPoint calls choose the origin and
        // then the destination. The ad event is posted whether or not a view is attached.
        mPointOrigin = null;
        mPointDestiny = null;
        if (isViewAttached()) {
            getView().clearMap();
            getView().hideFabButtons();
            getView().showPointOriginDialog();
        }
        mBus.post(new OnShowAd());
    }

    @Override
    public void setPoint(LatLng latLng) {
        // The first tap sets the origin. Every later tap, including a third one, replaces the
        // destination and starts a new search.
        if (mPointOrigin == null) {
            mPointOrigin = latLng;
            getView().drawCircle(new LatLng(mPointOrigin.latitude, mPointOrigin.longitude));
            if (isViewAttached()) {
                getView().drawOriginMarker(latLng);
                getView().showPointDestinyDialog();
            }
        } else {
            if (isViewAttached()) {
                getView().drawDestinyMarker(latLng);
            }
            mPointDestiny = latLng;
            getView().drawCircle(new LatLng(mPointDestiny.latitude, mPointDestiny.longitude));
        }
        // Routes are searched only once both points are set.
        if (mPointOrigin != null && mPointDestiny != null) {
            if (isViewAttached()) {
                getView().showLoading();
                getView().removeRoutePolylines();
                getView().setPointToPointMode(false);
            }
            mInteractor.loadRoutes(mPointOrigin, mPointDestiny, mSessionManager.getRadioInMeters(), mSessionManager.getCityId());
        }
    }

    @Override
    public void loadPlaces() {
        if (isViewAttached()) {
            getView().removePlaceMarkers();
            getView().removeSiteMarkers();
            getView().removeBusMarkers();
        }
        mBus.post(new OnShowAd());
        // Bus updates stop while places are shown; without a selected route only the markers are
        // cleared.
        mInteractor.removeBusLocationUpdates();
        if (mSelectedRoute != null) {
            mInteractor.loadPlaces(mSelectedRoute.getPlaceIds());
        }
    }

    @Override
    public void loadBusStops() {
        if (isViewAttached()) {
            getView().removePlaceMarkers();
            getView().removeSiteMarkers();
            getView().removeBusMarkers();
        }
        mInteractor.removeBusLocationUpdates();
        if (mSelectedRoute != null) {
            mInteractor.loadBusStops(mSelectedRoute.getBusStopIds());
        }
    }

    @Override
    public void loadBusStopsWithBuses() {
        getView().removePlaceMarkers();
        getView().removeSiteMarkers();

        if (mSelectedRoute != null) {
            // Stops are requested through loadPlaces, so they come back as OnPlacesLoaded, which
            // draws them as stops when the bus button is active. loadUnits fills mBuses for marker
            // taps, and loadUnitsUbication requests the bus positions.
            mInteractor.loadPlaces(mSelectedRoute.getBusStopIds());

            mInteractor.loadUnits(mSelectedRoute.getRouteId());
            mInteractor.loadUnitsUbication(mSelectedRoute.getRouteId());
        }
    }

    @Override
    public void loadUnits(long idRoute) {
        if (isViewAttached()) {
            getView().removePlaceMarkers();
            getView().removeSiteMarkers();
            getView().removeBusMarkers();
        }
        // Requests both the bus details (OnBusesLoaded) and their positions
        // (OnBusesUbicationLoaded) for the given route.
        mInteractor.loadUnits(idRoute);
        mInteractor.loadUnitsUbication(idRoute);
    }

    @Override
    public void clearUnits() {
        if (isViewAttached()) {
            getView().removePlaceMarkers();
            getView().removeSiteMarkers();
            getView().removeBusMarkers();
            // The interactor is cleared only while a view is attached.
            mInteractor.clearUnits();
        }
    }

    @Override
    public void loadComments(int page) {
        if (isViewAttached()) {
            getView().removePlaceMarkers();
            getView().removeSiteMarkers();
            getView().removeBusMarkers();
        }
        mInteractor.removeBusLocationUpdates();
        if (mSelectedRoute != null) {
            // Loads route comments for the selected route; the page number is passed through as
            // given.
            mInteractor.loadComments(CommentType.ROUTE, mSelectedRoute.getRouteId(), page);
        }
    }

    @Override
    public void downLoadVersion(VersionResponse versionResponse) {
        getView().showLoading();
        // The result comes back as OnDownLoadVersionLoaded, which hides the loading state.
        mInteractor.downLoadVersion(versionResponse);
    }

    @Override
    public void clearScreen() {
        if (getView() != null) {
            getView().clearMap();
        }
    }

    @Subscribe
    public void onDownLoadVersionLoaded(OnDownLoadVersionLoaded event) {
        getView().showView();
    }

    @Subscribe
    public void onLocationLoaded(OnNewLocation event) {
        Log.d(TAG, event.getMyLocation().toString());
        // Each new location replaces the stored one and reloads the routes.
        mCurrentLocation = event.getMyLocation();
        loadRoutes();
    }

    public Location getLoadedLocation() {
        // Returns the same object that setCurrentLocation changes in place, or null before the
        // first location event.
        return mCurrentLocation;
    }

    @Subscribe
    public void onRoutesLoaded(OnRoutesLoaded event) {
        this.mRoutes = event.getRoutes();
        if (isViewAttached()) {
            getView().showView();
            getView().setTitleHandleView("Rutas");
            // No route is active yet after a load, so the subtitle starts at "Mostrando 0".
            getView().setSubtitleHandleView("(Mostrando 0 de " + event.getRoutes().size() + ")");
            getView().setRoutes(event.getRoutes());
            getView().hideFabButtons();
            getView().showRoutesList();
        }
    }

    @Subscribe
    public void onRoutesLoadError(OnRoutesLoadError event) {
        if (isViewAttached()) {
            getView().showView();
            getView().showMessage("Ocurrio un error con la búsqueda de rutas.");
            getView().showRoutesList();
        }
    }

    @Subscribe
    public void onRoutePointLoaded(OnRoutePointLoaded event) {
        getView().showView();
        getView().drawRoute(event.getRoute());
    }

    @Subscribe
    public void onRouteIntersectionLoaded(OnRouteIntersectionLoaded event) {
        getView().showView();
        getView().drawIntersectionMarker(event);
    }

    @Subscribe
    public void onTakeRouteLoaded(OnTakeRouteLoaded event) {
        getView().showView();
        getView().drawTakeRouteMarker(event);
    }

    @Subscribe
    public void onDownRouteLoaded(OnDownRouteLoaded event) {
        getView().showView();
        getView().drawDownRouteMarker(event);
    }

    @Subscribe
    public void onFavoriteRouteLoaded(OnFavoriteRouteLoaded event) {
        if (isViewAttached()) {
            getView().showView();
            getView().setTitleHandleView(event.getRoute().getName());
            getView().setFavoriteRoute(event.getRoute());
            getView().showRoutesList();
        }
    }

    @Subscribe
    public void onFavoriteRouteLoadError(OnFavoriteRouteLoadError event) {
        if (isViewAttached()) {
            getView().showView();
            getView().showMessage(event.getErrorMessage());
        }
    }

    @Subscribe
    public void onVersionResponseLoadedError(OnVersionResponseLoadedError event) {
        if (isViewAttached()) {
            getView().showView();
            getView().showMessage(event.getErrorMessage());
        }
    }

    @Subscribe
    public void onRouteIndirectLoadedError(OnRouteIndirectLoadedError event) {
        if (isViewAttached()) {
            getView().showView();
            getView().showMessage(event.getErrorMessage());
        }
    }

    @Subscribe
    public void onPlacesLoaded(OnPlacesLoaded event) {
        if (isViewAttached()) {
            getView().setPlaces(event.getPlaces());
            getView().showPlacesList();
            getView().setSubtitleHandleView(null);
            // This event serves both places and stops. The bus button decides whether they are
            // drawn as stops (followed by a position request) or as sites.
            if (event.getPlaces().size() > 0) {
                if (getView().isActiveBusButton()) {
                    getView().setTitleHandleView("Listado de paraderos");
                    for (Place place : event.getPlaces()) {
                        getView().drawPlace(place);
                    }
                    // Bus positions are requested only after the stops have been drawn.
                    mInteractor.loadUnitsUbication(mSelectedRoute.getRouteId());
                } else {
                    getView().setTitleHandleView("Sitios de interés");
                    for (Place place : event.getPlaces()) {
                        getView().drawSite(place);
                    }
                }

            } else {
                if (getView().isActiveBusButton()) {
                    getView().setTitleHandleView("0 listado de paraderos encontrados");
                } else {
                    getView().setTitleHandleView("0 sitios de interés encontrados");
                    getView().setSubtitleHandleView(null);
                }

            }
        }
    }

    @Subscribe
    public void onCommentsLoaded(OnCommentsMapLoaded event) {
        if (isViewAttached()) {
            getView().setComments(event.getComments());
            getView().showCommentList();
            getView().setSubtitleHandleView(null);
            if (event.getComments().size() > 0) {
                getView().setTitleHandleView("Comentarios");
            } else {
                getView().setTitleHandleView("Comentarios");
                getView().setSubtitleHandleView(null);
            }
        }
    }

    @Subscribe
    public void onBusStopsLoaded(OnBusStopsLoaded event) {
        if (isViewAttached()) {
            getView().setPlaces(event.getBusStops());
            getView().showPlacesList();
            getView().setSubtitleHandleView(null);
            if (event.getBusStops().size() > 0) {
                getView().setTitleHandleView("Paraderos");
                for (Place place : event.getBusStops()) {
                    getView().drawPlace(place);
                }
            } else {
                getView().setTitleHandleView("0 paraderos encontrados");
                getView().setSubtitleHandleView(null);
            }
        }
    }

    @Subscribe
    public void onBusesLoaded(OnBusesLoaded event) {
        // Stored for onMarkerClick, which looks up the tapped bus by chip id.
        mBuses = event.getBuses();
    }

    @Subscribe
    public void onBusesUbicationLoaded(OnBusesUbicationLoaded event) {
        if (isViewAttached()) {
            for (BusUbicationResponseWrapper.BusUbicationResponse ubi : event.getUbications()) {
                if (chipId != null && chipId == ubi.getChipId()) {
                    // The timer of the tapped bus measures the time to the user's current
                    // location, not to the selected stop.
                    float time = MapUtil.getTimeBetween(new LatLng(ubi.getLatitude(), ubi.getLongitude()), new LatLng(mCurrentLocation.getLatitude(), mCurrentLocation.getLongitude()), ubi.getVelocity());
                    getView().setBusTimerStay(time);
                }
                getView().drawBus(ubi);
                // Both histories are created together on the first reading of each chip id.
                if (!distancesByBus.containsKey(ubi.getChipId())) {
                    distancesByBus.put(ubi.getChipId(), new ArrayList<Double>());
                    timesByBus.put(ubi.getChipId(), new ArrayList<Float>());
                }
                ArrayList<Double> distances = distancesByBus.get(ubi.getChipId());
                ArrayList<Float> times = timesByBus.get(ubi.getChipId());
                // Notify only while the bus keeps approaching the selected stop; reset the history otherwise
                if (mSelectedBusStop != null && getView().isDistanceSwitchEnabled()) {
                    double distance = MapUtil.getDistanceBetween(new LatLng(ubi.getLatitude(), ubi.getLongitude()), new LatLng(mSelectedBusStop.getLatitude(), mSelectedBusStop.getLongitude()));
                    // The distance is truncated to whole meters before it is compared with the
                    // seekbar limit.
                    if ((int) distance < getView().getDistanceSeekbarProgress()) {
                        // With a 500 m limit, readings 450 then 420 notify at 420. A later 430
                        // empties the history without notifying, and the next reading in range is
                        // only recorded. Each bus has a list of its own.
                        if (distances.size() > 0) {
                            if (distances.get(distances.size() - 1) >= distance) {
                                getView().showNotification("El camión está a " + (int) distance + " m.");
                                distances.add(distance);
                            } else {
                                distances.clear();
                            }
                        } else {
                            distances.add(distance);
                        }
                    }
                    // Every reading is logged, including readings outside the limit.
                    Log.d(TAG, "El camión está a " + (int) distance + " m.");
                }
                if (mSelectedBusStop != null && getView().isTimeSwitchEnabled()) {
                    float time = MapUtil.getTimeBetween(new LatLng(ubi.getLatitude(), ubi.getLongitude()), new LatLng(mSelectedBusStop.getLatitude(), mSelectedBusStop.getLongitude()), ubi.getVelocity());
                    // The time is not truncated. With a limit of 10, readings 8 then 7.5 notify at
                    // 7.5 as "7.50 minutos"; a later 9 empties the history without notifying.
                    if (time < getView().getTimeSeekbarProgress()) {
                        if (times.size() > 0) {
                            if (times.get(times.size() - 1) >= time) {
                                getView().showNotification("Tiempo de llegada de camión: " + String.format("%.02f", time) + " minutos");
                                times.add(time);
                            } else {
                                times.clear();
                            }
                        } else {
                            times.add(time);
                        }
                    }
                    Log.d(TAG, "Tiempo de llegada de camión: " + String.valueOf(time) + " minutos");
                }
            }
        }
    }

    @Subscribe
    public void onVersionResponseLoaded(OnVersionResponseLoaded event) {
        if (isViewAttached()) {
            // A null response is ignored.
            if (event.getVersionResponse() !=null){
                getView().showVersion(event.getVersionResponse());
            }
        }
    }

    @Override
    public void detachView(boolean retainInstance) {
        // Unregistering before the base detach stops events once the view is leaving.
        mBus.unregister(this);
        super.detachView(retainInstance);
    }

    @Override
    public void attachView(MapVista view) {
        super.attachView(view);
        // Registering after the base attach means getView is already set when the first event
        // arrives.
        mBus.register(this);
    }
}
