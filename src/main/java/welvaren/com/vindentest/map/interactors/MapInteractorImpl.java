/*
 * Serves the map screen. It reads routes, places, buses and favorites from VindenDatabase, calls
 * VindenService for nearby routes, route points, comments, bus positions and data versions, and
 * hands results to listeners by posting events on the Otto Bus instead of returning them. Slow
 * work runs in AsyncTask subclasses that chain into one another, for example DownloadNearRoutes
 * into LoadRoutesBetweenTwoPointsTask. Each task posts its event from onPostExecute. Location
 * comes from a GoogleApiClient whose callbacks this object receives. A trip that changes routes is
 * planned by TwoRoutesTask, PaintA and PaintB, which share the fields i, j, rp1, rp2 and
 * exception; LoadRoutePointsIndirectTask resets those fields before every run.
 */
package welvaren.com.vindentest.map.interactors;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;
import com.squareup.otto.Bus;

import welvaren.com.vindentest.api.VindenService;
import welvaren.com.vindentest.comments.events.OnCommentsLoadError;
import welvaren.com.vindentest.favorites.events.OnFavoritesLoaded;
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
import welvaren.com.vindentest.map.models.Intersection;
import welvaren.com.vindentest.map.models.Place;
import welvaren.com.vindentest.map.models.Route;
import welvaren.com.vindentest.map.models.RouteList;
import welvaren.com.vindentest.map.models.RoutePoints;
import welvaren.com.vindentest.map.models.VersionApp;
import welvaren.com.vindentest.map.network.BusUbicationRequest;
import welvaren.com.vindentest.map.network.BusUbicationResponseWrapper;
import welvaren.com.vindentest.map.network.NearByRoutesRequest;
import welvaren.com.vindentest.map.network.NearByRoutesResponse;
import welvaren.com.vindentest.map.network.RoutePointsRequest;
import welvaren.com.vindentest.map.network.RoutePointsRequestWrapper;
import welvaren.com.vindentest.map.network.RoutePointsResponse;
import welvaren.com.vindentest.provider.VindenDatabase;
import welvaren.com.vindentest.shared.SessionManager;
import welvaren.com.vindentest.sync.BaseSyncRequest;
import welvaren.com.vindentest.sync.BusSyncResponse;
import welvaren.com.vindentest.sync.CommentSyncRequest;
import welvaren.com.vindentest.sync.CommentsResponse;
import welvaren.com.vindentest.sync.PlaceSyncRequest;
import welvaren.com.vindentest.sync.PlaceSyncResponse;
import welvaren.com.vindentest.sync.RoutePointSyncResponse;
import welvaren.com.vindentest.sync.RouteSyncResponse;
import welvaren.com.vindentest.sync.VersionResponse;
import welvaren.com.vindentest.sync.VersionSyncRequest;
import welvaren.com.vindentest.sync.VersionSyncResponse;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Implements MapInteractor and is also its own GoogleApiClient connection and location listener.
 * The location flow therefore starts in loadCurrentLocation and ends in onConnected or
 * onLocationChanged on this same object.
 */
public class MapInteractorImpl implements MapInteractor, GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, LocationListener {

    private static final String TAG = MapInteractorImpl.class.getSimpleName();

    /**
     * Point-to-point flag. setPointToPoint writes it and isPointToPoint reads it; nothing else in
     * this class consults it.
     */
    public boolean mode;

    private Context mContext;

    private Bus mBus;

    private VindenService mVindenService;

    private SessionManager mSessionManager;

    /**
     * Maximum age in milliseconds of a cached fix that isValidLocation accepts: 60000 ms, one
     * minute.
     */
    private static final int THRESHOLD_VALID_LOCATION = 60000;

    private static final int SECONDS_PER_MINUTE = 60;

    private static final int ONE_SECOND_IN_MILLISECONDS = 1000;

    /**
     * Polling period for bus positions: 5 * 1000 = 5000 ms between runs of the polling job.
     */
    private static final int UPDATE_INTERVAL_BUS_LOCATION = 5 * ONE_SECOND_IN_MILLISECONDS;

    private GoogleApiClient mGoogleApiClient;

    private LocationRequest mLocationRequest;

    /**
     * Route ids from the last processNearRoutes call. GetRoutesPointsTask reads this field when it
     * runs, so it lists the ids of whichever call came last, not those of the call that started
     * it.
     */
    private String mNearRoutesId[];

    /**
     * Created with the object, so it posts to the Looper of the constructing thread. The
     * constructor therefore has to run on a thread that has a Looper, such as the main thread.
     */
    private Handler mBusHandler = new Handler();

    /**
     * The single bus polling job. loadUnitsUbication replaces it, and removeBusLocationUpdates and
     * clearUnits cancel it.
     */
    private Runnable mBusRunnable;

    /**
     * Constructor que inyecta las dependencias.
     * @param context
     * @param bus
     * @param vindenService
     * @param sessionManager
     */
    @Inject
    public MapInteractorImpl(Context context, Bus bus, VindenService vindenService,
                             SessionManager sessionManager) {
        mContext = context;
        mBus = bus;
        mVindenService = vindenService;
        mSessionManager = sessionManager;
        // The client and the location request are built here, before anything can call
        // loadCurrentLocation or onConnected, since both use them.
        buildGoogleApiClient();
        setupLocationUpdates();
        // Starts the data version check at once. Its answer arrives later as
        // OnVersionResponseLoaded, carrying null when there is no newer version or the request
        // failed.
        new GetReviewVersionTask().execute();
    }

    /**
     * Conectado a los servicios de Google, se obtiene la última localización
     * o bien, se solicitan actualizaciones.
     * @param bundle
     */
    @Override
    public void onConnected(Bundle bundle) {
        // May return null when there is no cached fix. isValidLocation treats null as invalid.
        // Without the location permission it is not asked, as it would throw.
        Location lastLocation = mContext.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                ? LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient) : null;
        // A fix younger than one minute is posted at once. Otherwise a fresh fix is requested;
        // without the permission the user only sees a toast and no location event follows.
        if (isValidLocation(lastLocation)) {
            mBus.post(new OnNewLocation(lastLocation));
        } else {
            String permission = Manifest.permission.ACCESS_FINE_LOCATION;
            int res = mContext.checkCallingOrSelfPermission(permission);
            if (res == PackageManager.PERMISSION_GRANTED) {
                // Updates go to onLocationChanged, which keeps only the first one.
                LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
            } else {
                Toast.makeText(mContext,"Activa Localización GPS",Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onConnectionSuspended(int i) {
    }

    /**
     * Cuando se obtiene una actualización de la localización, se genera y se envía un
     * objeto producido por el bus.
     * @param location
     */
    @Override
    public void onLocationChanged(Location location) {
        mBus.post(new OnNewLocation(location));
        // Updates stop after the first fix, so each request made in onConnected yields at most one
        // OnNewLocation.
        LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
    }

    /**
     * Se produce el error en caso de no poder conectarse a los servicios de Google.
     * @param result
     */
    @Override
    public void onConnectionFailed(ConnectionResult result) {
        // Only logged. No event is posted, so a listener waiting for OnNewLocation receives
        // nothing in this case.
        Log.e(TAG, "Connection failed: Error code = " + result.getErrorCode());
    }

    @Override
    public boolean setPointToPoint(boolean mode) {
        // Returns the value it stored, so a caller can use the call as an expression.
        this.mode = mode;
        return mode;
    }

    @Override
    public boolean isPointToPoint() {
        return mode;
    }

    /***
     * None implementation by selectFavorite
     *
     * @param route
     */
    @Override
    public void selectFavorite(Route route) {

    }


    @Override
    public void loadFavorites(boolean onlyFavorites) {
        List<Route> routes;
        // true loads only the favorite routes, false loads every stored route. Either list goes
        // out as OnFavoritesLoaded.
        if (onlyFavorites) {
            routes = VindenDatabase.getFavorites(mContext);
        } else {
            routes = VindenDatabase.getRoutes(mContext);
        }
        mBus.post(new OnFavoritesLoaded(routes));
    }

    @Override
    public void addFavorite(long routeId) {
        VindenDatabase.markRouteAsFavorite(mContext, routeId);
        // After marking, the favorites list is reloaded and posted so the screen shows the new
        // entry. removeFavorite marks without posting anything.
        loadFavorites(true);
    }

    @Override
    public void removeFavorite(long routeId) {
        VindenDatabase.removeFavoriteRoute(mContext, routeId);
    }

    /**
     * Conecta con los servicios de localizaci\u00f3n de Google.
     */
    @Override
    public void loadCurrentLocation() {
        // Asynchronous. The location, if any, is posted later as OnNewLocation. A client already
        // connected answers no second onConnected, so it is asked directly.
        if (mGoogleApiClient.isConnected()) {
            onConnected(null);
        } else {
            mGoogleApiClient.connect();
        }
    }

    /**
     * Agrega una ruta a la lista de rutas favoritos.
     * @param routeId Identificador de la ruta.
     */
    @Override
    public void addFavoriteRoute(long routeId) {
        // Unlike addFavorite, this marks the route without posting a refreshed list.
        VindenDatabase.markRouteAsFavorite(mContext, routeId);
    }

    /**
     * Quita una ruta de la lista de rutas favoritos.
     * @param routeId Identificador de la ruta.
     */
    @Override
    public void removeFavoriteRoute(long routeId) {
        VindenDatabase.removeFavoriteRoute(mContext, routeId);
    }

    /**
     * Obtiene los sitios de interés en la base de datos.
     * @param placeChipIds String con identificadores de sitios de interés.
     */
    @Override
    public void loadPlaces(String placeChipIds) {
        // loadBusStops runs the same query; only the posted event type differs.
        List<Place> places = VindenDatabase.getPlaces(mContext, placeChipIds);
        mBus.post(new OnPlacesLoaded(places));
    }

    @Override
    public void loadBusStops(String busStopIds) {
        try {
            List<Place> busStops = VindenDatabase.getPlaces(mContext, busStopIds);
            mBus.post(new OnBusStopsLoaded(busStops));

        }catch(RetrofitError ex){}
    }

    /**
     * Obtiene la ubicaci\u00f3n de cada bus en tiempo real.
     */
    @Override
    public void loadUnitsUbication(long routeId) {
        // The chip ids are read once here. Every later poll sends this same string until
        // loadUnitsUbication is called again.
        final String chipsId = VindenDatabase.getBusChipIdsByRoute(mContext, routeId);
        // Any earlier polling job is cancelled first, so two routes are not polled side by side.
        if (mBusRunnable != null) {
            mBusHandler.removeCallbacks(mBusRunnable);
        }
        mBusRunnable = new Runnable() {
            @Override
            public void run() {
                new GetBusUbicationsTask().execute(chipsId);
                // The job posts itself again, so it repeats every 5000 ms until its callbacks are
                // removed. Each run starts a new GetBusUbicationsTask without waiting for the
                // previous one to finish.
                mBusHandler.postDelayed(this, UPDATE_INTERVAL_BUS_LOCATION);
            }
        };
        // The first poll comes after 100 ms instead of a full interval.
        mBusHandler.postDelayed(mBusRunnable, 100);
    }

    @Override
    public void removeBusLocationUpdates() {
        // Cancels the pending poll. A GetBusUbicationsTask that has already started still posts
        // its result.
        mBusHandler.removeCallbacks(mBusRunnable);
    }

    /**
     * Obtiene los buses de una ruta y los bota a tráves del bus.
     * @param routeId Route id.
     */
    @Override
    public void loadUnits(long routeId) {
        // Buses come from the local database only. Their live positions arrive separately through
        // loadUnitsUbication.
        List<welvaren.com.vindentest.map.models.Bus> buses = VindenDatabase.getBuses(mContext, routeId);
        mBus.post(new OnBusesLoaded(buses));
    }

    /**
     * Limpia el mapa y las operaciones de obtención de los buses.
     */
    @Override
    public void clearUnits() {
       // Same cancellation as removeBusLocationUpdates, guarded for the case where polling never
       // started.
       if (mBusRunnable != null) {
           mBusHandler.removeCallbacks(mBusRunnable);
       }
    }

    /**
     * Obtiene los comentarios desde el servidor.
     * @param entityType
     * @param entityId
     * @param page
     */
    @Override
    public void loadComments(int entityType, long entityId, int page) {
        // The city comes from the session, not from the caller. page is passed through unchanged.
        CommentSyncRequest commentSyncRequest = new CommentSyncRequest(entityType, entityId,
                mSessionManager.getCityId(), page);
        mVindenService.getComments(commentSyncRequest, new Callback<CommentsResponse>() {
            @Override
            public void success(CommentsResponse commentsResponse, Response response) {
                // Success posts the list of comments. Any failure becomes OnCommentsLoadError with
                // a fixed message and no details.
                mBus.post(new OnCommentsMapLoaded(commentsResponse.getComments()));
            }

            @Override
            public void failure(RetrofitError error) {
                mBus.post(new OnCommentsLoadError("Ocurrio un error al intentar cargar los comentarios."));
            }
        });
    }

    /**
     * Obtiene las rutas cercanas a un punto y las envía a través del bus.
     * @param lat
     * @param lng
     * @param radio
     * @param cityId
     */
    @Override
    public void loadRoutes(double lat, double lng, int radio, long cityId) {
        // Single-point search through the asynchronous service call. The ';'-joined ids in the
        // answer are handled by processNearRoutes.
        NearByRoutesRequest nearByRoutesRequest = new NearByRoutesRequest(lat, lng, radio,
                cityId);
        mVindenService.getNearByRoutes(nearByRoutesRequest, new Callback<NearByRoutesResponse>() {
            @Override
            public void success(NearByRoutesResponse nearByRoutesResponse, Response response) {
                Log.d(TAG, "Rutas cercanas: " + nearByRoutesResponse.getD());
                // getD holds the ids string. processNearRoutes ends in OnRoutesLoaded, whether or
                // not any points had to be fetched.
                processNearRoutes(nearByRoutesResponse.getD());
            }

            @Override
            public void failure(RetrofitError error) {
                // The error event goes out before logging. The message may be null, hence the
                // fallback text.
                mBus.post(new OnRoutesLoadError());
                if (error.getMessage() != null) {
                    Log.e(TAG, error.getMessage());
                } else {
                    Log.e(TAG, "No message");
                }
            }
        });
    }

    /**
     * Obtiene las rutas cercanas al punto origen y al punto destino, y luego busca
     * las rutas directas e indirectas entre ambos.
     * @param pointOrigin Punto origen
     * @param pointDestiny Punto destino
     * @param radio Radio
     * @param cityId Id de la ciudad actual.
     */
    @Override
    public void loadRoutes(LatLng pointOrigin, LatLng pointDestiny, int radio, long cityId) {
        // Two-point search. DownloadNearRoutes asks for the routes near each point, then
        // LoadRoutesBetweenTwoPointsTask pairs them and posts OnRoutesLoaded; a failed request
        // posts OnRoutesLoadError instead.
        new DownloadNearRoutes(pointOrigin, pointDestiny, radio, cityId).execute();
    }

    @Override
    public void downLoadVersion(VersionResponse versionResponse) {
        // Syncs routes, buses and places for the given version in the background. The result is
        // OnDownLoadVersionLoaded or OnVersionResponseLoadedError.
        new DownLoadVersionTask(versionResponse).execute();
    }

    /**
     * Obtiene una ruta favorita ('FavoriteRoute') y existe, envía a través del bus de eventos.
     * @param routeId
     */
    @Override
    public void loadFavoriteRoute(long routeId) {
        // Stored points are read directly. Otherwise they are downloaded and saved first, and then
        // read by the same GetFavoriteRoutePointsTask.
        if (!VindenDatabase.findRoutePoints(mContext, routeId)) {
            new DownloadFavoriteRoutePointsTask().execute(routeId);
        } else {
            new GetFavoriteRoutePointsTask().execute(routeId);
        }
    }

    @Override
    public void loadRoutePointsRequest(long routeId, LatLng mPointOrigin, LatLng mPointDestiny) {
        // Same cache test as loadFavoriteRoute. Both branches end in GetLoadRoutePointsTask, which
        // cuts the route to the stretch between the two points.
        if (!VindenDatabase.findRoutePoints(mContext, routeId)) {
            new DownLoadRoutePointsTask(mPointOrigin, mPointDestiny).execute(routeId);
        } else {
            new GetLoadRoutePointsTask(mPointOrigin, mPointDestiny).execute(routeId);
        }

    }

    /**
     * Obtiene las rutas desde la relación de los puntos de origen y destino.
     * @param relation
     * @param originPoint
     * @param destinyPoint
     */
    @Override
    public void loadRoutePointsIndirectRequest(String relation, LatLng originPoint,
                                               LatLng destinyPoint) {
        // relation is the 'originId-destinyId' key that LoadRoutesBetweenTwoPointsTask sets on
        // indirect routes, for example '3-8'.
        new LoadRoutePointsIndirectTask(originPoint, destinyPoint).execute(relation);
    }

    /**
     * Transfer points chosen by TwoRoutesTask: rp1 by the origin scan, rp2 by the destination
     * scan. They persist between calls and are reset in LoadRoutePointsIndirectTask.onPostExecute.
     */
    LatLng rp1 = null;
    LatLng rp2 = null;

    /**
     * Plans a trip with one change from routeOrigin to routeDestiny. routePointsesOrigin and
     * routePointsesDestiny hold each route's points within the session radius of the origin and
     * the destination, and intersections holds where the routes meet. When both lists have points,
     * it scans the intersections with the fields i and j and passes the chosen transfer point to
     * PaintA and then PaintB. Otherwise it draws from the first intersection directly. All output
     * is posted as events.
     */
    public void TwoRoutesTask(ArrayList<Intersection> intersections, Route routeOrigin, Route routeDestiny,
                              ArrayList<RoutePoints> routePointsesOrigin, ArrayList<RoutePoints> routePointsesDestiny,
                              LatLng destinyPoint, LatLng originPoint) {

        // Scratch lists for the rankings. Lists 3 to 5 are used only when one of the radius lists
        // is empty.
        ArrayList<RoutePoints> routePointsesIntersection = new ArrayList<>();
        ArrayList<RoutePoints> routePointsesIntersection2 = new ArrayList<>();

        ArrayList<RoutePoints> routePointsesIntersection3 = new ArrayList<>();
        ArrayList<RoutePoints> routePointsesIntersection4 = new ArrayList<>();
        ArrayList<RoutePoints> routePointsesIntersection5 = new ArrayList<>();

        // o and o1 are the ids of the points nearest an intersection on each route, z and z1 the
        // boarding and alighting reference ids. They steer both scans and the recursion decision
        // below.
        long o = 0;
        long o1 = 0;
        long z = 0;
        long z1 = 0;



        // Both radius lists must have points, because their first entries give the boarding and
        // alighting reference ids.
        if (routePointsesOrigin.size() > 0 && routePointsesDestiny.size() > 0) {


            // i is a field, not a local, so a recursive call resumes the scan where the previous
            // call stopped.
            while (i < intersections.size()) {
                List<RoutePoints> points = routeOrigin.getRoutePointsList();
                // Ranks the origin route's points by their distance to this intersection alone.
                routePointsesIntersection.clear();
                for (RoutePoints point : points) {
                    double distance = MapUtil.getDistanceBetween(new LatLng(
                            intersections.get(i).getLatitude(), intersections.get(i).getLongitude()),
                            new LatLng(point.getLatitude(), point.getLongitude()));
                    // Each point is copied with its distance, so sorting the copies leaves the
                    // route's own point list in its original order.
                    routePointsesIntersection.add(new RoutePoints(point.getId(),
                            point.getPointId(), point.getRouteId(), point.getLatitude(),
                            point.getLongitude(), point.getIsEnd(), distance));
                }
                Collections.sort(routePointsesIntersection);

                // o is the id of the origin-route point ranked first for this intersection, z the
                // id of the first entry of the origin radius list. Example: o = 40 and z = 12 pass
                // the test below, so this intersection becomes rp1.
                o = routePointsesIntersection.get(0).getPointId();
                z = routePointsesOrigin.get(0).getPointId();

                // A transfer point whose id is above the boarding point's id lies further along
                // the origin route. rp1 is the intersection that passed the test.
                if (o > z) {
                    rp1 = new LatLng(intersections.get(i).getLatitude(), intersections.get(i).getLongitude());
                    break;
                }
                i++;
            }

            // Same scan over the destination route, with j as the position held in a field.
            while (j < intersections.size()) {
                List<RoutePoints> points = routeDestiny.getRoutePointsList();
                routePointsesIntersection2.clear();
                for (RoutePoints point : points) {
                    double distance = MapUtil.getDistanceBetween(new LatLng(intersections.get(j).getLatitude(),
                            intersections.get(j).getLongitude()),
                            new LatLng(point.getLatitude(), point.getLongitude()));
                    routePointsesIntersection2.add(new RoutePoints(point.getId(),
                            point.getPointId(), point.getRouteId(), point.getLatitude(),
                            point.getLongitude(), point.getIsEnd(), distance));
                }
                Collections.sort(routePointsesIntersection2);

                // Example: o1 = 30 and z1 = 55 pass, so the change happens before the alighting
                // reference point.
                o1 = routePointsesIntersection2.get(0).getPointId();
                z1 = routePointsesDestiny.get(0).getPointId();

                // On the destination route the transfer point has to come before the alighting
                // point in id order. rp2 is the intersection that passed the test.
                if (o1 < z1) {
                    rp2 = new LatLng(intersections.get(j).getLatitude(), intersections.get(j).getLongitude());
                    break;
                }
                j++;
            }

            // Both conditions hold when the origin scan found a candidate but the destination scan
            // ended on a failing intersection with o1 above z1. i and j then step past those
            // positions and the whole method runs again. Once j has passed the end, the second
            // scan is skipped, o1 and z1 stay 0, and the next call reaches the else branch.
            if (o > z && o1 > z1) {
                i = i + 1;
                j = j + 1;
                TwoRoutesTask(intersections, routeOrigin, routeDestiny, routePointsesOrigin,
                        routePointsesDestiny, destinyPoint, originPoint);
            } else {
                // tipo tells PaintA and PaintB which scan produced the transfer point: 'a' for
                // rp1, 'b' otherwise.
                String tipo = "";


                // rp1 is used whenever the origin scan found one, even if rp2 was also set. rp2 is
                // used only when rp1 stayed null.
                if (rp1 != null) {
                    tipo = "a";

                    if (rp1 != null) {
                        LatLng intersect = new LatLng(rp1.latitude, rp1.longitude);
                        // The change marker is posted before the ride segments that PaintA and
                        // PaintB post.
                        mBus.post(new OnRouteIntersectionLoaded(intersect,
                                "Bajar de ruta : " + routeOrigin.getName() + " y tomar" +
                                        " ruta : " + routeDestiny.getName()));
                    }

                    // PaintA must run before PaintB, because PaintA may set the exception field
                    // that PaintB reads.
                    PaintA(rp1, routeOrigin, originPoint, intersections, routeDestiny, tipo,
                            destinyPoint, routePointsesOrigin);
                    PaintB(rp1, routeDestiny, destinyPoint, tipo);

                }
                 else {
                    // rp2 may also be null here. PaintA and PaintB then fall back to the point (0,
                    // 0).
                    tipo = "b";
                    if (rp2 != null) {
                        LatLng intersect = new LatLng(rp2.latitude, rp2.longitude);
                        mBus.post(new OnRouteIntersectionLoaded(intersect,
                                "Bajar de ruta : " + routeOrigin.getName() + " y tomar" +
                                        " ruta : " + routeDestiny.getName()));
                    }

                    PaintA(rp2, routeOrigin, originPoint, intersections, routeDestiny, tipo, destinyPoint,
                            routePointsesOrigin);
                    PaintB(rp2, routeDestiny, destinyPoint, tipo);

                }
            }

        } else {

            // Fallback when a radius list is empty. Everything is measured from the first entry of
            // the sorted intersections list.
            List<RoutePoints> pointsD = routeDestiny.getRoutePointsList();
            List<RoutePoints> pointsO = routeOrigin.getRoutePointsList();

            // The destination route is ranked against the destination point only when no
            // destination-route point lies within the radius. Otherwise routePointsesIntersection3
            // stays empty.
            if (routePointsesDestiny.size() <= 0) {
                for (RoutePoints point : pointsD) {
                    double distance = MapUtil.getDistanceBetween(new LatLng(destinyPoint.latitude, destinyPoint.longitude),
                            new LatLng(point.getLatitude(), point.getLongitude()));
                    routePointsesIntersection3.add(new RoutePoints(point.getId(),
                            point.getPointId(), point.getRouteId(), point.getLatitude(),
                            point.getLongitude(), point.getIsEnd(), distance));
                }
                Collections.sort(routePointsesIntersection3);
            }

            // In this branch the change marker always goes on the first intersection.
            LatLng intersect = new LatLng(intersections.get(0).getLatitude(), intersections.get(0).getLongitude());
            mBus.post(new OnRouteIntersectionLoaded(intersect,
                    "Bajar de ruta : " + routeOrigin.getName() + " y tomar" +
                            " ruta : " + routeDestiny.getName()));

            // Destination-route points ranked from the first intersection. Element 0 gives the id
            // where the second ride begins.
            for (RoutePoints point : pointsD) {
                double distance = MapUtil.getDistanceBetween(new LatLng(intersections.get(0).getLatitude(),
                        intersections.get(0).getLongitude()), new LatLng(point.getLatitude(), point.getLongitude()));
                routePointsesIntersection4.add(new RoutePoints(point.getId(),
                        point.getPointId(), point.getRouteId(), point.getLatitude(),
                        point.getLongitude(), point.getIsEnd(), distance));
            }
            Collections.sort(routePointsesIntersection4);

            // Origin-route points ranked from the same intersection. Element 0 gives the id where
            // the first ride ends.
            for (RoutePoints point : pointsO) {
                double distance = MapUtil.getDistanceBetween(new LatLng(intersections.get(0).getLatitude(),
                        intersections.get(0).getLongitude()), new LatLng(point.getLatitude(), point.getLongitude()));
                routePointsesIntersection5.add(new RoutePoints(point.getId(),
                        point.getPointId(), point.getRouteId(), point.getLatitude(),
                        point.getLongitude(), point.getIsEnd(), distance));
            }
            Collections.sort(routePointsesIntersection5);


            // With no origin points in the radius, nothing beyond the change marker is drawn.
            if (routePointsesOrigin.size() != 0) {


                // The first ride keeps ids strictly between the boarding id and the id nearest the
                // intersection. Example: pntA = 10 and pntAI = 25 keep ids 11 to 24. If pntAI is
                // not above pntA, the segment is empty and only an empty route event is posted.
                long pntA = routePointsesOrigin.get(0).getPointId();
                long pntAI = routePointsesIntersection5.get(0).getPointId();

                ArrayList<RoutePoints> routePointsesIntersection6 = new ArrayList<>();
                ArrayList<RoutePoints> routePointsesIntersection7 = new ArrayList<>();

                for (RoutePoints point : pointsO) {
                    long idPnt = point.getPointId();
                    if (idPnt > pntA && idPnt < pntAI) {
                        routePointsesIntersection6.add(new RoutePoints(point.getId(),
                                point.getPointId(), point.getRouteId(), point.getLatitude(),
                                point.getLongitude(), point.getIsEnd(), 0));
                    }
                }

                Route route1 = new Route();
                route1.setRoutePointsList(routePointsesIntersection6);
                mBus.post(new OnRoutePointLoaded(route1));

                // The boarding marker sits on the first kept point, so it is posted only for a
                // non-empty segment.
                if (routePointsesIntersection6.size() > 0) {
                    LatLng tomar1 = new LatLng(routePointsesIntersection6.get(0).getLatitude(),
                            routePointsesIntersection6.get(0).getLongitude());
                    mBus.post(new OnTakeRouteLoaded(tomar1, "Tomar ruta : " + routeOrigin.getName()));
                }


                // pntB is the id nearest the destination and pntBI the id nearest the
                // intersection. The second ride keeps ids from pntBI to pntB inclusive; for
                // example, 30 and 42 keep 30 to 42.
                long pntB = routePointsesIntersection3.get(0).getPointId();
                long pntBI = routePointsesIntersection4.get(0).getPointId();

                if (routePointsesIntersection3 != null) {
                    for (RoutePoints point : pointsD) {
                        long idPnt = point.getPointId();
                        if (idPnt >= pntBI && idPnt <= pntB) {
                            routePointsesIntersection7.add(new RoutePoints(point.getId(),
                                    point.getPointId(), point.getRouteId(), point.getLatitude(),
                                    point.getLongitude(), point.getIsEnd(), 0));
                        }
                    }


                    // Last index of the alighting segment. It is -1 when the segment is empty
                    // (the transfer lies past the destination), and then there is no point to get
                    // off at.
                    int con = routePointsesIntersection7.size() - 1;


                    Route route2 = new Route();
                    route2.setRoutePointsList(routePointsesIntersection7);
                    mBus.post(new OnRoutePointLoaded(route2));
                    if (con >= 0) {
                        LatLng bajar1 = new LatLng(routePointsesIntersection7.get(con).getLatitude(),
                                routePointsesIntersection7.get(con).getLongitude());

                        mBus.post(new OnDownRouteLoaded(bajar1, "Bajar de ruta : " + routeDestiny.getName()));
                    }

                }


            }

        }

    }

    /**
     * Draws the first ride of a two-route trip on the origin route and posts its segments with
     * boarding and change markers. id is the lowest origin-route id within the radius of the
     * origin. n is the id of the first point, ranked from the transfer point, that lies above id
     * (tipo 'a') or below it (otherwise). The ride is ids id to n. When that range is empty, rules
     * keyed by city id and by the number of intersections take over.
     */
    private void PaintA(LatLng rp1, Route routeOrigin, LatLng oringPoint, ArrayList<Intersection> intersections,
                        Route routeDestiny, String tipo, LatLng destinyPoint, ArrayList<RoutePoints> routePointsesOrigin) {

        // A null transfer point becomes (0, 0), so the ranking below still runs.
        if (rp1 == null) {
            rp1 = new LatLng(0.0, 0.0);
        }

        List<RoutePoints> pointsA = routeOrigin.getRoutePointsList();
        List<RoutePoints> pointsB = routeDestiny.getRoutePointsList();


        ArrayList<RoutePoints> routePointsesInter = new ArrayList<>();
        for (RoutePoints routePoints : pointsA) {

            if (routePoints.getIsEnd()) {
            }

            double distance = MapUtil.getDistanceBetween(new LatLng(routePoints.getLatitude(),
                    routePoints.getLongitude()), new LatLng(oringPoint.latitude, oringPoint.longitude));

            int meters = mSessionManager.getRadioInMeters();

            if (distance < meters) {
                routePointsesInter.add(new RoutePoints(routePoints.getId(),
                        routePoints.getPointId(), routePoints.getRouteId(), routePoints.getLatitude(),
                        routePoints.getLongitude(), routePoints.getIsEnd(), distance));
            }
        }

        // The second sort, by point id, is stable. It orders the list by id and keeps the distance
        // order only among equal ids, so element 0 is the lowest id within the radius. Example:
        // ids 14, 9 and 12 in the radius give id = 9.
        Collections.sort(routePointsesInter);
        Collections.sort(routePointsesInter,
                new Comparator<RoutePoints>() {
                    public int compare(RoutePoints em1, RoutePoints em2) {
                        return new Long(em1.getPointId()).compareTo(new Long(em2.getPointId()));
                    }
                }
        );


        long id = routePointsesInter.get(0).getPointId();

        ArrayList<RoutePoints> routePointsesInterB = new ArrayList<>();

        // Every origin-route point, ranked from the transfer point, with no radius limit.
        for (RoutePoints routePoints : pointsA) {

            double distance = MapUtil.getDistanceBetween(new LatLng(routePoints.getLatitude(),
                    routePoints.getLongitude()), new LatLng(rp1.latitude, rp1.longitude));

            routePointsesInterB.add(new RoutePoints(routePoints.getId(),
                    routePoints.getPointId(), routePoints.getRouteId(), routePoints.getLatitude(),
                    routePoints.getLongitude(), routePoints.getIsEnd(), distance));
        }

        Collections.sort(routePointsesInterB);


        int p = 0;
        ArrayList<RoutePoints> list = new ArrayList<>();

        // Only the first match is kept. For 'a' that is the best-ranked point with an id above id;
        // otherwise it is the best-ranked one with an id below it.
        if (tipo == "a") {
            for (; p < routePointsesInterB.size(); p++) {
                if (routePointsesInterB.get(p).getPointId() > id) {
                    list.add(routePointsesInterB.get(p));
                    break;
                }
            }
        } else {
            for (; p < routePointsesInterB.size(); p++) {
                if (routePointsesInterB.get(p).getPointId() < id) {
                    list.add(routePointsesInterB.get(p));
                    break;
                }
            }

        }


        long n;

        // n = 0 when nothing matched, which leaves the range below empty whenever id is positive.
        if (list.size() > 0) {
            n = list.get(0).getPointId();
        } else {
            n = 0;
        }

        ArrayList<RoutePoints> lps = new ArrayList<RoutePoints>();

        // lps is the ride from boarding to transfer: ids id to n in route order. Example: id = 9
        // and n = 20 keep ids 9 to 20, while n = 5 keeps none.
        for (RoutePoints yu : pointsA) {
            long b = yu.getPointId();
            if (b >= id && b <= n) {
                lps.add(yu);
            }
        }

        if (lps.size() > 0) {

            // More than five points: the destination route is ranked against the destination,
            // within the radius, and against the transfer-side point list.get(0). The nearest ids
            // idPb and idDi are then compared.
            if (lps.size() > 5) {


                ArrayList<RoutePoints> distanciaB = new ArrayList<>();
                for (RoutePoints routePoints : pointsB) {

                    double distance = MapUtil.getDistanceBetween(new LatLng(routePoints.getLatitude(),
                            routePoints.getLongitude()), new LatLng(destinyPoint.latitude, destinyPoint.longitude));

                    int meters = mSessionManager.getRadioInMeters();

                    if (distance < meters) {
                        distanciaB.add(new RoutePoints(routePoints.getId(),
                                routePoints.getPointId(), routePoints.getRouteId(), routePoints.getLatitude(),
                                routePoints.getLongitude(), routePoints.getIsEnd(), distance));
                    }
                }
                Collections.sort(distanciaB);


                ArrayList<RoutePoints> distanciaInter = new ArrayList<>();
                for (RoutePoints routePoints : pointsB) {

                    double distance = MapUtil.getDistanceBetween(new LatLng(routePoints.getLatitude(),
                            routePoints.getLongitude()), new LatLng(list.get(0).getLatitude(), list.get(0).getLongitude()));

                    distanciaInter.add(new RoutePoints(routePoints.getId(),
                            routePoints.getPointId(), routePoints.getRouteId(), routePoints.getLatitude(),
                            routePoints.getLongitude(), routePoints.getIsEnd(), distance));
                }
                Collections.sort(distanciaInter);


                long idPb = distanciaB.get(0).getPointId();
                long idDi = distanciaInter.get(0).getPointId();

                if (idPb > idDi) {

                    // idPb above idDi: lps is posted with the origin route id set, and the
                    // boarding marker goes on its first point.
                    Route route1 = new Route();
                    route1.setRouteId(pointsA.get(0).getRouteId());
                    route1.setRoutePointsList(lps);
                    mBus.post(new OnRoutePointLoaded(route1));
                    LatLng tomar = new LatLng(lps.get(0).getLatitude(), lps.get(0).getLongitude());
                    mBus.post(new OnTakeRouteLoaded(tomar, "Tomar ruta : " + routeOrigin.getName()));

                } else {

                    ArrayList<RoutePoints> dataInter = new ArrayList<>();

                    for (RoutePoints routePoints : pointsB) {


                        if (routePoints.getPointId() >= idDi) {
                            dataInter.add(new RoutePoints(routePoints.getId(),
                                    routePoints.getPointId(), routePoints.getRouteId(), routePoints.getLatitude(),
                                    routePoints.getLongitude(), routePoints.getIsEnd(), 0));
                        }
                    }

                    Route route1 = new Route();
                    route1.setRoutePointsList(lps);
                    mBus.post(new OnRoutePointLoaded(route1));
                    LatLng tomar = new LatLng(lps.get(0).getLatitude(), lps.get(0).getLongitude());
                    mBus.post(new OnTakeRouteLoaded(tomar, "Tomar ruta : " + routeOrigin.getName()));
                }

            } else {


                // Five points or fewer: the ride is widened to every origin point up to the
                // highest id within the radius of the origin. The boarding marker goes on the
                // first point kept.
                int cont = routePointsesInter.size() - 1;
                long idIA = routePointsesInter.get(cont).getPointId();

                ArrayList<RoutePoints> interCercana = new ArrayList<>();
                for (RoutePoints routePoints : pointsA) {

                    if (routePoints.getPointId() <= idIA) {
                        interCercana.add(routePoints);
                    }
                }

                Route route = new Route();
                route.setRoutePointsList(interCercana);
                mBus.post(new OnRoutePointLoaded(route));
                LatLng tomar = new LatLng(interCercana.get(0).getLatitude(), interCercana.get(0).getLongitude());
                mBus.post(new OnTakeRouteLoaded(tomar, "Tomar ruta : " + routeOrigin.getName()));

            }

        } else {


            // No ride between id and n. Two candidate pieces are prepared: ids from id to the end
            // of the route, and ids below 5. Only the cases with three to five intersections use
            // them.
            ArrayList<RoutePoints> inicioFin = new ArrayList<>();
            for (RoutePoints routePoints : pointsA) {

                if (routePoints.getPointId() >= id) {
                    inicioFin.add(routePoints);

                }
            }

            ArrayList<RoutePoints> finInicio = new ArrayList<>();

            for (RoutePoints routePoints : pointsA) {

                if (routePoints.getPointId() < 5) {
                    finInicio.add(routePoints);
                }
            }

            ArrayList<RoutePoints> routePointsesInterC = new ArrayList<>();
            ArrayList<RoutePoints> routePointsesInterD = new ArrayList<>();
            ArrayList<RoutePoints> routePointsesInterE = new ArrayList<>();
            ArrayList<RoutePoints> routePointsesInterF = new ArrayList<>();


            // City id 1 picks a rule by the number of intersections: 1, 2, 3, 4 to 5, or 6 or
            // more. Every other city uses the single rule in the else branch.
            if (mSessionManager.getCityId() == 1) {

                // One intersection: idPntOptimo is the origin-route id nearest it. The ride is ids
                // idPntOptimo to id, or ids id to idPntOptimo when the first range is empty, and
                // the boarding marker goes on its last point. Example: id = 9 and idPntOptimo = 30
                // give an empty first range, so ids 9 to 30 are drawn.
                if (intersections.size() == 1) {
                    for (RoutePoints routePoints : pointsA) {

                        double distance = MapUtil.getDistanceBetween(new LatLng(routePoints.getLatitude(),
                                routePoints.getLongitude()), new LatLng(intersections.get(0).getLatitude(),
                                intersections.get(0).getLongitude()));
                        routePointsesInterC.add(new RoutePoints(routePoints.getId(),
                                routePoints.getPointId(), routePoints.getRouteId(), routePoints.getLatitude(),
                                routePoints.getLongitude(), routePoints.getIsEnd(), distance));

                    }
                    Collections.sort(routePointsesInterC);

                    long idPntOptimo = routePointsesInterC.get(0).getPointId();

                    for (RoutePoints routePoints : pointsA) {
                        long idPnt = routePoints.getPointId();
                        if (idPnt >= idPntOptimo && idPnt <= id) {
                            routePointsesInterD.add(new RoutePoints(routePoints.getId(),
                                    routePoints.getPointId(), routePoints.getRouteId(), routePoints.getLatitude(),
                                    routePoints.getLongitude(), routePoints.getIsEnd(), 0));
                        }

                    }

                    if (routePointsesInterD.size() > 0) {
                        Route route1 = new Route();
                        route1.setRoutePointsList(routePointsesInterD);
                        mBus.post(new OnRoutePointLoaded(route1));
                        int cont = routePointsesInterD.size() - 1;
                        LatLng tomar = new LatLng(routePointsesInterD.get(cont).getLatitude(),
                                routePointsesInterD.get(cont).getLongitude());
                        mBus.post(new OnTakeRouteLoaded(tomar, "Tomar ruta : " + routeOrigin.getName()));

                    } else {
                        for (RoutePoints routePoints : pointsA) {
                            long idPnt = routePoints.getPointId();
                            if (idPnt >= id && idPnt <= idPntOptimo) {
                                routePointsesInterD.add(new RoutePoints(routePoints.getId(),
                                        routePoints.getPointId(), routePoints.getRouteId(), routePoints.getLatitude(),
                                        routePoints.getLongitude(), routePoints.getIsEnd(), 0));
                            }
                        }

                        Route route1 = new Route();
                        route1.setRoutePointsList(routePointsesInterD);
                        mBus.post(new OnRoutePointLoaded(route1));
                        int cont = routePointsesInterD.size() - 1;
                        LatLng tomar = new LatLng(routePointsesInterD.get(cont).getLatitude(),
                                routePointsesInterD.get(cont).getLongitude());
                        mBus.post(new OnTakeRouteLoaded(tomar, "Tomar ruta : " + routeOrigin.getName()));
                    }


                    // The ride is posted a second time, now with the change marker on its first
                    // point.
                    if (routePointsesInterD.size() > 0) {


                        Route route1 = new Route();
                        route1.setRoutePointsList(routePointsesInterD);
                        mBus.post(new OnRoutePointLoaded(route1));
                        LatLng bajar = new LatLng(routePointsesInterD.get(0).getLatitude(),
                                routePointsesInterD.get(0).getLongitude());
                        mBus.post(new OnRouteIntersectionLoaded(bajar,
                                "Bajar de ruta : " + routeOrigin.getName() + " y tomar ruta : "
                                        + routeDestiny.getName()));

                    }
                }

                // Two intersections: the first ride follows the one-intersection rule. Then the
                // second ride runs on the destination route from the id nearest the first
                // intersection to the end.
                if (intersections.size() >= 2 && intersections.size() < 3) {
                    for (RoutePoints routePoints : pointsA) {

                        double distance = MapUtil.getDistanceBetween(new LatLng(routePoints.getLatitude(),
                                routePoints.getLongitude()), new LatLng(intersections.get(0).getLatitude(),
                                intersections.get(0).getLongitude()));
                        routePointsesInterC.add(new RoutePoints(routePoints.getId(),
                                routePoints.getPointId(), routePoints.getRouteId(), routePoints.getLatitude(),
                                routePoints.getLongitude(), routePoints.getIsEnd(), distance));

                    }
                    Collections.sort(routePointsesInterC);

                    long idPntOptimo = routePointsesInterC.get(0).getPointId();

                    for (RoutePoints routePoints : pointsA) {
                        long idPnt = routePoints.getPointId();
                        if (idPnt >= idPntOptimo && idPnt <= id) {
                            routePointsesInterD.add(new RoutePoints(routePoints.getId(),
                                    routePoints.getPointId(), routePoints.getRouteId(), routePoints.getLatitude(),
                                    routePoints.getLongitude(), routePoints.getIsEnd(), 0));
                        }
                    }


                    if (routePointsesInterD.size() > 0) {
                        Route route1 = new Route();
                        route1.setRoutePointsList(routePointsesInterD);
                        mBus.post(new OnRoutePointLoaded(route1));
                        int cont = routePointsesInterD.size() - 1;
                        LatLng tomar = new LatLng(routePointsesInterD.get(cont).getLatitude(),
                                routePointsesInterD.get(cont).getLongitude());
                        mBus.post(new OnTakeRouteLoaded(tomar, "Tomar ruta : " + routeOrigin.getName()));
                        LatLng bajar = new LatLng(routePointsesInterD.get(0).getLatitude(),
                                routePointsesInterD.get(0).getLongitude());
                        mBus.post(new OnRouteIntersectionLoaded(bajar,
                                "Bajar de ruta : " + routeOrigin.getName() + " y tomar ruta : "
                                        + routeDestiny.getName()));
                    } else {
                        for (RoutePoints routePoints : pointsA) {
                            long idPnt = routePoints.getPointId();
                            if (idPnt >= id && idPnt <= idPntOptimo) {
                                routePointsesInterD.add(new RoutePoints(routePoints.getId(),
                                        routePoints.getPointId(), routePoints.getRouteId(), routePoints.getLatitude(),
                                        routePoints.getLongitude(), routePoints.getIsEnd(), 0));
                            }
                        }

                        Route route1 = new Route();
                        route1.setRoutePointsList(routePointsesInterD);
                        mBus.post(new OnRoutePointLoaded(route1));

                        int cont = routePointsesInterD.size() - 1;
                        LatLng tomar = new LatLng(routePointsesInterD.get(cont).getLatitude(),
                                routePointsesInterD.get(cont).getLongitude());
                        mBus.post(new OnTakeRouteLoaded(tomar, "Tomar ruta : " + routeOrigin.getName()));
                    }


                    for (RoutePoints routePoints : pointsB) {

                        double distance = MapUtil.getDistanceBetween(new LatLng(routePoints.getLatitude(),
                                routePoints.getLongitude()), new LatLng(intersections.get(0).getLatitude(),
                                intersections.get(0).getLongitude()));
                        routePointsesInterE.add(new RoutePoints(routePoints.getId(),
                                routePoints.getPointId(), routePoints.getRouteId(), routePoints.getLatitude(),
                                routePoints.getLongitude(), routePoints.getIsEnd(), distance));

                    }
                    Collections.sort(routePointsesInterE);

                    long idSegundaRuta = routePointsesInterE.get(0).getPointId();

                    for (RoutePoints routePoints : pointsB) {

                        if (routePoints.getPointId() >= idSegundaRuta) {
                            routePointsesInterF.add(new RoutePoints(routePoints.getId(),
                                    routePoints.getPointId(), routePoints.getRouteId(), routePoints.getLatitude(),
                                    routePoints.getLongitude(), routePoints.getIsEnd(), 0));
                        }
                    }

                    // The marker goes on the last point of the second ride.
                    if (routePointsesInterF.size() > 0) {

                        int cont = routePointsesInterF.size() - 1;

                        Route route2 = new Route();
                        route2.setRoutePointsList(routePointsesInterF);
                        mBus.post(new OnRoutePointLoaded(route2));
                        LatLng bajarFinal = new LatLng(routePointsesInterF.get(cont).getLatitude(),
                                routePointsesInterF.get(cont).getLongitude());

                        mBus.post(new OnRouteIntersectionLoaded(bajarFinal, "Bajar de ruta : "
                                + routeDestiny.getName() + " y tomar ruta : " + routeDestiny.getName()));
                    }
                    // Read by PaintB, which TwoRoutesTask calls right after this method. It makes
                    // PaintB draw every destination-route id up to its lowest id within the radius
                    // of the destination.
                    exception = "si";

                }



                // Three intersections: the ride from id to the end of the route is posted with the
                // boarding marker on its first point. When it has five points or fewer, the change
                // marker goes on the first point with an id below 5, and that piece is posted too.
                if (intersections.size() == 3) {
                    Route route = new Route();
                    route.setRouteId(pointsA.get(0).getRouteId());
                    route.setRoutePointsList(inicioFin);
                    mBus.post(new OnRoutePointLoaded(route));
                    LatLng tomarUno = new LatLng(inicioFin.get(0).getLatitude(),
                            inicioFin.get(0).getLongitude());
                    mBus.post(new OnTakeRouteLoaded(tomarUno, "Tomar ruta : " + routeOrigin.getName()));


                    if (route.getRoutePointsList().size() <= 5) {
                        LatLng bajarDos = new LatLng(finInicio.get(0).getLatitude(), finInicio.get(0).getLongitude());
                        mBus.post(new OnRouteIntersectionLoaded(bajarDos,
                                "Bajar de ruta : " + routeOrigin.getName() + " y tomar ruta : " + routeDestiny.getName()));
                    }

                    route.setRoutePointsList(finInicio);
                    mBus.post(new OnRoutePointLoaded(route));
                }

                if (intersections.size() > 3) {
                    // Six or more intersections: everything is measured from the last intersection
                    // in the list.
                    if (intersections.size() >= 6) {

                        int c = intersections.size() - 1;


                        ArrayList<RoutePoints> validando = new ArrayList<>();
                        ArrayList<RoutePoints> resultadoInter = new ArrayList<>();
                        for (RoutePoints routePoints : pointsA) {

                            double distance = MapUtil.getDistanceBetween(new LatLng(routePoints.getLatitude(),
                                    routePoints.getLongitude()), new LatLng(intersections.get(c).getLatitude(),
                                    intersections.get(c).getLongitude()));
                            validando.add(new RoutePoints(routePoints.getId(),
                                    routePoints.getPointId(), routePoints.getRouteId(), routePoints.getLatitude(),
                                    routePoints.getLongitude(), routePoints.getIsEnd(), distance));

                        }
                        Collections.sort(validando);

                        // The ride keeps origin-route ids from the one nearest the last
                        // intersection up to the boarding id idCa. Example: idInterCp = 4 and idCa
                        // = 18 keep ids 4 to 18.
                        long idCa = routePointsesOrigin.get(0).getPointId();
                        long idInterCp = validando.get(0).getPointId();

                        for (RoutePoints routePoints : pointsA) {

                            long dataId = routePoints.getPointId();
                            if (dataId >= idInterCp && dataId <= idCa) {

                                resultadoInter.add(new RoutePoints(routePoints.getId(),
                                        routePoints.getPointId(), routePoints.getRouteId(), routePoints.getLatitude(),
                                        routePoints.getLongitude(), routePoints.getIsEnd(), 0));
                            }
                        }

                        Route route = new Route();
                        route.setRoutePointsList(resultadoInter);
                        mBus.post(new OnRoutePointLoaded(route));

                        if (resultadoInter.size() > 0) {
                            LatLng tomarUno = new LatLng(resultadoInter.get(0).getLatitude(),
                                    resultadoInter.get(0).getLongitude());
                            mBus.post(new OnTakeRouteLoaded(tomarUno, "Tomar ruta : " + routeOrigin.getName()));
                        }


                        // The change marker is the last intersection itself, not a route point.
                        LatLng bajarDos = new LatLng(intersections.get(c).getLatitude(), intersections.get(c).getLongitude());
                        mBus.post(new OnRouteIntersectionLoaded(bajarDos,
                                "Bajar de ruta : " + routeOrigin.getName() + " y tomar ruta : " + routeDestiny.getName()));

                        ArrayList<RoutePoints> validando2 = new ArrayList<>();
                        ArrayList<RoutePoints> resultadoInter2 = new ArrayList<>();
                        for (RoutePoints routePoints : pointsB) {

                            double distance = MapUtil.getDistanceBetween(new LatLng(routePoints.getLatitude(),
                                    routePoints.getLongitude()), new LatLng(intersections.get(c).getLatitude(),
                                    intersections.get(c).getLongitude()));
                            validando2.add(new RoutePoints(routePoints.getId(),
                                    routePoints.getPointId(), routePoints.getRouteId(), routePoints.getLatitude(),
                                    routePoints.getLongitude(), routePoints.getIsEnd(), distance));

                        }
                        Collections.sort(validando2);

                        // The second ride runs from the destination-route id nearest that
                        // intersection to the end of the route.
                        long interCb = validando2.get(0).getPointId();

                        for (RoutePoints routePoints : pointsB) {

                            if (routePoints.getPointId() >= interCb) {

                                resultadoInter2.add(new RoutePoints(routePoints.getId(),
                                        routePoints.getPointId(), routePoints.getRouteId(), routePoints.getLatitude(),
                                        routePoints.getLongitude(), routePoints.getIsEnd(), 0));
                            }
                        }

                        Route route2 = new Route();
                        route2.setRoutePointsList(resultadoInter2);
                        mBus.post(new OnRoutePointLoaded(route2));
                    } else {

                        // Four or five intersections: the same pieces as in the three-intersection
                        // case.
                        Route route1 = new Route();
                        route1.setRouteId(pointsA.get(0).getRouteId());
                        route1.setRoutePointsList(inicioFin);
                        mBus.post(new OnRoutePointLoaded(route1));
                        LatLng tomarUno = new LatLng(inicioFin.get(0).getLatitude(), inicioFin.get(0).getLongitude());
                        mBus.post(new OnTakeRouteLoaded(tomarUno, "Tomar ruta : " + routeOrigin.getName()));


                        if (route1.getRoutePointsList().size() <= 5) {
                            LatLng bajarDos = new LatLng(finInicio.get(0).getLatitude(), finInicio.get(0).getLongitude());
                            mBus.post(new OnRouteIntersectionLoaded(bajarDos,
                                    "Bajar de ruta : " + route1.getName() + " y tomar ruta : " + routeDestiny.getName()));
                        }
                        route1.setRoutePointsList(finInicio);
                        mBus.post(new OnRoutePointLoaded(route1));
                    }

                }

            } else {

                // Cities other than 1 use the one-intersection rule, measured from the first
                // intersection whatever the count. The change marker goes on the ride's first
                // point only when the first range has points.
                for (RoutePoints routePoints : pointsA) {

                    double distance = MapUtil.getDistanceBetween(new LatLng(routePoints.getLatitude(),
                            routePoints.getLongitude()), new LatLng(intersections.get(0).getLatitude(),
                            intersections.get(0).getLongitude()));
                    routePointsesInterC.add(new RoutePoints(routePoints.getId(),
                            routePoints.getPointId(), routePoints.getRouteId(), routePoints.getLatitude(),
                            routePoints.getLongitude(), routePoints.getIsEnd(), distance));

                }
                Collections.sort(routePointsesInterC);

                long idPntOptimo = routePointsesInterC.get(0).getPointId();

                for (RoutePoints routePoints : pointsA) {
                    long idPnt = routePoints.getPointId();
                    if (idPnt >= idPntOptimo && idPnt <= id) {
                        routePointsesInterD.add(new RoutePoints(routePoints.getId(),
                                routePoints.getPointId(), routePoints.getRouteId(), routePoints.getLatitude(),
                                routePoints.getLongitude(), routePoints.getIsEnd(), 0));
                    }
                }

                if (routePointsesInterD.size() > 0) {
                    Route route1 = new Route();
                    route1.setRoutePointsList(routePointsesInterD);
                    mBus.post(new OnRoutePointLoaded(route1));
                    int cont = routePointsesInterD.size() - 1;
                    LatLng tomar = new LatLng(routePointsesInterD.get(cont).getLatitude(),
                            routePointsesInterD.get(cont).getLongitude());
                    mBus.post(new OnTakeRouteLoaded(tomar, "Tomar ruta : " + routeOrigin.getName()));
                    LatLng bajar = new LatLng(routePointsesInterD.get(0).getLatitude(),
                            routePointsesInterD.get(0).getLongitude());
                    mBus.post(new OnRouteIntersectionLoaded(bajar,
                            "Bajar de ruta : " + routeOrigin.getName() + " y tomar ruta : " + routeDestiny.getName()));
                } else {
                    for (RoutePoints routePoints : pointsA) {
                        long idPnt = routePoints.getPointId();
                        if (idPnt >= id && idPnt <= idPntOptimo) {
                            routePointsesInterD.add(new RoutePoints(routePoints.getId(),
                                    routePoints.getPointId(), routePoints.getRouteId(), routePoints.getLatitude(),
                                    routePoints.getLongitude(), routePoints.getIsEnd(), 0));
                        }
                    }

                    Route route1 = new Route();
                    route1.setRoutePointsList(routePointsesInterD);
                    mBus.post(new OnRoutePointLoaded(route1));
                    int cont = routePointsesInterD.size() - 1;
                    LatLng tomar = new LatLng(routePointsesInterD.get(cont).getLatitude(),
                            routePointsesInterD.get(cont).getLongitude());
                    mBus.post(new OnTakeRouteLoaded(tomar, "Tomar ruta : " + routeOrigin.getName()));
                }
            }
        }
    }


    /**
     * Flag set to 'si' by PaintA and cleared to an empty string before each planning run. PaintB
     * checks it.
     */
    String exception;
    /**
     * Draws the second ride on the destination route and posts its segments with alighting
     * markers. id is the lowest destination-route id within the radius of the destination, and n
     * the id of the best-ranked point from the transfer point whose id is below id. The ride is
     * ids n to id, reshaped by the city and flag rules below.
     */
    private void PaintB(LatLng rp1, Route routeDestiny, LatLng destinyPoint, String tipo) {

        if (rp1 == null) {
            rp1 = new LatLng(0.0, 0.0);
        }

        List<RoutePoints> pointsB = routeDestiny.getRoutePointsList();

        ArrayList<RoutePoints> routePointsesInter = new ArrayList<>();

        for (RoutePoints routePoints : pointsB) {

            double distance = MapUtil.getDistanceBetween(new LatLng(routePoints.getLatitude(),
                    routePoints.getLongitude()), new LatLng(destinyPoint.latitude, destinyPoint.longitude));

            int meters = mSessionManager.getRadioInMeters();

            if (distance < meters) {
                routePointsesInter.add(new RoutePoints(routePoints.getId(),
                        routePoints.getPointId(), routePoints.getRouteId(), routePoints.getLatitude(),
                        routePoints.getLongitude(), routePoints.getIsEnd(), distance));
            }
        }

        // Stable re-sort by id, as in PaintA, so element 0 holds the lowest id near the
        // destination.
        Collections.sort(routePointsesInter);
        Collections.sort(routePointsesInter,
                new Comparator<RoutePoints>() {
                    public int compare(RoutePoints em1, RoutePoints em2) {
                        return new Long(em1.getPointId()).compareTo(new Long(em2.getPointId()));
                    }
                }
        );


        long id = routePointsesInter.get(0).getPointId();

        ArrayList<RoutePoints> routePointsesInterB = new ArrayList<>();

        for (RoutePoints routePoints : pointsB) {

            double distance = MapUtil.getDistanceBetween(new LatLng(routePoints.getLatitude(),
                    routePoints.getLongitude()), new LatLng(rp1.latitude, rp1.longitude));

            routePointsesInterB.add(new RoutePoints(routePoints.getId(),
                    routePoints.getPointId(), routePoints.getRouteId(), routePoints.getLatitude(),
                    routePoints.getLongitude(), routePoints.getIsEnd(), distance));
        }

        Collections.sort(routePointsesInterB);

        int p = 0;
        ArrayList<RoutePoints> list = new ArrayList<>();

        if (tipo == "a") {
            for (; p < routePointsesInterB.size(); p++) {
                if (routePointsesInterB.get(p).getPointId() < id) {
                    list.add(routePointsesInterB.get(p));
                    break;
                }
            }
        } else {
            for (; p < routePointsesInterB.size(); p++) {
                if (routePointsesInterB.get(p).getPointId() < id) {
                    list.add(routePointsesInterB.get(p));
                    break;
                }
            }

        }


        long n;

        // With no match n is 0, so the ride starts from the route's lowest ids and runs up to id.
        if (list.size() > 0) {
            n = list.get(0).getPointId();
        } else {
            n = 0;
        }


        // Example: n = 22 and id = 35 keep ids 22 to 35 in route order.
        ArrayList<RoutePoints> lps = new ArrayList<RoutePoints>();

        for (RoutePoints yu : pointsB) {
            long b = yu.getPointId();
            if (b >= n && b <= id) {
                lps.add(yu);
            }
        }

        // Set by PaintA in the two-intersection case. The ride is every id up to id, with the
        // alighting marker on its last point.
        if (exception == "si") {
            ArrayList<RoutePoints> puntosException = new ArrayList<>();
            for (RoutePoints routePoints : pointsB) {

                if (routePoints.getPointId() <= id) {
                    puntosException.add(routePoints);
                }
            }

            int cont = puntosException.size() - 1;

            Route route1 = new Route();
            route1.setRoutePointsList(puntosException);
            mBus.post(new OnRoutePointLoaded(route1));
            LatLng bajarB = new LatLng(puntosException.get(cont).getLatitude(),
                    puntosException.get(cont).getLongitude());

            mBus.post(new OnDownRouteLoaded(bajarB, "Bajar de ruta :" + routeDestiny.getName()));

        } else {


            // City id 1 with a non-empty ride: more than five points are drawn as they are, and
            // five or fewer are rebuilt from the nearest ids.
            if (mSessionManager.getCityId() == 1) {
                if (lps.size() > 0) {
                    if (lps.size() > 5) {

                        int cont = lps.size() - 1;

                        Route route1 = new Route();
                        route1.setRoutePointsList(lps);
                        mBus.post(new OnRoutePointLoaded(route1));
                        LatLng bajarDos = new LatLng(lps.get(cont).getLatitude(), lps.get(cont).getLongitude());
                        mBus.post(new OnDownRouteLoaded(bajarDos, "Bajar de ruta :" + routeDestiny.getName()));
                    } else {


                        // idPntB is the id nearest the destination within the radius, and idPntBdi
                        // the id nearest the transfer point. The ride takes the ids between them
                        // in whichever order yields points. Counting up from idPntB puts the
                        // marker on the first point; counting up from idPntBdi puts it on the
                        // last.
                        ArrayList<RoutePoints> dis = new ArrayList<>();
                        for (RoutePoints routePoints : pointsB) {

                            double distance = MapUtil.getDistanceBetween(new LatLng(routePoints.getLatitude(),
                                    routePoints.getLongitude()), new LatLng(destinyPoint.latitude, destinyPoint.longitude));

                            int meters = mSessionManager.getRadioInMeters();

                            if (distance < meters) {
                                dis.add(new RoutePoints(routePoints.getId(),
                                        routePoints.getPointId(), routePoints.getRouteId(), routePoints.getLatitude(),
                                        routePoints.getLongitude(), routePoints.getIsEnd(), distance));
                            }
                        }

                        Collections.sort(dis);
                        long idPntB = dis.get(0).getPointId();
                        long idPntBdi = routePointsesInterB.get(0).getPointId();
                        ArrayList<RoutePoints> interCercana = new ArrayList<>();

                        for (RoutePoints routePoints : pointsB) {
                            long idp = routePoints.getPointId();
                            if (idp >= idPntB && idp <= idPntBdi) {
                                interCercana.add(routePoints);
                            }
                        }


                        if (interCercana.size() > 0) {
                            Route route = new Route();
                            route.setRoutePointsList(interCercana);
                            mBus.post(new OnRoutePointLoaded(route));
                            LatLng bajar = new LatLng(interCercana.get(0).getLatitude(), interCercana.get(0).getLongitude());
                            mBus.post(new OnDownRouteLoaded(bajar, "Bajar de ruta :" + routeDestiny.getName()));

                        } else {
                            for (RoutePoints routePoints : pointsB) {
                                long idp = routePoints.getPointId();
                                if (idp >= idPntBdi && idp <= idPntB) {
                                    interCercana.add(routePoints);
                                }
                            }
                            int conj = interCercana.size() - 1;

                            Route route = new Route();
                            route.setRoutePointsList(interCercana);
                            mBus.post(new OnRoutePointLoaded(route));
                            LatLng bajar = new LatLng(interCercana.get(conj).getLatitude(), interCercana.get(conj).getLongitude());
                            mBus.post(new OnDownRouteLoaded(bajar, "Bajar de ruta :" + routeDestiny.getName()));
                        }

                    }
                } else {


                    // Empty ride: the destination route is drawn as two pieces, ids from id to the
                    // end and ids below n. Each piece gets an alighting marker on its last point.
                    ArrayList<RoutePoints> inicioFin = new ArrayList<>();

                    for (RoutePoints routePoints : pointsB) {

                        if (routePoints.getPointId() >= id) {
                            inicioFin.add(routePoints);
                        }
                    }

                    ArrayList<RoutePoints> finInicio = new ArrayList<>();

                    for (RoutePoints routePoints : pointsB) {

                        if (routePoints.getPointId() < n) {
                            finInicio.add(routePoints);
                        }
                    }


                    if (inicioFin.size() > 0) {
                        int cont = inicioFin.size() - 1;

                        Route route1 = new Route();
                        route1.setRoutePointsList(inicioFin);
                        mBus.post(new OnRoutePointLoaded(route1));
                        LatLng bajarUno = new LatLng(inicioFin.get(cont).getLatitude(), inicioFin.get(cont).getLongitude());
                        mBus.post(new OnDownRouteLoaded(bajarUno, "Bajar de ruta :" + routeDestiny.getName()));
                    }


                    if (finInicio.size() > 0) {
                        int cont = finInicio.size() - 1;

                        Route route1 = new Route();
                        route1.setRoutePointsList(finInicio);
                        mBus.post(new OnRoutePointLoaded(route1));
                        LatLng bajarDos = new LatLng(finInicio.get(cont).getLatitude(), finInicio.get(cont).getLongitude());
                        mBus.post(new OnDownRouteLoaded(bajarDos, "Bajar de ruta :" + routeDestiny.getName()));
                    }

                }
            } else {


                // Other cities always use the nearest-ids rule, whatever the size of lps.
                ArrayList<RoutePoints> dis = new ArrayList<>();
                for (RoutePoints routePoints : pointsB) {

                    double distance = MapUtil.getDistanceBetween(new LatLng(routePoints.getLatitude(),
                            routePoints.getLongitude()), new LatLng(destinyPoint.latitude, destinyPoint.longitude));

                    int meters = mSessionManager.getRadioInMeters();

                    if (distance < meters) {
                        dis.add(new RoutePoints(routePoints.getId(),
                                routePoints.getPointId(), routePoints.getRouteId(), routePoints.getLatitude(),
                                routePoints.getLongitude(), routePoints.getIsEnd(), distance));
                    }
                }

                Collections.sort(dis);
                long idPntB = dis.get(0).getPointId();
                long idPntBdi = routePointsesInterB.get(0).getPointId();
                ArrayList<RoutePoints> interCercana = new ArrayList<>();

                for (RoutePoints routePoints : pointsB) {
                    long idp = routePoints.getPointId();
                    if (idp >= idPntB && idp <= idPntBdi) {
                        interCercana.add(routePoints);
                    }
                }


                if (interCercana.size() > 0) {
                    Route route = new Route();
                    route.setRoutePointsList(interCercana);
                    mBus.post(new OnRoutePointLoaded(route));
                    LatLng bajar = new LatLng(interCercana.get(0).getLatitude(), interCercana.get(0).getLongitude());
                    mBus.post(new OnDownRouteLoaded(bajar, "Bajar de ruta :" + routeDestiny.getName()));

                } else {
                    for (RoutePoints routePoints : pointsB) {
                        long idp = routePoints.getPointId();
                        if (idp >= idPntBdi && idp <= idPntB) {
                            interCercana.add(routePoints);
                        }
                    }
                    int conj = interCercana.size() - 1;

                    Route route = new Route();
                    route.setRoutePointsList(interCercana);
                    mBus.post(new OnRoutePointLoaded(route));
                    LatLng bajar = new LatLng(interCercana.get(conj).getLatitude(), interCercana.get(conj).getLongitude());
                    mBus.post(new OnDownRouteLoaded(bajar, "Bajar de ruta :" + routeDestiny.getName()));
                }
            }

        }

    }

    private boolean isValidLocation(Location location) {
        // Accepts a fix at most one minute old. Example: a fix 45000 ms old passes and one 90000
        // ms old does not; null never passes.
        return location != null && System.currentTimeMillis() - location.getTime() <= THRESHOLD_VALID_LOCATION;
    }

    /**
     * Conexíon con los servicios de Google.
     */
    private synchronized void buildGoogleApiClient() {
        // Connection callbacks go to this object, so onConnected, onConnectionSuspended and
        // onConnectionFailed run here.
        mGoogleApiClient = new GoogleApiClient.Builder(mContext)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
    }

    /**
     * Configura las solicitudes de actualizaciones de localización.
     */
    private void setupLocationUpdates() {
        // High-accuracy updates every 1000 ms. onLocationChanged stops them after the first fix.
        mLocationRequest = LocationRequest.create()
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                .setInterval(1 * ONE_SECOND_IN_MILLISECONDS)
                .setFastestInterval(1 * ONE_SECOND_IN_MILLISECONDS);
    }

    private void processNearRoutes(String ids) {
        // The service joins ids with ';'. split drops trailing empty strings but not leading or
        // doubled ones, hence the empty check below. Example: ';12;7;' gives '', '12' and '7'.
        mNearRoutesId = ids.split(";");
        ArrayList<String> idsNotFoundInDatabase = new ArrayList<>();
        for (String id : mNearRoutesId) {
            if (!id.equals("") && !VindenDatabase.findRoutePoints(mContext, Long.parseLong(id))) {
                idsNotFoundInDatabase.add(id);
            }
        }
        // Ids whose points are missing locally go through DownloadRoutesPointsTask, which then
        // starts GetRoutesPointsTask. When none are missing, the stored routes are read at once.
        String[] arr = idsNotFoundInDatabase.toArray(new String[idsNotFoundInDatabase.size()]);
        if (arr.length > 0) {
            new DownloadRoutesPointsTask().execute(arr);
        } else {
            new GetRoutesPointsTask().execute();
        }
    }

    private class DownloadRoutesPointsTask extends AsyncTask<String[], Void, Long> {

        @Override
        protected Long doInBackground(String[]... ids) {
            Long mTasksCompleted = 0L;
            List<RoutePoints> points = new ArrayList<>();
            for (String id : ids[0]) {
                mTasksCompleted++;
            }
            if (points.size() > 0) {
                VindenDatabase.saveRoutePoints(mContext, points);
            }
            return mTasksCompleted;
        }

        @Override
        protected void onPostExecute(Long result) {
            // The read task follows in every case, so OnRoutesLoaded is posted on both paths of
            // processNearRoutes.
            new GetRoutesPointsTask().execute();
        }
    }

    private class GetRoutesPointsTask extends AsyncTask<Void, Void, ArrayList<Route>> {

        @Override
        protected ArrayList<Route> doInBackground(Void... params) {
            ArrayList<Route> mRoutes = new ArrayList<>();
            // Uses the field set by the latest processNearRoutes call, not a copy taken when this
            // task was created.
            for (String id : mNearRoutesId) {
                if (!id.equals("")) {
                    mRoutes.addAll(VindenDatabase.getRouteWithPoints(mContext,
                            Long.parseLong(id)));
                }
            }
            return mRoutes;
        }

        @Override
        protected void onPostExecute(ArrayList<Route> routes) {
            mBus.post(new OnRoutesLoaded(routes));
        }
    }

    private class LoadRoutesBetweenTwoPointsTask extends AsyncTask<Void, Void, List<Route>> {

        RouteList list;

        public LoadRoutesBetweenTwoPointsTask(RouteList routeList) {
            list = routeList;
        }

        @Override
        protected List<Route> doInBackground(Void... voids) {
            List<Route> directRoutes = new ArrayList<>();
            List<Route> indirectRoutes = new ArrayList<>();
            List<Route> routes = new ArrayList<>();
            int cont = 0;
            // DownloadNearRoutes posts an error instead of starting this task when a request
            // failed.
            if (list != null) {
                for (Route routeOrigin : list.getRoutesOrigin()) {
                    for (Route routeDestiny : list.getRoutesDestiny()) {
                        // The same route id near both points counts as a direct route; the origin
                        // Route object itself is added.
                        if (routeOrigin.getRouteId() == routeDestiny.getRouteId()) {
                            directRoutes.add(routeOrigin);
                        } else if (cont <= 6) {
                            // Intersections are stored under the key 'originId-destinyId', for
                            // example '3-8'. The same string becomes the route's relation and is
                            // later passed to loadRoutePointsIndirectRequest.
                            List<Intersection> intersectionList = VindenDatabase.getIntersectionBetweenRoutes(
                                    mContext,routeOrigin.getRouteId() + "-" + routeDestiny.getRouteId());
                            if (intersectionList.size() > 0) {
                                Route route = new Route();
                                route.setName(routeOrigin.getName() + " - " + routeDestiny.getName());
                                route.setRelation(routeOrigin.getRouteId() + "-" + routeDestiny.getRouteId());
                                indirectRoutes.add(route);
                                cont++;
                            }
                        }
                    }
                }
                // Direct routes are listed before indirect ones.
                routes.addAll(directRoutes);
                routes.addAll(indirectRoutes);
            }
            return routes;
        }

        @Override
        protected void onPostExecute(List<Route> routes) {
            // The list may be empty when no pair matched; it is still posted as OnRoutesLoaded.
            mBus.post(new OnRoutesLoaded(routes));
        }
    }

    private class DownloadNearRoutes extends AsyncTask<Void, Void, RouteList> {

        private LatLng mOrigin;
        private LatLng mDestiny;
        private int mRadio;
        private long mCityId;

        public DownloadNearRoutes(LatLng origin, LatLng destiny, int radio, long cityId) {
            mOrigin = origin;
            mDestiny = destiny;
            mRadio = radio;
            mCityId = cityId;
        }

        @Override
        protected RouteList doInBackground(Void... voids) {
            RouteList routeList = null;
            try {
                NearByRoutesRequest requestOrigin = new NearByRoutesRequest(mOrigin.latitude, mOrigin.longitude,
                        mRadio, mCityId);
                // Blocking calls on the background thread. A failure in either one lands in the
                // catch and leaves routeList null.
                NearByRoutesResponse responseOrigin = mVindenService.getNearRoutes(requestOrigin);
                NearByRoutesRequest requestDestiny = new NearByRoutesRequest(mDestiny.latitude, mDestiny.longitude,
                        mRadio, mCityId);
                NearByRoutesResponse responseDestiny = mVindenService.getNearRoutes(requestDestiny);
                ArrayList<Route> originRoutes = new ArrayList<>();
                ArrayList<Route> destinyRoutes = new ArrayList<>();
                // Empty ids from the ';'-joined answer are skipped, as in processNearRoutes.
                for (String id : responseOrigin.getD().split(";")) {
                    if (!id.equals("")) {
                        originRoutes.addAll(VindenDatabase.getRoute(mContext, Long.parseLong(id)));
                    }
                }
                for (String id : responseDestiny.getD().split(";")) {
                    if (!id.equals("")) {
                        destinyRoutes.addAll(VindenDatabase.getRoute(mContext, Long.parseLong(id)));
                    }
                }
                routeList = new RouteList(originRoutes, destinyRoutes);
            } catch (RetrofitError exception) {
                //  Sin respuesta del servidor: se continúa con una lista nula.
            }
            return routeList;
        }

        @Override
        protected void onPostExecute(RouteList routeList) {
            // null: a request failed, which is told as an error, not as no routes.
            if (routeList == null) {
                mBus.post(new OnRoutesLoadError());
            } else {
                new LoadRoutesBetweenTwoPointsTask(routeList).execute();
            }
        }
    }

    private class GetFavoriteRoutePointsTask extends AsyncTask<Long, Void, Route> {

        @Override
        protected Route doInBackground(Long... routeId) {
            // The points must already be stored. Both paths of loadFavoriteRoute reach this task
            // only after that.
            return VindenDatabase.getFavoriteRoute(mContext, routeId[0]);
        }

        @Override
        protected void onPostExecute(Route route) {
            mBus.post(new OnFavoriteRouteLoaded(route));
        }
    }

    /**
     * Loads both routes of an indirect relation, downloading missing points first, and builds the
     * radius lists and intersections in the background. It then runs TwoRoutesTask on the main
     * thread. The fields carry the data from doInBackground to onPostExecute.
     */
    private class LoadRoutePointsIndirectTask extends AsyncTask<String, Void, Long> {

        Route routeOrigin = new Route();
        Route routeDestiny = new Route();
        ArrayList<Intersection> intersections = new ArrayList<>();
        ArrayList<RoutePoints> routePointsesOrigin = new ArrayList<>();
        ArrayList<RoutePoints> routePointsesDestiny = new ArrayList<>();

        ArrayList<RoutePoints> routePointsesOriginReturn = new ArrayList<>();
        ArrayList<RoutePoints> routePointsesDestinyReturn = new ArrayList<>();

        Long numExceptions = 0L;

        LatLng originPoint;
        LatLng destinyPoint;

        public LoadRoutePointsIndirectTask(LatLng originPoint, LatLng destinyPoint) {
            this.originPoint = originPoint;
            this.destinyPoint = destinyPoint;
        }

        @Override
        protected Long doInBackground(String... routesId) {
            // relations[0] is the origin route id and relations[1] the destination route id.
            String[] relations = routesId[0].split("-");
            for (String relation : relations) {
                Long routeId = Long.parseLong(relation);
                if (!VindenDatabase.findRoutePoints(mContext, routeId)) {
                    try {
                        RoutePointsRequestWrapper requestWrapper = new RoutePointsRequestWrapper(new RoutePointsRequest(routeId));
                        RoutePointsResponse response = mVindenService.getRoutePoints(requestWrapper);
                        VindenDatabase.saveRoutePoints(mContext, response.getPoints());
                    } catch (RetrofitError exception) {
                        Log.d(TAG, "error in LoadRoutePointsIndirectTask");
                        if (exception.getMessage() != null) {
                            Log.e(TAG, exception.getMessage());
                        }
                        numExceptions++;
                        // The first failed download stops the loop. numExceptions above 0 then
                        // skips all the reading below, and onPostExecute posts the error.
                        break;
                    }
                }
            }
            if (numExceptions == 0) {
                // get(0) takes the first Route returned for each id.
                routeOrigin = VindenDatabase.getRouteWithPoints(mContext, Long.parseLong(relations[0])).get(0);
                routeDestiny = VindenDatabase.getRouteWithPoints(mContext, Long.parseLong(relations[1])).get(0);
                List<Intersection> resultIntersection = VindenDatabase.getIntersectionBetweenRoutes(mContext,
                        routeOrigin.getRouteId() + "-" + routeDestiny.getRouteId());
                for (Intersection intersection : resultIntersection) {
                    // Each intersection's distance is measured to the destination point before the
                    // intersections are sorted below.
                    double distance = MapUtil.getDistanceBetween(new LatLng(destinyPoint.latitude,
                                    destinyPoint.longitude),
                            new LatLng(intersection.getLatitude(), intersection.getLongitude()));

                    intersection.setDistance(distance);
                    intersections.add(intersection);
                }

                for(RoutePoints point : routeOrigin.getRoutePointsList()) {
                    double distance = MapUtil.getDistanceBetween(new LatLng(originPoint.latitude,
                                    originPoint.longitude),
                            new LatLng(point.getLatitude(), point.getLongitude()));
                    routePointsesOrigin.add(new RoutePoints(point.getId(),
                            point.getPointId(), point.getRouteId(), point.getLatitude(),
                            point.getLongitude(), point.getIsEnd(), distance));
                }
                for (int i=0; i<routePointsesOrigin.size(); i++){
                    double distance = routePointsesOrigin.get(i).getDistance();
                    int meters = mSessionManager.getRadioInMeters();
                    // Only points closer than the session radius in meters go into the lists
                    // handed to TwoRoutesTask.
                    if (distance < meters) {
                        routePointsesOriginReturn.add(routePointsesOrigin.get(i));
                    }
                }


                for(RoutePoints point : routeDestiny.getRoutePointsList()) {
                    double distance = MapUtil.getDistanceBetween(new LatLng(destinyPoint.latitude,
                                    destinyPoint.longitude),
                            new LatLng(point.getLatitude(), point.getLongitude()));
                    routePointsesDestiny.add(new RoutePoints(point.getId(),
                            point.getPointId(), point.getRouteId(), point.getLatitude(),
                            point.getLongitude(), point.getIsEnd(), distance));
                }
                for (int i=0; i<routePointsesDestiny.size(); i++){
                    double distance = routePointsesDestiny.get(i).getDistance();
                    int meters = mSessionManager.getRadioInMeters();
                    if (distance < meters) {
                        routePointsesDestinyReturn.add(routePointsesDestiny.get(i));
                    }
                }


                // Sorted with each type's own ordering. TwoRoutesTask reads element 0 of the
                // radius lists as its boarding and alighting references.
                Collections.sort(intersections);
                Collections.sort(routePointsesOriginReturn);
                Collections.sort(routePointsesDestinyReturn);
            }
            return numExceptions;
        }

        @Override
        protected void onPostExecute(Long result) {
            if (result > 0) {
                mBus.post(new OnRouteIndirectLoadedError("Se produjo un error al pintar la ruta."));
            } else {
                // Resets the shared planning state before each run, because TwoRoutesTask, PaintA
                // and PaintB keep it in fields. Without the reset, a previous trip's scan
                // positions, transfer points or flag would carry over.
                i = 0; j = 0; rp1 = null; rp2 = null;
                exception = "";
                TwoRoutesTask(intersections, routeOrigin, routeDestiny,
                        routePointsesOriginReturn, routePointsesDestinyReturn, destinyPoint, originPoint);
            }
        }
    }
    /**
     * Scan positions of TwoRoutesTask over the intersections. They survive its recursive calls.
     */
    int i = 0;
    int j = 0;


    private class DownloadFavoriteRoutePointsTask extends AsyncTask<Long, Void, Long> {

        @Override
        protected Long doInBackground(Long... params) {
            Long routeId = params[0];
            try {
                RoutePointsRequestWrapper requestWrapper = new RoutePointsRequestWrapper(new RoutePointsRequest(routeId));
                RoutePointsResponse response = mVindenService.getRoutePoints(requestWrapper);
                VindenDatabase.saveRoutePoints(mContext, response.getPoints());
            } catch (RetrofitError exception) {
                if (exception.getMessage() != null) {
                    Log.e(TAG, exception.getMessage());
                }
                // -1 marks failure for onPostExecute. A real route id is passed on to the read
                // task.
                routeId = -1L;
            }
            return routeId;
        }

        @Override
        protected void onPostExecute(Long result) {
            if (result != -1) {
                // The points are saved by now, so the same read task as the cached path loads
                // them.
                new GetFavoriteRoutePointsTask().execute(result);
            } else {
                mBus.post(new OnFavoriteRouteLoadError("Problema de conexión. Intenta de nuevo."));
            }
        }
    }

    private class DownLoadRoutePointsTask extends AsyncTask<Long, Void, Long> {

        LatLng mPointOrigin;
        LatLng mPointDestiny;

        public DownLoadRoutePointsTask(LatLng mPointOrigin, LatLng mPointDestiny) {
            this.mPointOrigin = mPointOrigin;
            this.mPointDestiny = mPointDestiny;
        }

        @Override
        protected Long doInBackground(Long... params) {
            Long routeId = params[0];
            try {
                RoutePointsRequestWrapper requestWrapper = new RoutePointsRequestWrapper(new RoutePointsRequest(routeId));
                RoutePointsResponse response = mVindenService.getRoutePoints(requestWrapper);
                VindenDatabase.saveRoutePoints(mContext, response.getPoints());
            } catch (RetrofitError exception) {
                if (exception.getMessage() != null) {
                    Log.e(TAG, exception.getMessage());
                }
                routeId = -1L;
            }
            return routeId;
        }

        @Override
        protected void onPostExecute(Long result) {
            if (result != -1) {
                // The two points travel on to the read task, which cuts the route between them.
                new GetLoadRoutePointsTask(mPointOrigin ,mPointDestiny).execute(result);
            } else {
                // Same error event as the favorite-route download.
                mBus.post(new OnFavoriteRouteLoadError("Problema de conexión. Intenta de nuevo."));
            }
        }
    }

    /**
     * Reads a stored route and, when both points are given, cuts it to the stretch between the
     * points nearest them. onPostExecute then posts the segments with boarding and alighting
     * markers.
     */
    private class GetLoadRoutePointsTask extends AsyncTask<Long, Void, Route> {

        LatLng mPointOrigin ;
        LatLng mPointDestiny;

        List<RoutePoints> routePoints = new ArrayList<>();
        /**
         * Ids of the points nearest the origin and the destination within the radius. They stay 0
         * unless both radius lists had points.
         */
        long idA, idB;

        public GetLoadRoutePointsTask(LatLng mPointOrigin, LatLng mPointDestiny) {
            this.mPointOrigin = mPointOrigin;
            this.mPointDestiny = mPointDestiny;
        }

        @Override
        protected Route doInBackground(Long... params) {

            Route route = VindenDatabase.getFavoriteRoute(mContext, params[0]);

            routePoints = route.getRoutePointsList();
            ArrayList<RoutePoints> pointsesA = new ArrayList<>();
            ArrayList<RoutePoints> pointsesB = new ArrayList<>();

            // Without both points, the whole route is returned and no markers are posted.
            if (mPointOrigin != null && mPointDestiny!=null) {
                for (int i=0; i< routePoints.size(); i++) {
                    double distance = MapUtil.getDistanceBetween(
                            new LatLng(routePoints.get(i).getLatitude(), routePoints.get(i).getLongitude()),
                            new LatLng(mPointOrigin.latitude, mPointOrigin.longitude));

                    int meters = mSessionManager.getRadioInMeters();
                    Log.d("Meters: " , String.valueOf(meters));
                    Log.d("Distance: " , String.valueOf(distance));
                    if (distance < meters) {
                        pointsesA.add(new RoutePoints(routePoints.get(i).getId(),
                                routePoints.get(i).getPointId(), routePoints.get(i).getRouteId(),
                                routePoints.get(i).getLatitude(), routePoints.get(i).getLongitude(),
                                routePoints.get(i).getIsEnd(), distance));
                    }
                }
                Collections.sort(pointsesA);

                for (int i=0; i<routePoints.size(); i++) {
                    double distance = MapUtil.getDistanceBetween(
                            new LatLng(routePoints.get(i).getLatitude(),routePoints.get(i).getLongitude()),
                            new LatLng(mPointDestiny.latitude, mPointDestiny.longitude));

                    int meters = mSessionManager.getRadioInMeters();
                    if (distance < meters) {
                        pointsesB.add(new RoutePoints(routePoints.get(i).getId(),
                                routePoints.get(i).getPointId(), routePoints.get(i).getRouteId(),
                                routePoints.get(i).getLatitude(), routePoints.get(i).getLongitude(),
                                routePoints.get(i).getIsEnd(), distance));
                    }
                }

                Collections.sort(pointsesB);

                if (pointsesA.size() > 0 && pointsesB.size() > 0) {
                    idA = pointsesA.get(0).getPointId();
                    idB = pointsesB.get(0).getPointId();

                    ArrayList<RoutePoints> routePointses = new ArrayList<>();
                    for (int i=0; i < routePoints.size(); i++) {
                        long id = routePoints.get(i).getPointId();
                        // Keeps ids from idA to idB. Example: idA = 8 and idB = 31 keep 8 to 31;
                        // when idB is below idA the range is empty.
                        if (id >= idA && id <= idB) {
                            routePointses.add(routePoints.get(i));
                        }
                    }
                    Route route1 = new Route();
                    route1.setName(route.getName());
                    route1.setRouteId(route.getRouteId());
                    route1.setRoutePointsList(routePointses);
                    route = route1;
                }
            }
            return route;
        }

        @Override
        protected void onPostExecute(Route route) {
            // The route is posted first, either cut or whole; the marker events follow.
            mBus.post(new OnRoutePointLoaded(route));

            if (mPointOrigin != null && mPointDestiny != null) {
                int cont = route.getRoutePointsList().size();
                // idB above idA means one straight ride: boarding on the first kept point and
                // alighting on the last.
                if (idB > idA) {
                    LatLng tomarA = new LatLng(route.getRoutePointsList().get(0).getLatitude(),
                            route.getRoutePointsList().get(0).getLongitude());
                    mBus.post(new OnTakeRouteLoaded(tomarA, "Tomar ruta : " + route.getName()));
                    LatLng bajarB = new LatLng(route.getRoutePointsList().get(cont - 1).getLatitude(),
                            route.getRoutePointsList().get(cont - 1).getLongitude());
                    mBus.post(new OnDownRouteLoaded(bajarB, "Bajar de ruta :" + route.getName()));
                } else {
                    // Otherwise the trip wraps past the route's end. Ids up to idB form the end of
                    // the ride and ids from idA on form its start, and each is posted as its own
                    // segment. Example: idA = 40 and idB = 6 give ids up to 6 and ids from 40.
                    ArrayList<RoutePoints> pointsesA = new ArrayList<>();
                    ArrayList<RoutePoints> pointsesB = new ArrayList<>();

                    for (int i=0; i < routePoints.size(); i++) {
                        long id = routePoints.get(i).getPointId();
                        if (id <= idB) {
                            pointsesA.add(routePoints.get(i));
                        }
                    }

                    route.setName(route.getName());
                    route.setRoutePointsList(pointsesA);
                    mBus.post(new OnRoutePointLoaded(route));
                    int conta = pointsesA.size() -1 ;
                    if (conta!= -1) {
                        LatLng bajarA = new LatLng(route.getRoutePointsList().get(conta).getLatitude(),
                                route.getRoutePointsList().get(conta).getLongitude());
                        mBus.post(new OnDownRouteLoaded(bajarA, "Bajar de ruta : " + route.getName()));
                    }

                    for (int i=0; i < routePoints.size(); i++) {
                        long id = routePoints.get(i).getPointId();
                        if (id >= idA) {
                            pointsesB.add(routePoints.get(i));
                        }
                    }

                    route.getRoutePointsList().clear();
                    route.setRoutePointsList(pointsesB);
                    mBus.post(new OnRoutePointLoaded(route));

                    LatLng tomarB = new LatLng(route.getRoutePointsList().get(0).getLatitude(),
                            route.getRoutePointsList().get(0).getLongitude());
                    mBus.post(new OnTakeRouteLoaded(tomarB, "Tomar ruta :" + route.getName()));

                    conta = pointsesB.size() -1 ;

                    LatLng bajarC = new LatLng(route.getRoutePointsList().get(conta).getLatitude(),
                            route.getRoutePointsList().get(conta).getLongitude());
                    // The end of the piece from idA is marked as the point where the ride
                    // continues on the same route.
                    mBus.post(new OnRouteIntersectionLoaded(bajarC,
                            "Bajar de ruta : " + route.getName() + " y tomar ruta : " + route.getName()));
                }
            }
        }
    }

    /**
     * Runs the data sync for a new version: routes, then buses, then places. It stops at the first
     * failure and writes to the database only when all three succeeded.
     */
    private class DownLoadVersionTask extends AsyncTask<Long, Void, Long> {

        VersionResponse response = null;
        Long numExceptions = 0L;
        long cityId;

        public DownLoadVersionTask(VersionResponse response) {
            this.response = response;
        }

        @Override
        protected Long doInBackground(Long... params) {
            //  0: rutas, 1: buses, 2: lugares/paraderos.
            int[] opsToPerform = {0, 1, 2};
            List<RouteSyncResponse.Route> routes = new ArrayList<>(); //  Rutas
            List<BusSyncResponse.Bus> buses = new ArrayList<>(); //  Buses
            List<PlaceSyncResponse.Place> places = new ArrayList<>(); //  Lugares/Paraderos
            int currentVersionDb;
            String now;

            new SimpleDateFormat("yyyy/MM/dd", Locale.US).format(new Date(System.currentTimeMillis()));

            cityId = MapInteractorImpl.this.mSessionManager.getCityId();
            // The version number and the date sent with each sync request come from the
            // VersionResponse passed in, as found by GetReviewVersionTask.
            currentVersionDb = response.getVersion();
            now = response.getDate();

            for (int op : opsToPerform) {
                try {
                    switch (op) {
                        case 0:
                            routes = doRoutesSync(cityId, now);
                            break;
                        case 1:
                            buses = doBusesSync(cityId, now);
                            break;
                        case 2:
                            places = doPlacesSync(cityId, now);
                            break;
                    }
                } catch (RetrofitError exception) {
                    Log.e(TAG, "Error de sincronización");
                    numExceptions++;
                    // break leaves the for loop, not only the switch, so the remaining steps are
                    // skipped after a failure.
                    break;
                }
            }

            if (numExceptions == 0) {
                //  Insertar o actualizar rutas.
                for (RouteSyncResponse.Route route : routes) {
                    if (!route.isStatus()) {
                        // Inactive routes are deleted. Active ones are deleted and inserted again,
                        // so an update replaces the old row.
                        VindenDatabase.deleteRoutes(mContext, Long.toString(route.getRouteId()));
                    } else {
                        VindenDatabase.deleteRoutes(mContext, Long.toString(route.getRouteId()));
                        VindenDatabase.insertRoute(mContext, route);
                    }
                }
                //  Insertar o actualizar buses.
                for (BusSyncResponse.Bus bus : buses) {
                    // Buses are inserted without a prior delete, unlike routes.
                    if (!bus.isStatus()) {
                        Log.d(TAG, "Eliminando "+ buses.size()+" camiones...");
                        VindenDatabase.deleteBus(mContext, Long.toString(bus.getBusId()));
                    } else {
                        Log.d(TAG, "Insertando "+ buses.size()+" camiones...");
                        VindenDatabase.insertBus(mContext, bus);
                    }
                }
                //  Insertar o actualizar lugares de interés/paraderos.
                for (PlaceSyncResponse.Place place : places) {
                    if (!place.isStatus()) {
                        Log.d(TAG, "Eliminando "+ places.size()+" sitios de interés/paraderos...");
                        VindenDatabase.deletePlace(mContext, Long.toString(place.getPlaceId()));
                    } else {
                        Log.d(TAG, "Insertando "+ places.size()+" sitios de interés/paraderos...");
                        VindenDatabase.insertPlace(mContext, place);
                    }
                }

                //  Actualizar la versión de la DB.
                Log.d(TAG, "Versión actual de la DB: " + currentVersionDb);
                // The session's version is raised only after all the writes above.
                MapInteractorImpl.this.mSessionManager.setVersionDb(currentVersionDb);
            }
            return numExceptions;
        }

        @Override
        protected void onPostExecute(Long result) {
            // Runs on the main thread. The version record is stored only when the sync succeeded,
            // so a failed download is offered again at the next check.
            if (numExceptions > 0) {
                //  Error en la sincronización...
                mBus.post(new OnVersionResponseLoadedError("Se produjo un error al descargar los insumos."));
            } else {
                VindenDatabase.insertVersionApp(mContext, response , cityId);
                mBus.post(new OnDownLoadVersionLoaded());
            }
        }

        private List<RouteSyncResponse.Route> doRoutesSync(long cityId, String date)
                throws RetrofitError {
            final RouteSyncResponse response;
            response = mVindenService.getRoutes(new BaseSyncRequest(cityId, date));
            return response.getRoutes();
        }

        private List<BusSyncResponse.Bus> doBusesSync(long cityId, String date)
                throws RetrofitError {
            final BusSyncResponse response;
            response = mVindenService.getBuses(new BaseSyncRequest(cityId, date));
            return response.getBuses();
        }


        private List<Intersection> doIntersectionSync(long cityId, long routeId)
                throws RetrofitError {
            return mVindenService.getIntersections(cityId, routeId);
        }

        private List<PlaceSyncResponse.Place> doPlacesSync(long cityId, String date)
                throws RetrofitError {
            final PlaceSyncResponse response;
            final PlaceSyncResponse response2;
            //  Hay que mandar un request por cada tipo de lugar (1 y 2) por separado.
            response = mVindenService.getPlaces(new PlaceSyncRequest(cityId, date, 1));
            // The results for type 1 come first in the combined list.
            response2 = mVindenService.getPlaces(new PlaceSyncRequest(cityId, date, 2));
            //  Concatena ambos resultados.
            List<PlaceSyncResponse.Place> places = new ArrayList<>();
            places.addAll(response.getPlaces());
            places.addAll(response2.getPlaces());
            return places;
        }

        private List<RoutePoints> doRoutesPointsSync(long routeId) throws RetrofitError {
            RoutePointsRequestWrapper requestWrapper =
                    new RoutePointsRequestWrapper(new RoutePointsRequest(routeId));
            RoutePointSyncResponse response = mVindenService.getRoutesPoints(requestWrapper);
            return response.getD();
        }
    }


    /**
     * Checks whether the server has a newer data version for the session city than the one stored
     * locally.
     */
    private class GetReviewVersionTask extends AsyncTask<Long, Void, VersionResponse> {


        @Override
        protected VersionResponse doInBackground(Long... params) {
            VersionResponse response =null;
            VersionResponse request =null;

            try {

                long cityId = MapInteractorImpl.this.mSessionManager.getCityId();
                VersionApp versionApp = VindenDatabase.getVersion(mContext, cityId);

                final  VersionSyncResponse response2;

                // Blocking call on the background thread. A failure skips the comparison and
                // leaves the result null.
                response2 = mVindenService.getVersion(new VersionSyncRequest(cityId));

                request= response2.getVersionResponse();


                if(versionApp == null){
                    // A missing stored version counts as version 0, so any server version above 0
                    // is reported as new.
                    versionApp = new VersionApp(null,null,0L);//Creo Version temporal
                }

                // Example: stored 4 and server 5 return the server response, while server 4
                // returns null.
                if(request.getVersion() > versionApp.getVersion()){
                    response = request;
                } else {
                    response = null;
                }

            } catch (RetrofitError exception) {
            }

            return response;
        }

        @Override
        protected void onPostExecute(VersionResponse response) {
            // null means up to date or a failed request. OnVersionResponseLoaded carries it in
            // both cases.
            mBus.post(new OnVersionResponseLoaded(response));
        }
    }


    /**
     * One poll of bus positions for the chip ids string, started by the polling job in
     * loadUnitsUbication.
     */
    private class GetBusUbicationsTask
            extends AsyncTask<String, Void, List<BusUbicationResponseWrapper.BusUbicationResponse>> {

        @Override
        protected List<BusUbicationResponseWrapper.BusUbicationResponse> doInBackground(String... params) {
            List<BusUbicationResponseWrapper.BusUbicationResponse> response = null;
            try {
                BusUbicationResponseWrapper wrapper =
                        mVindenService.getBusUbication(new BusUbicationRequest(params[0]));
                Log.v(TAG, wrapper.toString());
                // Only the inner list is kept. A failed request leaves it null.
                response = wrapper.getResponse();
            } catch (RetrofitError exception) {
                Log.e(TAG, exception.toString());
            }
            return response;
        }

        @Override
        protected void onPostExecute(List<BusUbicationResponseWrapper.BusUbicationResponse> response) {
            // A failed poll posts nothing. The next poll five seconds later tries again.
            if (response != null) {
                try {
                    mBus.post(new OnBusesUbicationLoaded(response));
                } catch (RetrofitError exception) {
                }
            }
        }
    }
}
