/*
 * Runs the map screen for both nearby-route search and point-to-point search, as a Mosby presenter
 * over a MapVista view. View actions call the public methods, which update the view and ask the
 * MapInteractor to load data. The results come back as Otto events, handled by the @Subscribe
 * methods, and those are delivered only between attachView and detachView. Fields shared by both
 * sides tie a request to its later event. They hold the current location, the loaded routes and
 * buses, the selected route, place and bus stop, the origin and destiny points and the tapped bus
 * chip id. For example, a location event calls loadRoutes, whose OnRoutesLoaded result fills
 * mRoutes, and later bus position events raise alerts measured against the selected bus stop.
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

public class MapPresenterPointToPointImpl extends MvpBasePresenter<MapVista> implements MapPresenter {

    /**
     * Log tag for the location and the per-bus alert readings written to logcat.
     */
    private static final String TAG = MapPresenterPointToPointImpl.class.getSimpleName();
    /**
     * Bundle key that setArgs reads for a favorite route to open when the map starts.
     */
    private static final String ARG_ROUTE_ID = "route_id";
    /**
     * Sentinel for "no favorite route requested"; loadRoutes puts mFavoriteRouteId back to this
     * value after using it.
     */
    private static final long INVALID_ID = -1;

    private MapInteractor mInteractor;
    private com.squareup.otto.Bus mBus;
    private SessionManager mSessionManager;
    /**
     * Last location from OnNewLocation. While it is null, loadRoutes requests nothing and
     * setCurrentLocation has no effect; the bus arrival timer in onBusesUbicationLoaded measures
     * to it.
     */
    private Location mCurrentLocation;
    /**
     * Replaced as a whole by each OnRoutesLoaded; its size is the total shown in the "(Mostrando X
     * de Y)" subtitle.
     */
    private List<Route> mRoutes = new ArrayList<>();
    // Empty until the buses' details arrive; a bus marker can be tapped before that.
    private List<Bus> mBuses = new ArrayList<>();
    /**
     * Set by setArgs or setFavoriteRouteId and used once by loadRoutes, which then loads that
     * favorite instead of the routes near the user.
     */
    private long mFavoriteRouteId = INVALID_ID;

    /**
     * Set by setSelectedRoute. The place, bus stop and comment loaders skip their request while it
     * is null; setFavorite and onPlacesLoaded read it without a null check.
     */
    private Route mSelectedRoute;
    private Place mSelectedPlace;
    /**
     * Bus stop that the distance and time alerts measure to; set by setSelectedPlace for places
     * flagged as bus stops, cleared by onBackClicked.
     */
    private Place mSelectedBusStop;
    /**
     * Point-to-point ends: setPoint fills the origin first, then the destiny, and once both are
     * set it requests routes between them. onPointToPointClicked and setCurrentLocation reset both
     * to null.
     */
    private LatLng mPointOrigin, mPointDestiny;
    /**
     * Stored by isPointToPoint; setStateRoute uses it to pick the marker style when redrawing the
     * chosen points.
     */
    private boolean mode;
    /**
     * These hold the last readings that fell below the alert thresholds in onBusesUbicationLoaded,
     * a list for each bus chip id. A list is cleared when a reading grows.
     */
    HashMap<Long, ArrayList<Float>> timesByBus = new HashMap<>();
    HashMap<Long, ArrayList<Double>> distancesByBus = new HashMap<>();
    /**
     * Chip id of the bus marker last tapped, or null when the tapped marker was not a bus; only
     * this bus updates the arrival timer in onBusesUbicationLoaded.
     */
    private Long chipId;

    /**
     * VISIBLEROUTES is reported by the view through visibleRoutesCount and is shown as the first
     * number of the routes subtitle.
     */
    private int VISIBLEROUTES = 0, ROUTESSIZE = 0;

    @Override
    public void visibleRoutesCount(int visibleRoutes) {
        this.VISIBLEROUTES = visibleRoutes;
    }

    @Override
    public boolean isPointToPoint(boolean isPointToPoint) {
        // Stores the flag and returns it unchanged.
        mode = isPointToPoint;
        return mode;
    }

    @Override
    public void selectFavorite(Route route) {

    }

    @Override
    public void loadFavorites(boolean state) {

    }

    @Override
    public void addFavorite(long routeId) {
        mInteractor.addFavorite(routeId);
    }

    @Override
    public void removeFavorite(long routeId) {
        mInteractor.removeFavorite(routeId);
    }

    /**
     * Injected with the concrete MapInteractorImpl, which is kept behind the MapInteractor
     * interface.
     */
    @Inject
    public MapPresenterPointToPointImpl(MapInteractorImpl interactor,
                                        com.squareup.otto.Bus bus,
                                        SessionManager sessionManager) {
        mInteractor = interactor;
        mBus = bus;
        mSessionManager = sessionManager;
    }

    @Override
    public void setArgs(Bundle args) {
        if (args != null) {
            // Bundle.getLong returns 0 for a missing key, so only an explicit -1 leaves the field
            // as it was.
            if (args.getLong(ARG_ROUTE_ID) != INVALID_ID) {
                mFavoriteRouteId = args.getLong(ARG_ROUTE_ID);
            }
        }
    }

    @Override
    public void loadCurrentLocation() {
        // The loading indicator is shown before the request; the routes loaded after the location
        // arrives call showView to end it.
        if (isViewAttached()) {
            getView().showLoading();
        }
        mInteractor.loadCurrentLocation();
    }

    @Override
    public void loadRoutes() {
        if (isViewAttached() && getView() != null) {

            // Without a location nothing is requested; onLocationLoaded calls this method again
            // once a location arrives.
            if (mCurrentLocation != null) {
                getView().showLoading();
                // The map is cleared first, so the user's circle, marker and camera move start
                // from an empty map.
                getView().clearMap();
                getView().drawCircle(new LatLng(mCurrentLocation.getLatitude(),
                        mCurrentLocation.getLongitude()));
                getView().drawMyLocationMarker(new LatLng(mCurrentLocation.getLatitude(),
                        mCurrentLocation.getLongitude()));
                getView().moveToOnMap(new LatLng(mCurrentLocation.getLatitude(),
                        mCurrentLocation.getLongitude()));

                getView().hideFabButtons();
                // if user selected a favorite route
                if (mFavoriteRouteId != INVALID_ID) {
                    getView().setFavoriteMode(true);
                    mInteractor.loadFavoriteRoute(mFavoriteRouteId);
                    // Reset so that the next call loads the routes near the user again instead of
                    // repeating the favorite.
                    mFavoriteRouteId = INVALID_ID;
                } else {
                    // Search radius and city come from the session; results arrive as
                    // OnRoutesLoaded or OnRoutesLoadError.
                    mInteractor.loadRoutes(mCurrentLocation.getLatitude(), mCurrentLocation.getLongitude(), mSessionManager.getRadioInMeters(), mSessionManager.getCityId());
                }

                // remove any possible handle on buses ubication
                mInteractor.removeBusLocationUpdates();
            }
        }
    }

    @Override
    public void loadFavoriteRoute(long routeId) {
        if (isViewAttached()) {
            getView().showLoading();
        }
        mInteractor.loadFavoriteRoute(routeId);
    }


    @Override
    public void removeBusLocationUpdates() {
        mInteractor.removeBusLocationUpdates();
    }

    @Override
    public void setCurrentLocation(LatLng latLng) {
        // The Location object is edited in place, and only after one exists. The points are
        // cleared so that a later point-to-point search starts again from the origin.
        if (mCurrentLocation != null) {
            mCurrentLocation.setLatitude(latLng.latitude);
            mCurrentLocation.setLongitude(latLng.longitude);

            mPointOrigin = null;
            mPointDestiny = null;
        }
    }

    @Override
    public void setFavoriteRouteId(long routeId) {
        mFavoriteRouteId = routeId;
    }

    @Override
    public void setSelectedPlace(Place place) {
        // Bus stops and other places are kept apart, so selecting a site does not change the stop
        // the alerts measure against.
        if (place.isBusStop()) {
            mSelectedBusStop = place;
        } else {
            mSelectedPlace = place;
        }

        if (isViewAttached()) {
            // With the bus button active, a tap opens the alert settings for the place instead of
            // its detail view.
            if (getView().isActiveBusButton()) {
                getView().setMarkerPlaceActive(place);
                getView().showNotificationSettings();
            } else {
                getView().setMarkerPlaceActive(place);
                getView().updatePlaceDetailView(place);
                getView().showPlaceDetailsView();
            }
        }
    }

    @Override
    public void setSelectedRoute(Route route) {
        this.mSelectedRoute = route;
        if (isViewAttached()) {
            getView().setTitleHandleView(mSelectedRoute.getName());
            getView().setSubtitleHandleView(null);
            getView().showFabButtons();
            // For example, with VISIBLEROUTES at 2 and five routes loaded, the subtitle reads
            // "(Mostrando 2 de 5)".
            getView().setSubtitleHandleView("(Mostrando " + VISIBLEROUTES + " de " + mRoutes.size() + ")");

            // When both points are set, a point-to-point result is on screen, and the fab buttons
            // just shown are hidden again.
            if (mPointOrigin != null
                    && mPointDestiny != null) {
                getView().hideFabButtons();
            }
            getView().setActiveFavoriteButton(mSelectedRoute.isFavorite());
        }
    }

    @Override
    public void setStateRoute(Route route, boolean isActive) {
        // The flag is stored on the Route before the view check, so the route's state changes even
        // when no view is attached.
        route.setIsActive(isActive);
        if (isViewAttached()) {

            if (route.isActive()) {
                // Activating a route asks for its points with the current origin and destiny,
                // which are null outside a point-to-point search; the drawing happens later in
                // onRoutePointLoaded and the marker handlers.
                getView().showLoading();
                getView().hideFabButtons();
                // si relation == null || "" carga la ruta normal
                // si no, carga la ruta indirecta
                if (TextUtils.isEmpty(route.getRelation()))
                    mInteractor.loadRoutePointsRequest(route.getRouteId(), mPointOrigin, mPointDestiny);
                else
                    mInteractor.loadRoutePointsIndirectRequest(route.getRelation(), mPointOrigin, mPointDestiny);
            } else {
                // Deactivating a route. With no points set, only this route's drawings and bus
                // tracking are removed. Otherwise the map is cleared and the chosen points are
                // redrawn: as circles with location markers when mode is false, or with origin and
                // destiny markers when it is true; a destiny not yet chosen is not drawn.
                if (mPointOrigin == null && mPointDestiny == null) {
                    getView().eraseRoute(route);
                    getView().removeTakeRouteMarker();
                    getView().removeDownRouteMarker();
                    getView().removePlaceMarkers();
                    getView().removeSiteMarkers();
                    getView().removeBusMarkers();
                    mInteractor.removeBusLocationUpdates();
                } else if (!mode) {
                    getView().clearMap();
                    getView().drawCircle(new LatLng(mPointOrigin.latitude,
                            mPointOrigin.longitude));
                    if (mPointDestiny != null) {
                        getView().drawCircle(new LatLng(mPointDestiny.latitude,
                                mPointDestiny.longitude));
                        getView().drawMyLocationMarker(new LatLng(mPointDestiny.latitude,
                                mPointDestiny.longitude));
                    }
                    getView().drawMyLocationMarker(new LatLng(mPointOrigin.latitude, mPointOrigin.longitude));
                    getView().eraseRouteIndirect(null);

                } else {
                    getView().clearMap();

                    // point2 is the origin and point1 the destiny; the origin is drawn after the
                    // destiny.
                    LatLng point2 = new LatLng(mPointOrigin.latitude,
                            mPointOrigin.longitude);
                    if (mPointDestiny != null) {
                        LatLng point1 = new LatLng(mPointDestiny.latitude,
                                mPointDestiny.longitude);
                        getView().drawCircle(point1);
                        getView().drawDestinyMarker(point1);
                    }
                    getView().drawCircle(point2);
                    getView().drawOriginMarker(point2);
                }
            }

            int activeRoutes = 0;
            for (Route mRoute : mRoutes) {
                if (mRoute.isActive()) {
                    activeRoutes++;
                }
            }

            if (mFavoriteRouteId != INVALID_ID) {
            }
            // The subtitle shows the count the view last reported together with the total loaded
            // routes.
            getView().setSubtitleHandleView("(Mostrando " + VISIBLEROUTES + " de " + mRoutes.size() + ")");

        }
    }

    @Override
    public void setFavorite() {
        if (isViewAttached()) {
            // Toggles the favorite. The button is updated first, then the interactor request is
            // made, and last the local flag, so setSelectedRoute later shows the new state.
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

    @Override
    public void onBackClicked() {
        if (isViewAttached()) {
            // Back navigation goes one level up. The place list, bus detail and comments return to
            // the routes list, and a place detail returns to the places list.
            if (getView().isPlaceListViewShown()
                    || getView().isBusDetailViewShown()
                    || getView().isCommentListViewShown()) {
                getView().setTitleHandleView("Rutas");
                getView().showRoutesList();
            } else if (getView().isPlaceDetailViewShown()) {
                getView().setTitleHandleView("Sitios de interés");
                getView().showPlacesList();
            } else if (getView().isNotificationViewShown()) {
                // Leaving the notification view drops the selected stop that bus alerts measure
                // against, which ends its alerts.
                mSelectedBusStop = null;
                getView().setTitleHandleView("Paraderos");
                getView().showPlacesList();
            }
        }
    }

    @Override
    public void onMarkerClick(Marker marker) {
        if (isViewAttached()) {
            // The view's return value decides the branch: a non-null value is taken as a bus chip
            // id. The markers are then reset and the tapped one activated again, so it is the only
            // one highlighted.
            chipId = getView().setBusMarkerActive(marker);
            if (chipId != null) {
                getView().resetBuseMarkers();
                getView().setBusMarkerActive(marker);
                // Shows the detail of the bus whose chip id matches; a tap that arrives before
                // mBuses is filled shows no detail.
                for (Bus bus : mBuses) {
                    if (bus.getChipId() == chipId) {
                        getView().updateBusDetailView(bus);
                        getView().showBusDetailView();
                    }
                }
            } else {
                // For any other marker, both the place and the site highlights are reset, and the
                // marker is then offered to both as the active one.
                getView().resetPlaceMarkers();
                getView().resetSiteMarkers();
                getView().setPlaceMarkerActive(marker);
                getView().setSiteMarkerActive(marker);
            }
        }
    }

    @Override
    public void onPointToPointClicked() {
        // Starting a new search forgets the earlier points, so the next setPoint call fills the
        // origin.
        mPointOrigin = null;
        mPointDestiny = null;

        if (isViewAttached()) {
            getView().clearMap();
            getView().hideFabButtons();
            getView().showPointOriginDialog();
        }

        // Posts an OnShowAd event on the Otto bus.
        mBus.post(new OnShowAd());
    }

    @Override
    public void setPoint(LatLng point) {
        // The first tap sets the origin, and every later tap replaces the destiny. For taps A, B
        // and C, origin is A, the destiny goes B then C, and routes are requested after B and
        // again after C.
        if (mPointOrigin == null) {     // no hay punto origen
            mPointOrigin = point;
            getView().drawCircle(new LatLng(mPointOrigin.latitude,
                    mPointOrigin.longitude));
            if (isViewAttached()) {
                getView().drawOriginMarker(point);
                getView().showPointDestinyDialog();
            }
        } else {
            if (isViewAttached()) {
                getView().drawDestinyMarker(point);
            }
            mPointDestiny = point;
            getView().drawCircle(new LatLng(mPointDestiny.latitude,
                    mPointDestiny.longitude));
        }

        // With both points known, the old route polylines are removed and routes between the two
        // points are requested instead of routes around the user.
        if (mPointOrigin != null
                && mPointDestiny != null) {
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
        // Bus tracking stops when the user switches to places, so positions stop arriving while
        // the places list is shown.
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

    /**
     * Bus stop ids go through loadPlaces, so the result arrives as OnPlacesLoaded, whose
     * bus-button branch draws the stops and asks for positions again.
     */
    @Override
    public void loadBusStopsWithBuses() {
        getView().removePlaceMarkers();
        getView().removeSiteMarkers();
        if (mSelectedRoute != null) {
            mInteractor.loadPlaces(mSelectedRoute.getBusStopIds());
            mInteractor.loadUnits(mSelectedRoute.getRouteId());
            mInteractor.loadUnitsUbication(mSelectedRoute.getRouteId());
        }
    }

    @Override
    public void loadUnits(long routeId) {
        if (isViewAttached()) {
            getView().removePlaceMarkers();
            getView().removeSiteMarkers();
            getView().removeBusMarkers();
        }
        // The unit list arrives as OnBusesLoaded into mBuses, and the positions arrive as
        // OnBusesUbicationLoaded.
        mInteractor.loadUnits(routeId);
        mInteractor.loadUnitsUbication(routeId);

    }

    @Override
    public void clearUnits() {
        if (isViewAttached()) {
            getView().removePlaceMarkers();
            getView().removeSiteMarkers();
            getView().removeBusMarkers();
            // The interactor is told to clear units only while a view is attached.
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
            // The page number is passed through to the interactor with the route as the comment
            // target.
            mInteractor.loadComments(CommentType.ROUTE, mSelectedRoute.getRouteId(), page);
        }
    }

    @Override
    public void downLoadVersion(VersionResponse versionResponse) {
        // Loading stays shown until OnDownLoadVersionLoaded calls showView.
        getView().showLoading();
        mInteractor.downLoadVersion(versionResponse);
    }

    @Override
    public void clearScreen() {

        if (getView() != null)
            getView().clearMap();

    }

    @Subscribe
    public void onDownLoadVersionLoaded(OnDownLoadVersionLoaded event) {
        getView().showView();

    }

    @Subscribe
    public void onLocationLoaded(OnNewLocation event) {
        Log.d(TAG, event.getMyLocation().toString());
        // Each new location replaces the stored one and reloads the routes around it at once.
        mCurrentLocation = event.getMyLocation();
        loadRoutes();
    }

    public Location getLoadedLocation() {
        return mCurrentLocation;
    }

    @Subscribe
    public void onRoutesLoaded(OnRoutesLoaded event) {
        mRoutes = event.getRoutes();
        if (isViewAttached()) {
            getView().showView();
            getView().setTitleHandleView("Rutas");
            // The visible count starts at 0 because no route is active yet after a fresh load.
            getView().setSubtitleHandleView("(Mostrando 0 de " + event.getRoutes().size() + ")");
            ((MapVista) getView()).setRoutes(event.getRoutes());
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
        // The point and marker events draw on the map directly, and showView ends the loading that
        // setStateRoute started.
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
    public void onFavoriteRouteLoadError(OnFavoriteRouteLoadError event) {
        if (isViewAttached()) {
            getView().showView();
            // Error handlers end the loading state and show the event's message.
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
            ((MapVista) getView()).setPlaces(event.getPlaces());
            getView().showPlacesList();
            getView().setSubtitleHandleView(null);
            // For a non-empty list, the bus button chooses the drawing. With it active, the places
            // are drawn as bus stops and positions for the selected route are requested; otherwise
            // they are drawn as sites.
            if (event.getPlaces().size() > 0) {
                if (getView().isActiveBusButton()) {
                    getView().setTitleHandleView("Listado de paraderos");
                    for (Place place : event.getPlaces()) {
                        getView().drawPlace(place);
                    }
                    mInteractor.loadUnitsUbication(mSelectedRoute.getRouteId());
                } else {
                    getView().setTitleHandleView("Sitios de interés");
                    for (Place place : event.getPlaces()) {
                        getView().drawSite(place);
                    }
                }
            } else {
                // An empty result only changes the title, with a "0" wording that depends on the
                // bus button.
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
            ((MapVista) getView()).setComments(event.getComments());
            getView().showCommentList();
            getView().setSubtitleHandleView(null);
            // Both branches set the same title; the comment list is shown either way.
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
            ((MapVista) getView()).setPlaces(event.getBusStops());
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
        // The list is replaced as a whole; onMarkerClick searches it by chip id.
        mBuses = event.getBuses();
    }

    @Subscribe
    public void onBusesUbicationLoaded(OnBusesUbicationLoaded event) {
        if (isViewAttached()) {
            for (BusUbicationResponseWrapper.BusUbicationResponse bus : event.getUbications()) {
                // Only the tapped bus updates the arrival timer, measured from the bus to the
                // user's current location at the bus's speed.
                if (chipId != null) {
                    if (chipId == bus.getChipId()) {
                        float timeStay = MapUtil.getTimeBetween(new LatLng(bus.getLatitude(), bus.getLongitude()), new LatLng(mCurrentLocation.getLatitude(), mCurrentLocation.getLongitude()), bus.getVelocity());
                        getView().setBusTimerStay(timeStay);
                    }
                }
                // Every position is drawn, whether or not an alert applies.
                getView().drawBus(bus);
                // Both history maps are filled for a chip id at the same time, so a chip id found
                // in one is also in the other.
                if (!distancesByBus.containsKey(bus.getChipId())) {
                    distancesByBus.put(bus.getChipId(), new ArrayList<Double>());
                    timesByBus.put(bus.getChipId(), new ArrayList<Float>());
                }
                ArrayList<Double> distances = distancesByBus.get(bus.getChipId());
                ArrayList<Float> times = timesByBus.get(bus.getChipId());
                // Distance alert. It measures from the bus to mSelectedBusStop, so it runs only
                // while a bus stop is selected. A reading below the seekbar threshold notifies only
                // when it is not larger than the previous one. The first reading is just recorded,
                // and any increase empties the history. Example with threshold 500 and readings 450, 400,
                // 420, 380: 450 is stored silently, 400 notifies, 420 resets the list, and 380 is
                // stored silently. Each bus has a list of its own.
                if (mSelectedBusStop != null && getView().isDistanceSwitchEnabled()) {
                    double distance = MapUtil.getDistanceBetween(new LatLng(bus.getLatitude(), bus.getLongitude()), new LatLng(mSelectedBusStop.getLatitude(), mSelectedBusStop.getLongitude()));
                    // The distance is cut to an int before the comparison, so 499.9 becomes 499
                    // and passes a threshold of 500.
                    if ((int) distance < getView().getDistanceSeekbarProgress()) {
                        // notify only while the bus keeps approaching
                        if (distances.size() > 0) {
                            // An equal reading also counts as approaching, so it notifies and is
                            // added to the history.
                            if (distances.get(distances.size() - 1) >= distance) {
                                getView().showNotification("El camión está a " + ((int) distance) + " m.");
                                distances.add(distance);
                            } else {
                                distances.clear();
                            }
                        } else {
                            distances.add(distance);
                        }
                    }

                    Log.d(TAG, "El camión está a " + (int) distance + " m.");
                }
                // The time alert follows the same rules as the distance alert, using minutes and
                // the time seekbar, and is formatted with two decimals in the default locale. With
                // threshold 10 and readings 8.0, 7.5, 7.5: 8.0 is stored silently, then two
                // notifications read 7.50 minutes.
                if (mSelectedBusStop != null && getView().isTimeSwitchEnabled()) {
                    float time = MapUtil.getTimeBetween(new LatLng(bus.getLatitude(), bus.getLongitude()), new LatLng(mSelectedBusStop.getLatitude(), mSelectedBusStop.getLongitude()), bus.getVelocity());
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
        // A null version response is ignored.
        if (isViewAttached() && event.getVersionResponse() != null) {
            getView().showVersion(event.getVersionResponse());
        }
    }

    @Override
    public void detachView(boolean retainInstance) {
        // Unregistering comes before the view is detached, so no event handler runs against a view
        // being removed.
        mBus.unregister(this);
        super.detachView(retainInstance);
    }

    @Override
    public void attachView(MapVista view) {
        super.attachView(view);
        // Registering comes after the view is attached, so events that arrive at once find
        // isViewAttached true.
        mBus.register(this);
    }
}
