/*
 * Supplies locations, routes, favorites, places, comments and bus positions, reading
 * VindenDatabase or calling VindenService and answering mostly by posting events on the Otto bus
 * rather than returning values. Slow work runs in AsyncTask subclasses whose onPostExecute posts
 * the event or starts the next task, so chains such as DownloadNearRoutes then
 * LoadRoutesBetweenTwoPointsTask run in order. For two-route trips, LoadRoutePointsIndirectTask
 * gathers both routes and their intersections, then TwoRoutesTask picks the change point and calls
 * PaintA for the first leg and PaintB for the second, all sharing the fields i, j, rp1, rp2 and
 * exception.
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

public class MapInteractorImplPointToPointImpl implements MapInteractor, GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, LocationListener {

    private static final int UPDATE_INTERVAL_BUS_LOCATION = 5000; // 5 segundos
    private static final int ONE_SECOND_IN_MILLISECONDS = 1000;
    private static final int SECONDS_PER_MINUTE = 60;
    /**
     * 60 × 1000 = 60000 ms: isValidLocation accepts a last-known location only if it is at most
     * this old.
     */
    private static final int THRESHOLD_VALID_LOCATION = SECONDS_PER_MINUTE * ONE_SECOND_IN_MILLISECONDS;
    private static final String TAG = MapInteractorImplPointToPointImpl.class.getSimpleName();

    private Context mContext;
    private Bus mBus;
    private VindenService mVindenService;
    private SessionManager mSessionManager;
    private GoogleApiClient mGoogleApiClient;
    private LocationRequest mLocationRequest;
    /**
     * Route ids from the last near-routes response, split on ';' by processNearRoutes and read
     * later by GetRoutesPointsTask; a second loadRoutes call before that task runs replaces them.
     */
    private String[] mNearRoutesId;
    /**
     * The single self-rescheduling polling job; loadUnitsUbication cancels the previous one before
     * replacing it, so only one loop is scheduled at a time.
     */
    private Runnable mBusRunnable;
    /**
     * new Handler() binds to the Looper of the thread that builds this object, so construction
     * must happen on a thread with a Looper, and the polling runnable then runs on that thread.
     */
    private Handler mBusHandler = new Handler();
    /**
     * Only setPointToPoint and isPointToPoint touch this flag.
     */
    public boolean mode;

    /* Estado compartido entre TwoRoutesTask (y sus llamadas recursivas), PaintA y PaintB */
    String exception;
    /**
     * Indexes into the intersection list for TwoRoutesTask's two scans; as fields they survive the
     * recursive call, so each nested call resumes where the previous one stopped.
     * LoadRoutePointsIndirectTask zeroes them, together with rp1, rp2 and exception, before each
     * run.
     */
    int i = 0;
    int j = 0;
    /**
     * Coordinates of the intersection accepted by the origin scan (rp1) or by the destination scan
     * (rp2); null means that scan found none, and rp1 takes precedence when TwoRoutesTask picks
     * which one to paint.
     */
    LatLng rp1 = null;
    LatLng rp2 = null;

    /**
     * Dependencies come from the injector. The client and the location request are built here so
     * loadCurrentLocation can connect later, and the version check starts at once, ending in an
     * OnVersionResponseLoaded event.
     */
    @Inject
    public MapInteractorImplPointToPointImpl(Context context, Bus bus, VindenService vindenService,
                                  SessionManager sessionManager) {
        mContext = context;
        mBus = bus;
        mVindenService = vindenService;
        mSessionManager = sessionManager;
        buildGoogleApiClient();
        setupLocationUpdates();
        new GetReviewVersionTask().execute();
    }

    @Override
    public void onConnected(Bundle bundle) {
        // A recent fix is posted directly. Otherwise one fresh fix is requested, which needs the
        // fine location permission, as does the last fix: without it, it is not asked, as it would
        // throw.
        Location lastConnection = mContext.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                ? LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient) : null;
        // isValidLocation is false for null, so a missing permission also lands in the else
        // branch, where the permission is checked again and the user gets a toast instead of an
        // update request.
        if (isValidLocation(lastConnection)) {
            mBus.post(new OnNewLocation(lastConnection));
        }else {
            String permission = Manifest.permission.ACCESS_FINE_LOCATION;
            int res = mContext.checkCallingOrSelfPermission(permission);
            if (res == PackageManager.PERMISSION_GRANTED) {
                // Updates go to this object's onLocationChanged, which unregisters after the first
                // one, so this yields a single new OnNewLocation.
                LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient,
                        mLocationRequest, this);
            }else {
                Toast.makeText(mContext, "Activa Localización GPS", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    /**
     * Posts the location and unregisters at once, so although setupLocationUpdates asks for
     * one-second updates, each request delivers a single reading.
     */
    @Override
    public void onLocationChanged(Location location) {
        mBus.post(new OnNewLocation(location));
        LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // Only logged: no event is posted, so subscribers waiting for OnNewLocation get nothing
        // after a failed connection.
        Log.e(TAG, "Connection failed: Error code = " + connectionResult.getErrorCode());
    }

    /**
     * Stores the flag and returns the stored value, so the result always equals the argument.
     */
    @Override
    public boolean setPointToPoint(boolean mode) {
        this.mode = mode;
        return this.mode;
    }

    @Override
    public boolean isPointToPoint() {
        return this.mode;
    }

    @Override
    public void selectFavorite(Route item) {
    }

    @Override
    public void loadFavorites(boolean onlyFavorites) {
        // Reads on the caller's thread and posts OnFavoritesLoaded with either the favorites or
        // all routes from VindenDatabase, chosen by onlyFavorites.
        List<Route> routes;
        if(onlyFavorites) {
            routes = VindenDatabase.getFavorites(mContext);
        } else {
            routes = VindenDatabase.getRoutes(mContext);
        }
        mBus.post(new OnFavoritesLoaded(routes));
    }

    @Override
    public void addFavorite(long routeId) {
        VindenDatabase.markRouteAsFavorite(mContext, routeId);
        // After the write the favorites list is reloaded and posted so subscribers see the new
        // list; addFavoriteRoute makes the same write without posting, and removeFavorite posts
        // nothing.
        loadFavorites(true);
    }

    @Override
    public void removeFavorite(long routeId) {
        VindenDatabase.removeFavoriteRoute(mContext, routeId);
    }

    @Override
    public void loadCurrentLocation() {
        // A client already connected answers no second onConnected, so it is asked directly.
        if (mGoogleApiClient.isConnected()) {
            onConnected(null);
        } else {
            mGoogleApiClient.connect();
        }
    }

    @Override
    public void addFavoriteRoute(long routeId) {
        VindenDatabase.markRouteAsFavorite(mContext, routeId);
    }

    @Override
    public void removeFavoriteRoute(long routeId) {
        VindenDatabase.removeFavoriteRoute(mContext, routeId);
    }

    @Override
    public void loadPlaces(String ids){
        // loadPlaces and loadBusStops run the same getPlaces query on the given ids and differ
        // only in the event they post.
        List<Place> place = VindenDatabase.getPlaces(mContext, ids);
        mBus.post(new OnPlacesLoaded(place));
    }

    @Override
    public void loadBusStops(String ids){
        try {
            List<Place> busStops = VindenDatabase.getPlaces(mContext, ids);
            mBus.post(new OnBusStopsLoaded(busStops));
        } catch (RetrofitError e) {

        }
    }

    @Override
    public void loadUnitsUbication(long routeId) {
        // The chip ids are read once here; every poll of this loop sends the same value, so a
        // change to the route's buses needs a new call.
        final String chipId = VindenDatabase.getBusChipIdsByRoute(mContext, routeId);
        if (mBusRunnable != null) {
            mBusHandler.removeCallbacks(mBusRunnable);
        }
        // Each run starts a GetBusUbicationsTask and reschedules itself 5000 ms later, so polls
        // start about every five seconds; the first run comes 100 ms after this call.
        mBusRunnable = new Runnable() {
            public void run() {
                new GetBusUbicationsTask().execute(chipId);
                mBusHandler.postDelayed(this, UPDATE_INTERVAL_BUS_LOCATION);
            }
        };
        mBusHandler.postDelayed(mBusRunnable, 100);
    }

    @Override
    public void removeBusLocationUpdates() {
        // Cancels the pending run of the polling loop; a GetBusUbicationsTask already started
        // still posts its result.
        mBusHandler.removeCallbacks(mBusRunnable);
    }

    @Override
    public void loadUnits(long routeId) {
        // Reads the route's buses from VindenDatabase on the calling thread and posts them; unlike
        // loadUnitsUbication it sends no request.
        List<welvaren.com.vindentest.map.models.Bus> buses = VindenDatabase.getBuses(mContext, routeId);
        mBus.post(new OnBusesLoaded(buses));
    }

    @Override
    public void clearUnits() {
        // Same effect as removeBusLocationUpdates, skipped when no loop was ever started.
        if (mBusRunnable != null) {
            mBusHandler.removeCallbacks(mBusRunnable);
        }
    }

    @Override
    public void loadComments(int subjectTypeId, long subjectId, int pageNumber) {
        // Retrofit runs the request in the background and calls back afterwards; any failure
        // becomes OnCommentsLoadError with a fixed message, while success posts the comments from
        // the response. The city comes from the session, not from the arguments.
        CommentSyncRequest request = new CommentSyncRequest(subjectTypeId,
                subjectId, mSessionManager.getCityId(), pageNumber);
        mVindenService.getComments(request, new Callback<CommentsResponse>() {
            @Override
            public void success(CommentsResponse commentsResponse, Response response) {
                mBus.post(new OnCommentsMapLoaded(commentsResponse.getComments()));
            }

            @Override
            public void failure(RetrofitError error) {
                mBus.post(new OnCommentsLoadError("Ocurrio un error al intentar cargar los comentarios."));
            }
        });
    }

    @Override
    public void loadRoutes(double lat, double lng, int radio, long cityId) {
        NearByRoutesRequest request = new NearByRoutesRequest(lat, lng, radio, cityId);
        // The response's getD string holds route ids separated by ';', which processNearRoutes
        // checks against the database. On failure OnRoutesLoadError is posted first and the
        // message, if any, is logged.
        mVindenService.getNearByRoutes(request, new Callback<NearByRoutesResponse>() {
            @Override
            public void success(NearByRoutesResponse response, Response httpResponse) {
                Log.d(TAG, "Rutas cercanas: " + response.getD());
                processNearRoutes(response.getD());
            }

            @Override
            public void failure(RetrofitError error) {
                mBus.post(new OnRoutesLoadError());
                if (error.getMessage() != null) {
                    Log.e(TAG, error.getMessage());
                }  else {
                    Log.e(TAG, "No message");
                }
            }
        });
    }

    @Override
    public void loadRoutes(LatLng originPoint, LatLng destinationPoint, int radioInMeters, long cityId) {
        // Both near-routes queries run in DownloadNearRoutes, which then hands the two route lists
        // to LoadRoutesBetweenTwoPointsTask; the result arrives as OnRoutesLoaded or
        // OnRoutesLoadError.
        new DownloadNearRoutes(originPoint, destinationPoint, radioInMeters, cityId).execute();
    }

    @Override
    public void downLoadVersion(VersionResponse response) {
        // Applies the given version response through DownLoadVersionTask, which ends in
        // OnDownLoadVersionLoaded or OnVersionResponseLoadedError.
        new DownLoadVersionTask(response).execute();
    }

    @Override
    public void loadFavoriteRoute(long routeId) {
        // Points missing from the database are downloaded first; either path ends with
        // GetFavoriteRoutePointsTask posting OnFavoriteRouteLoaded, or with
        // OnFavoriteRouteLoadError when the download fails.
        if (!VindenDatabase.findRoutePoints(mContext, routeId)) {
            new DownloadFavoriteRoutePointsTask().execute(routeId);
        } else {
            new GetFavoriteRoutePointsTask().execute(routeId);
        }
    }

    @Override
    public void loadRoutePointsRequest(long routeId, LatLng mPointOrigin, LatLng mPointDestiny) {
        // Same download-then-read choice as loadFavoriteRoute, but GetLoadRoutePointsTask also
        // trims the route between the points nearest origin and destination and posts take-route
        // and get-off markers.
        if (!VindenDatabase.findRoutePoints(mContext, routeId)) {
            new DownLoadRoutePointsTask(mPointOrigin, mPointDestiny).execute(routeId);
        } else {
            new GetLoadRoutePointsTask(mPointOrigin, mPointDestiny).execute(routeId);
        }
    }


    /* Obtener ruta Indirecta */

    @Override
    public void loadRoutePointsIndirectRequest(String routeid, LatLng mPointOrigin, LatLng mPointDestiny){

        // routeid holds two route ids joined by '-', origin first, the format
        // LoadRoutesBetweenTwoPointsTask stores with setRelation; "12-34" makes route 12 the first
        // leg and route 34 the second.
        new LoadRoutePointsIndirectTask(mPointOrigin, mPointDestiny).execute(routeid);

    }


    /************************************************************************************** Pintar Puntos Indirecta ***********************************************************************************/


    public void TwoRoutesTask(ArrayList<Intersection> interdata,Route routeOrigin, Route routeDestiny,
                              ArrayList<RoutePoints> coversOrigin, ArrayList<RoutePoints> coversDestiny,LatLng mPointDestiny,LatLng mPointOrigin){

        // Picks where to change from routeOrigin to routeDestiny and posts markers and lines,
        // running on the main thread from LoadRoutePointsIndirectTask. coversOrigin and
        // coversDestiny are each route's points within the session radius of the origin and of the
        // destination, sorted, and interdata the intersections, sorted after each got its distance
        // to the destination. With both cover lists non-empty it scans intersections and hands
        // painting to PaintA and PaintB; otherwise it works from interdata's first entry alone.
        ArrayList<RoutePoints> data = new ArrayList<RoutePoints>();
        ArrayList<RoutePoints> data2 = new ArrayList<RoutePoints>();

        // Point ids compared below; they restart at 0 in every call, including the recursive one,
        // while i and j carry on.
        long A = 0; long ICPA = 0; long B =  0; long ICPB = 0;

        if(coversOrigin.size() > 0 && coversDestiny.size() > 0){

            // Stops at the first intersection, from index i onward, whose origin-route point
            // ranked first for it has a larger point id than coversOrigin's first point (ICPA).
            // Example: ICPA 40 and ranked ids 12, 35, 58 for intersections 0 to 2 stop with i = 2
            // and rp1 at intersection 2. If none qualifies, i ends at interdata.size() and rp1
            // keeps its value.
            while (i < interdata.size()) {

                // data is cleared on each pass, so it ranks the origin route's points by their
                // distance to intersection i alone.
                List<RoutePoints> pointsA = routeOrigin.getRoutePointsList();
                data.clear();

                for (RoutePoints routePoints : pointsA) {
                    double distance = MapUtil.getDistanceBetween(new LatLng(interdata.get(i).getLatitude(), interdata.get(i).getLongitude()), new LatLng(routePoints.getLatitude(), routePoints.getLongitude()));
                    data.add(new RoutePoints(routePoints.getId(), routePoints.getPointId(), routePoints.getRouteId(), routePoints.getLatitude(), routePoints.getLongitude(), routePoints.getIsEnd(), distance));
                }

                Collections.sort(data);
                // Requires the origin route to have at least one point; with none, get(0) throws.
                A = data.get(0).getPointId();
                ICPA = coversOrigin.get(0).getPointId();

                if (A > ICPA) {/* pintar punto de intersección */

                    rp1 = new LatLng(interdata.get(i).getLatitude(), interdata.get(i).getLongitude());
                    break;
                }

                i++;

            }

            // Mirror scan over the destination route from index j, stopping at the first
            // intersection whose ranked-first point id B is smaller than coversDestiny's first
            // point id ICPB. Example: ICPB 30 and ranked ids 45, 22 stop with j = 1 and rp2 at
            // intersection 1.
            while (j < interdata.size()) {

                List<RoutePoints> pointsB = routeDestiny.getRoutePointsList();
                data2.clear();

                for (RoutePoints routePoints : pointsB) {
                    double distance = MapUtil.getDistanceBetween(new LatLng(interdata.get(j).getLatitude(), interdata.get(j).getLongitude()), new LatLng(routePoints.getLatitude(), routePoints.getLongitude()));
                    data2.add(new RoutePoints(routePoints.getId(), routePoints.getPointId(), routePoints.getRouteId(), routePoints.getLatitude(), routePoints.getLongitude(), routePoints.getIsEnd(), distance));
                }

                Collections.sort(data2);

                B = data2.get(0).getPointId();
                ICPB = coversDestiny.get(0).getPointId();



                if (B < ICPB) {  /* pintar punto de intersección */

                    rp2 = new LatLng(interdata.get(j).getLatitude(), interdata.get(j).getLongitude());
                    break;
                }

                j++;

            }

            // Recurses only when the last A exceeded ICPA and the last B exceeded ICPB, that is
            // when the destination scan looked at intersections without a match. i and j step one
            // past where they stopped and the scans resume there, with rp1 from this call still
            // set. A scan whose index is already past the end leaves its value at 0, so with
            // non-negative point ids the recursion ends once a scan has no intersections left.
            if ((A > ICPA) && (B > ICPB)) {

                i++;
                j++;
                TwoRoutesTask(interdata,routeOrigin,routeDestiny,coversOrigin,coversDestiny,mPointDestiny,mPointOrigin);

            } else {

                // rp1 wins whenever the origin scan matched in this or an earlier call and is
                // painted as type "a"; otherwise rp2 is used as type "b". If rp2 is also null no
                // intersection marker is posted, and PaintA and PaintB substitute (0, 0).
                if (rp1 != null) {

                    String tipo = "a";

                    if (rp1 != null) {

                        LatLng Data = new LatLng(rp1.latitude, rp1.longitude);
                        mBus.post(new OnRouteIntersectionLoaded(Data,
                                "Bajar de ruta : " + routeOrigin.getName() + " y " + "tomar ruta : " + routeDestiny.getName()));

                    }

                    // PaintA runs first because it may set the shared exception field that PaintB
                    // reads to choose its branch; PaintB gets the same intersection and tipo.
                    PaintA(rp1, routeOrigin, mPointOrigin, interdata, routeDestiny, tipo, mPointDestiny,coversOrigin);
                    PaintB(rp1, routeDestiny, mPointDestiny, tipo);

                } else {

                    String tipo = "b";

                    if (rp2 != null) {

                        LatLng Data = new LatLng(rp2.latitude, rp2.longitude);
                        mBus.post(new OnRouteIntersectionLoaded(Data,
                                "Bajar de ruta : " + routeOrigin.getName() + " y " + "tomar ruta : " + routeDestiny.getName()));
                    }

                    PaintA(rp2, routeOrigin, mPointOrigin, interdata, routeDestiny, tipo, mPointDestiny,coversOrigin);
                    PaintB(rp2, routeDestiny, mPointDestiny, tipo);

                }

            }

        }else {

            // Fallback when either cover list is empty: everything is measured against interdata's
            // first intersection, so interdata must be non-empty here.
            List<RoutePoints> pointsA = routeOrigin.getRoutePointsList();
            List<RoutePoints> pointsB = routeDestiny.getRoutePointsList();

            ArrayList<RoutePoints> data3 = new ArrayList<>();
            ArrayList<RoutePoints> data4 = new ArrayList<>();
            ArrayList<RoutePoints> data5 = new ArrayList<>();

            // data3 is filled only when the destination has no covered points, ranking the
            // destination route against the destination point itself. It is read below only when
            // coversOrigin is non-empty, which in this branch means coversDestiny is empty, so it
            // has been filled by then.
            if (coversDestiny.size() <= 0) {

                for (RoutePoints routePoints : pointsB) {
                    double distance = MapUtil.getDistanceBetween(new LatLng(mPointDestiny.latitude, mPointDestiny.longitude), new LatLng(routePoints.getLatitude(), routePoints.getLongitude()));
                    data3.add(new RoutePoints(routePoints.getId(), routePoints.getPointId(), routePoints.getRouteId(), routePoints.getLatitude(), routePoints.getLongitude(), routePoints.getIsEnd(), distance));
                }

                Collections.sort(data3);

            }

            // The change marker goes on the first intersection, which LoadRoutePointsIndirectTask
            // sorted after setting each one's distance to the destination.
            LatLng punto_intersección = new LatLng(interdata.get(0).getLatitude(),interdata.get(0).getLongitude());
            mBus.post(new OnRouteIntersectionLoaded(punto_intersección,"Bajar de ruta : " + routeOrigin.getName() + " y " + "tomar ruta : " + routeDestiny.getName()));

            for (RoutePoints routePoints : pointsB) {
                double distance = MapUtil.getDistanceBetween(new LatLng(interdata.get(0).getLatitude(), interdata.get(0).getLongitude()), new LatLng(routePoints.getLatitude(), routePoints.getLongitude()));
                data4.add(new RoutePoints(routePoints.getId(), routePoints.getPointId(), routePoints.getRouteId(), routePoints.getLatitude(), routePoints.getLongitude(), routePoints.getIsEnd(), distance));
            }

            Collections.sort(data4);

            for (RoutePoints routePoints : pointsA) {
                double distance = MapUtil.getDistanceBetween(new LatLng(interdata.get(0).getLatitude(), interdata.get(0).getLongitude()), new LatLng(routePoints.getLatitude(), routePoints.getLongitude()));
                data5.add(new RoutePoints(routePoints.getId(), routePoints.getPointId(), routePoints.getRouteId(), routePoints.getLatitude(), routePoints.getLongitude(), routePoints.getIsEnd(), distance));
            }

            Collections.sort(data5);

            // Nothing past the intersection marker is drawn when coversOrigin is empty. Otherwise
            // the first leg is the origin points strictly between the covered point A and the
            // point ICPA ranked first for the intersection: A 10 and ICPA 25 paint ids 11 to 24,
            // while A 25 and ICPA 10 post an empty line and no take-route marker.
            if(coversOrigin.size() != 0){ /* Punto A */

                A = coversOrigin.get(0).getPointId();
                ICPA = data5.get(0).getPointId();
                ArrayList<RoutePoints> res = new ArrayList<>();

                for (RoutePoints routePoints : pointsA) {

                    long dataId = routePoints.getPointId();
                    if (dataId > A && dataId < ICPA) {
                        res.add(new RoutePoints(routePoints.getId(), routePoints.getPointId(), routePoints.getRouteId(), routePoints.getLatitude(), routePoints.getLongitude(), routePoints.getIsEnd(), 0));
                    }

                }


                /**********************************************************Encontrar la intersecciób  A  optima*****************************************************/
                Route aux = new Route();
                aux.setRoutePointsList(res);
                mBus.post(new OnRoutePointLoaded(aux));

                if (res.size() > 0) {

                    LatLng Data = new LatLng(res.get(0).getLatitude(), res.get(0).getLongitude());
                    mBus.post(new OnTakeRouteLoaded(Data, "Tomar ruta : " + routeOrigin.getName()));

                }

                /**************************************************************Pintar B **************************************************************************/
                ArrayList<RoutePoints> res3 = new ArrayList<>();
                // B is the destination-route point ranked first for the destination point, ICPB
                // the one ranked first for the intersection; both need a non-empty destination
                // route.
                B = data3.get(0).getPointId();
                ICPB = data4.get(0).getPointId();

                if (data3 != null) {/* Punto B */


                    res3 = new ArrayList<>();

                    for (RoutePoints routePoints : pointsB) {

                        long dataId2 = routePoints.getPointId();
                        // Closed interval from the destination point nearest the intersection to
                        // the one nearest destinyPoint. It is empty when the intersection lies
                        // past the destination, and then can is -1 and no get-off point is drawn.
                        if (dataId2 >= ICPB && dataId2 <= B) {
                            res3.add(new RoutePoints(routePoints.getId(), routePoints.getPointId(), routePoints.getRouteId(), routePoints.getLatitude(), routePoints.getLongitude(), routePoints.getIsEnd(), 0));
                        }

                    }


                    int can = res3.size() - 1;



                    Route aux2 = new Route();
                    aux2.setRoutePointsList(res3);
                    mBus.post(new OnRoutePointLoaded(aux2));

                    /******************************************************* Pintar bajar de ruta b *************************************************************/
                    if (can >= 0) {
                        LatLng Data2 = new LatLng(res3.get(can).getLatitude(), res3.get(can).getLongitude());
                        mBus.post(new OnDownRouteLoaded(Data2, "Bajar de ruta : " + routeDestiny.getName()));
                    }

                }/* Punto B */

            }/* Punto A */

        }

    }

    /**
     * Paints the first leg on routeOrigin: finds id, the lowest point id within the session radius
     * of the origin, and ipd2 from the points ranked against the change point rp1, then posts the
     * points between them with a take-route marker. When that range is empty it falls back to
     * cases chosen by city id and intersection count. A null rp1 is replaced by (0, 0), and the
     * two-intersection case sets the shared exception field to "si" for PaintB.
     */
    private void PaintA(LatLng rp1,Route routeOrigin,LatLng oringPoint,ArrayList<Intersection> inter,
                        Route routeDestiny,String tipo,LatLng destinyPoint,ArrayList<RoutePoints> coversOrigin){

        if (rp1 == null) {

            rp1 = new LatLng(0, 0);

        }

        List<RoutePoints> pointsA = routeOrigin.getRoutePointsList();
        List<RoutePoints> pointsB = routeDestiny.getRoutePointsList();

        ArrayList<RoutePoints> data = new ArrayList<>();
        ArrayList<RoutePoints> data2 = new ArrayList<>();
        long id = 0;

        // The radius is read from the session for each point; this is the same radius test that
        // built coversOrigin.
        for (RoutePoints routePoints : pointsA) {
            double distance = MapUtil.getDistanceBetween(new LatLng(routePoints.getLatitude(), routePoints.getLongitude()), new LatLng(oringPoint.latitude, oringPoint.longitude));

            int meters = mSessionManager.getRadioInMeters();
            if (distance < meters) {
                data.add(new RoutePoints(routePoints.getId(), routePoints.getPointId(), routePoints.getRouteId(),
                        routePoints.getLatitude(), routePoints.getLongitude(), routePoints.getIsEnd(), distance));
            }
        }

        Collections.sort(data);
        // Collections.sort is stable, so after the second sort the list is ordered by point id and
        // keeps the first sort's order among equal ids; data.get(0) is then the lowest id near the
        // origin and the last entry the highest.
        Collections.sort(data, new Comparator<RoutePoints>() {
            @Override
            public int compare(RoutePoints lhs, RoutePoints rhs) {
                return new Long(lhs.getPointId()).compareTo(rhs.getPointId());
            }
        });

        id = data.get(0).getPointId();

        // data2 ranks every origin-route point against rp1 with RoutePoints' natural order over
        // these distances.
        for (RoutePoints routePoints : pointsA) {
            double distance = MapUtil.getDistanceBetween(new LatLng(routePoints.getLatitude(), routePoints.getLongitude()), new LatLng(rp1.latitude, rp1.longitude));
            data2.add(new RoutePoints(routePoints.getId(), routePoints.getPointId(), routePoints.getRouteId(),
                    routePoints.getLatitude(), routePoints.getLongitude(), routePoints.getIsEnd(), distance));
        }
        Collections.sort(data2);

        int hg = 0;
        ArrayList<RoutePoints> data7 = new ArrayList<>();

        // Walks the rp1 ranking and keeps the first point whose id is above id for type "a", or
        // below it otherwise. ipd2 is that point's id, or 0 when none is found.
        if (tipo == "a") {

            while (hg < data2.size()) {

                if (data2.get(hg).getPointId() > id) {
                    data7.add(data2.get(hg));
                    break;
                }

                hg++;
            }

        }else {

            while (hg < data2.size()) {

                if (data2.get(hg).getPointId() < id) {
                    data7.add(data2.get(hg));
                    break;
                }

                hg++;
            }

        }

        long ipd2;

        if (data7.size() > 0) {
            ipd2 = data7.get(0).getPointId();
        }else {
            ipd2 = 0;
        }

        ArrayList<RoutePoints> res2 = new ArrayList<>();

        for (RoutePoints routePoints : pointsA) {

            long dataId = routePoints.getPointId();
            // res2 is the closed id range [id, ipd2]; id 20 and ipd2 48 give ids 20 to 48, while
            // type "b" or a missing match (ipd2 below id, or 0 with a positive id) leaves it empty
            // and sends control to the fallback branch.
            if (dataId >= id && dataId <= ipd2) {
                res2.add(routePoints);
            }
        }


        if (res2.size() > 0) {

            // More than five points: res2 is drawn with the take-route marker on its first point.
            // C is the destination-route point ranked first for the destination within the radius,
            // data222 the one ranked first for the chosen first-leg point in data7.
            if(res2.size() > 5){


                ArrayList<RoutePoints> data11 = new ArrayList<RoutePoints>();
                ArrayList<RoutePoints> data22 = new ArrayList<RoutePoints>();
                ArrayList<RoutePoints> res4 = new ArrayList<>();


                for (RoutePoints routePoints : pointsB) {
                    double distance = MapUtil.getDistanceBetween(new LatLng(routePoints.getLatitude(), routePoints.getLongitude()), new LatLng(destinyPoint.latitude, destinyPoint.longitude));
                    int meters = mSessionManager.getRadioInMeters();
                    if (distance < meters) {
                        data11.add(new RoutePoints(routePoints.getId(), routePoints.getPointId(), routePoints.getRouteId(), routePoints.getLatitude(), routePoints.getLongitude(), routePoints.getIsEnd(), distance));
                    }
                }
                Collections.sort(data11);


                for (RoutePoints routePoints : pointsB) {
                    double distance = MapUtil.getDistanceBetween(new LatLng(routePoints.getLatitude(), routePoints.getLongitude()), new LatLng(data7.get(0).getLatitude(), data7.get(0).getLongitude()));
                    data22.add(new RoutePoints(routePoints.getId(), routePoints.getPointId(), routePoints.getRouteId(), routePoints.getLatitude(), routePoints.getLongitude(), routePoints.getIsEnd(), distance));
                }

                Collections.sort(data22);


                long C = data11.get(0).getPointId();
                long data222 = data22.get(0).getPointId();


                if (C > data222) {

                    Route aux5 = new Route();
                    aux5.setRouteId(pointsA.get(0).getRouteId());
                    aux5.setRoutePointsList(res2);
                    mBus.post(new OnRoutePointLoaded(aux5));

                    LatLng Data4 = new LatLng(res2.get(0).getLatitude(), res2.get(0).getLongitude());
                    mBus.post(new OnTakeRouteLoaded(Data4, "Tomar ruta : " + routeOrigin.getName()));

                } else {

                    for (RoutePoints routePoints : pointsB) {

                        if (routePoints.getPointId() >= data222) {
                            res4.add(new RoutePoints(routePoints.getId(), routePoints.getPointId(), routePoints.getRouteId(), routePoints.getLatitude(), routePoints.getLongitude(), routePoints.getIsEnd(), 0));
                        }

                    }

                    Route aux7 = new Route();
                    aux7.setRoutePointsList(res2);
                    mBus.post(new OnRoutePointLoaded(aux7));

                    LatLng Data4 = new LatLng(res2.get(0).getLatitude(), res2.get(0).getLongitude());
                    mBus.post(new OnTakeRouteLoaded(Data4, "Tomar ruta : " + routeOrigin.getName()));

                }

            }else {

                // Five points or fewer: the leg instead covers every origin point whose id is at
                // most the highest id within the radius of the origin; radius ids 20 to 24 draw
                // every point with id up to 24, take-route marker on the first.
                int can3 = data.size() - 1;
                long res3 = data.get(can3).getPointId();
                ArrayList<RoutePoints> res5 = new ArrayList<>();


                for (RoutePoints routePoints : pointsA) {

                    if (routePoints.getPointId() <= res3) {
                        res5.add(routePoints);
                    }
                }

                Route aux8 = new Route();
                aux8.setRoutePointsList(res5);
                mBus.post(new OnRoutePointLoaded(aux8));
                LatLng Data8 = new LatLng(res5.get(0).getLatitude(), res5.get(0).getLongitude());
                mBus.post(new OnTakeRouteLoaded(Data8, "Tomar ruta : " + routeOrigin.getName()));

            }

        }else {

            // Fallback when res2 is empty. res6 holds the points from id onward and always
            // contains the point id came from; res7 holds the points with ids below 5. Which of
            // them is used depends on the session city and on how many intersections the routes
            // share.
            ArrayList<RoutePoints> res6 = new ArrayList<>();

            for (RoutePoints routePoints : pointsA) {

                if (routePoints.getPointId() >= id) {
                    res6.add(routePoints);
                }

            }


            ArrayList<RoutePoints> res7 = new ArrayList<>();

            for (RoutePoints routePoints : pointsA) {

                if (routePoints.getPointId() < 5) {
                    res7.add(routePoints);
                }

            }


            int can4 = 0;
            ArrayList<RoutePoints> covers = new ArrayList<>();
            ArrayList<RoutePoints> coversFinal = new ArrayList<>();
            ArrayList<RoutePoints> covers1 = new ArrayList<>();
            ArrayList<RoutePoints> coversFinal1 = new ArrayList<>();
            ArrayList<RoutePoints> coversFinal2 = new ArrayList<>();
            ArrayList<RoutePoints> res8 = new ArrayList<>();

            // City 1 chooses by intersection count (1, 2, 3, 4 to 5, 6 or more); with no
            // intersections nothing is drawn. Other cities use the single-intersection rule in the
            // else branch.
            if(mSessionManager.getCityId() == 1){

                // One intersection: A is the origin point ranked first for it, and the leg is [A,
                // id], or [id, A] when that is empty. The fallback always holds point A itself,
                // since it is used only when A exceeds id. The take-route marker goes on the last
                // point.
                if(inter.size() == 1){ /* single Intersection */

                    for (RoutePoints routePoints : pointsA) {
                        double distance = MapUtil.getDistanceBetween(new LatLng(routePoints.getLatitude(), routePoints.getLongitude()), new LatLng(inter.get(0).getLatitude(), inter.get(0).getLongitude()));
                        covers1.add(new RoutePoints(routePoints.getId(), routePoints.getPointId(), routePoints.getRouteId(), routePoints.getLatitude(), routePoints.getLongitude(), routePoints.getIsEnd(), distance));
                    }

                    Collections.sort(covers1);
                    long A = covers1.get(0).getPointId();

                    for (RoutePoints routePoints : pointsA) {

                        long dataId3 = routePoints.getPointId();
                        if (dataId3 >= A && dataId3 <= id) {
                            res8.add(new RoutePoints(routePoints.getId(), routePoints.getPointId(), routePoints.getRouteId(), routePoints.getLatitude(), routePoints.getLongitude(), routePoints.getIsEnd(), 0));
                        }

                    }

                    if(res8.size() > 0 ){

                        Route aux6 = new Route();
                        aux6.setRoutePointsList(res8);
                        mBus.post(new OnRoutePointLoaded(aux6));
                        can4 = res8.size() - 1;
                        LatLng Data5 = new LatLng(res8.get(can4).getLatitude(), res8.get(can4).getLongitude());
                        mBus.post(new OnTakeRouteLoaded(Data5, "Tomar ruta : " + routeOrigin.getName()));


                    }else{

                        for (RoutePoints routePoints : pointsA) {

                            long dataId8 = routePoints.getPointId();
                            if (dataId8 >= id && dataId8 <= A) {
                                res8.add(new RoutePoints(routePoints.getId(), routePoints.getPointId(), routePoints.getRouteId(), routePoints.getLatitude(), routePoints.getLongitude(), routePoints.getIsEnd(), 0));
                            }
                        }

                        Route aux6 = new Route();
                        aux6.setRoutePointsList(res8);
                        mBus.post(new OnRoutePointLoaded(aux6));
                        can4 = res8.size() - 1;
                        LatLng Data5 = new LatLng(res8.get(can4).getLatitude(), res8.get(can4).getLongitude());
                        mBus.post(new OnTakeRouteLoaded(Data5, "Tomar ruta : " + routeOrigin.getName()));

                    }


                    // Posts the same res8 line again, this time with the change marker on its
                    // first point.
                    if (res8.size() > 0) {
                        Route aux8 = new Route();
                        aux8.setRoutePointsList(res8);
                        mBus.post(new OnRoutePointLoaded(aux8));
                        LatLng Data10 = new LatLng(res8.get(0).getLatitude(), res8.get(0).getLongitude());
                        mBus.post(new OnRouteIntersectionLoaded(Data10, "Bajar de ruta : " + routeOrigin.getName() + " y " + "tomar ruta : " + routeDestiny.getName()));
                    }

                }

                // Two intersections: the first leg is built as in the single case, but the change
                // marker is posted only when [A, id] was non-empty. The second leg is every
                // destination point from the one ranked first for the first intersection onward,
                // with a marker on its last point; exception is then set so PaintB takes its own
                // branch.
                if (inter.size() >= 2 && inter.size() < 3) { /* Double Intersection */

                    for (RoutePoints routePoints : pointsA) {
                        double distance = MapUtil.getDistanceBetween(new LatLng(routePoints.getLatitude(), routePoints.getLongitude()), new LatLng(inter.get(0).getLatitude(), inter.get(0).getLongitude()));
                        covers.add(new RoutePoints(routePoints.getId(), routePoints.getPointId(), routePoints.getRouteId(), routePoints.getLatitude(), routePoints.getLongitude(), routePoints.getIsEnd(), distance));
                    }

                    Collections.sort(covers);
                    long A = covers.get(0).getPointId();

                    for (RoutePoints routePoints : pointsA) {

                        long dataId = routePoints.getPointId();
                        if (dataId >= A && dataId <= id) {
                            coversFinal.add(new RoutePoints(routePoints.getId(), routePoints.getPointId(), routePoints.getRouteId(), routePoints.getLatitude(), routePoints.getLongitude(), routePoints.getIsEnd(), 0));
                        }

                    }

                    int can = 0;

                    if (coversFinal.size() > 0) {


                        can = coversFinal.size() - 1;

                        Route aux9 = new Route();
                        aux9.setRoutePointsList(coversFinal);
                        mBus.post(new OnRoutePointLoaded(aux9));
                        LatLng Data10 = new LatLng(coversFinal.get(can).getLatitude(), coversFinal.get(can).getLongitude());
                        mBus.post(new OnTakeRouteLoaded(Data10, "Tomar ruta : " + routeOrigin.getName()));

                        LatLng Data11 = new LatLng(coversFinal.get(0).getLatitude(), coversFinal.get(0).getLongitude());
                        mBus.post(new OnRouteIntersectionLoaded(Data11, "Bajar de ruta : " + routeOrigin.getName() + " y " + "tomar ruta : " + routeDestiny.getName()));


                    }else{

                        for (RoutePoints routePoints : pointsA) {

                            long dataId1 = routePoints.getPointId();
                            if (dataId1 >= id && dataId1 <= A) {
                                coversFinal.add(new RoutePoints(routePoints.getId(), routePoints.getPointId(), routePoints.getRouteId(), routePoints.getLatitude(), routePoints.getLongitude(), routePoints.getIsEnd(), 0));
                            }
                        }


                        Route aux9 = new Route();
                        aux9.setRoutePointsList(coversFinal);
                        mBus.post(new OnRoutePointLoaded(aux9));
                        can = coversFinal.size() - 1;
                        LatLng Data10 = new LatLng(coversFinal.get(can).getLatitude(), coversFinal.get(can).getLongitude());
                        mBus.post(new OnTakeRouteLoaded(Data10, "Tomar ruta : " + routeOrigin.getName()));

                    }


                    for (RoutePoints routePoints : pointsB) {
                        double distance = MapUtil.getDistanceBetween(new LatLng(routePoints.getLatitude(), routePoints.getLongitude()), new LatLng(inter.get(0).getLatitude(), inter.get(0).getLongitude()));
                        coversFinal1.add(new RoutePoints(routePoints.getId(), routePoints.getPointId(), routePoints.getRouteId(), routePoints.getLatitude(), routePoints.getLongitude(), routePoints.getIsEnd(), distance));
                    }

                    Collections.sort(coversFinal1);
                    long B = coversFinal1.get(0).getPointId();

                    for (RoutePoints routePoints : pointsB) {

                        long dataId2 = routePoints.getPointId();
                        if (dataId2 >= B) {
                            coversFinal2.add(new RoutePoints(routePoints.getId(), routePoints.getPointId(), routePoints.getRouteId(), routePoints.getLatitude(), routePoints.getLongitude(), routePoints.getIsEnd(), 0));
                        }

                    }

                    if (coversFinal2.size() > 0) {

                        int can2 = coversFinal2.size() - 1;

                        Route aux9 = new Route();
                        aux9.setRoutePointsList(coversFinal2);
                        mBus.post(new OnRoutePointLoaded(aux9));
                        LatLng Data12 = new LatLng(coversFinal2.get(can2).getLatitude(), coversFinal2.get(can2).getLongitude());
                        mBus.post(new OnRouteIntersectionLoaded(Data12, "Bajar de ruta : " + routeDestiny.getName() + " y " + "tomar ruta : " + routeDestiny.getName()));
                    }

                    exception = "si";
                }

                // Three intersections: res6 is drawn with a take-route marker on its first point;
                // when it has at most five points a change marker goes on res7's first point,
                // which needs a point with id below 5. Otto delivers each post before returning,
                // so aux10 is then reused to post res7 as a second line.
                if (inter.size() == 3) {/* Three intersections*/

                    Route aux10 = new Route();
                    aux10.setRouteId(pointsA.get(0).getRouteId());
                    aux10.setRoutePointsList(res6);
                    mBus.post(new OnRoutePointLoaded(aux10));

                    /*************************************  pintar publicidad e insterseccion *****************************************/
                    LatLng Data13 = new LatLng(res6.get(0).getLatitude(), res6.get(0).getLongitude());
                    mBus.post(new OnTakeRouteLoaded(Data13, "Tomar ruta : " + routeOrigin.getName()));

                    if( aux10.getRoutePointsList().size() <= 5){

                        LatLng Data15 = new LatLng(res7.get(0).getLatitude(), res7.get(0).getLongitude());
                        mBus.post(new OnRouteIntersectionLoaded(Data15, "Bajar de ruta : " + routeOrigin.getName() + " y " + "tomar ruta : " + routeDestiny.getName()));
                    }

                    aux10.setRoutePointsList(res7);
                    mBus.post(new OnRoutePointLoaded(aux10));

                }


                if(inter.size() > 3){

                    // Six or more: the last intersection is used. The first leg is the origin ids
                    // from the point ranked first for it up to coversOrigin's first id, e.g. 15 to
                    // 40; the change marker sits on the intersection itself, and the second leg is
                    // the destination ids from the point ranked first for it onward.
                    if(inter.size() >= 6){

                        int iter = inter.size() - 1;
                        ArrayList<RoutePoints> validando = new ArrayList<>();
                        ArrayList<RoutePoints> resultadoInter = new ArrayList<>();

                        ArrayList<RoutePoints> validando2 = new ArrayList<>();
                        ArrayList<RoutePoints> resultadoInter2 = new ArrayList<>();

                        for (RoutePoints routePoints : pointsA) {
                            double distance = MapUtil.getDistanceBetween(new LatLng(routePoints.getLatitude(), routePoints.getLongitude()), new LatLng(inter.get(iter).getLatitude(), inter.get(iter).getLongitude()));
                            validando.add(new RoutePoints(routePoints.getId(), routePoints.getPointId(), routePoints.getRouteId(), routePoints.getLatitude(), routePoints.getLongitude(), routePoints.getIsEnd(), distance));
                        }

                        Collections.sort(validando);
                        long idCa =  coversOrigin.get(0).getPointId();
                        long idInterCp = validando.get(0).getPointId();

                        for (RoutePoints routePoints : pointsA) {

                            long dataId = routePoints.getPointId();
                            if (dataId >= idInterCp && dataId <= idCa ) {
                                resultadoInter.add(new RoutePoints(routePoints.getId(), routePoints.getPointId(), routePoints.getRouteId(), routePoints.getLatitude(), routePoints.getLongitude(), routePoints.getIsEnd(), 0));
                            }

                        }

                        Route aux9 = new Route();
                        aux9.setRoutePointsList(resultadoInter);
                        mBus.post(new OnRoutePointLoaded(aux9));

                        if (resultadoInter.size() > 0) {

                            /****************************************** Tomar ruta *********************************************/
                            LatLng Data10 = new LatLng(resultadoInter.get(0).getLatitude(), resultadoInter.get(0).getLongitude());
                            mBus.post(new OnTakeRouteLoaded(Data10, "Tomar ruta : " + routeOrigin.getName()));

                        }

                        /***************************************** Bajar de ruta *********************************************/
                        LatLng Data11 = new LatLng(inter.get(iter).getLatitude(), inter.get(iter).getLongitude());
                        mBus.post(new OnRouteIntersectionLoaded(Data11, "Bajar de ruta : " + routeOrigin.getName() + " y " + "tomar ruta : " + routeDestiny.getName()));


                        /****************************************** Pintar B ***************************************************/
                        for (RoutePoints routePoints : pointsB) {
                            double distance = MapUtil.getDistanceBetween(new LatLng(routePoints.getLatitude(), routePoints.getLongitude()), new LatLng(inter.get(iter).getLatitude(), inter.get(iter).getLongitude()));
                            validando2.add(new RoutePoints(routePoints.getId(), routePoints.getPointId(), routePoints.getRouteId(), routePoints.getLatitude(), routePoints.getLongitude(), routePoints.getIsEnd(), distance));
                        }

                        Collections.sort(validando2);
                        long idPc = validando2.get(0).getPointId();

                        for (RoutePoints routePoints : pointsB) {

                            if (routePoints.getPointId() >= idPc) {
                                resultadoInter2.add(new RoutePoints(routePoints.getId(), routePoints.getPointId(), routePoints.getRouteId(), routePoints.getLatitude(), routePoints.getLongitude(), routePoints.getIsEnd(), 0));
                            }

                        }

                        Route aux10 = new Route();
                        aux10.setRoutePointsList(resultadoInter2);
                        mBus.post(new OnRoutePointLoaded(aux10));

                    }else {

                        // Four or five intersections are drawn the same way as three.
                        Route aux10 = new Route();
                        aux10.setRouteId(pointsA.get(0).getRouteId());
                        aux10.setRoutePointsList(res6);
                        mBus.post(new OnRoutePointLoaded(aux10));
                        /*************************************  pintar publicidad e insterseccion *****************************************/
                        LatLng Data13 = new LatLng(res6.get(0).getLatitude(), res6.get(0).getLongitude());
                        mBus.post(new OnTakeRouteLoaded(Data13, "Tomar ruta : " + routeOrigin.getName()));

                        if( aux10.getRoutePointsList().size() <= 5){

                            LatLng Data15 = new LatLng(res7.get(0).getLatitude(), res7.get(0).getLongitude());
                            mBus.post(new OnRouteIntersectionLoaded(Data15, "Bajar de ruta : " + routeOrigin.getName() + " y " + "tomar ruta : " + routeDestiny.getName()));
                        }

                        aux10.setRoutePointsList(res7);
                        mBus.post(new OnRoutePointLoaded(aux10));
                    }

                }

            }else {
                // Cities other than 1: the single-intersection rule on the first intersection,
                // with the change marker posted only when [A, id] is non-empty.
                for (RoutePoints routePoints : pointsA) {
                    double distance = MapUtil.getDistanceBetween(new LatLng(routePoints.getLatitude(), routePoints.getLongitude()), new LatLng(inter.get(0).getLatitude(), inter.get(0).getLongitude()));
                    covers.add(new RoutePoints(routePoints.getId(), routePoints.getPointId(), routePoints.getRouteId(), routePoints.getLatitude(), routePoints.getLongitude(), routePoints.getIsEnd(), distance));
                }

                Collections.sort(covers);
                long A = covers.get(0).getPointId();

                for (RoutePoints routePoints : pointsA) {

                    long dataId = routePoints.getPointId();
                    if (dataId >= A && dataId <= id) {
                        coversFinal.add(new RoutePoints(routePoints.getId(), routePoints.getPointId(), routePoints.getRouteId(), routePoints.getLatitude(), routePoints.getLongitude(), routePoints.getIsEnd(), 0));
                    }

                }

                if (coversFinal.size() > 0) {

                    Route aux9 = new Route();
                    aux9.setRoutePointsList(coversFinal);
                    mBus.post(new OnRoutePointLoaded(aux9));

                    int can = coversFinal.size() - 1;
                    LatLng Data10 = new LatLng(coversFinal.get(can).getLatitude(), coversFinal.get(can).getLongitude());
                    mBus.post(new OnTakeRouteLoaded(Data10, "Tomar ruta : " + routeOrigin.getName()));

                    LatLng Data11 = new LatLng(coversFinal.get(0).getLatitude(), coversFinal.get(0).getLongitude());
                    mBus.post(new OnRouteIntersectionLoaded(Data11, "Bajar de ruta : " + routeOrigin.getName() + " y " + "tomar ruta : " + routeDestiny.getName()));


                }else{

                    for (RoutePoints routePoints : pointsA) {

                        long dataId1 = routePoints.getPointId();
                        if (dataId1 >= id && dataId1 <= A) {
                            coversFinal.add(new RoutePoints(routePoints.getId(), routePoints.getPointId(), routePoints.getRouteId(), routePoints.getLatitude(), routePoints.getLongitude(), routePoints.getIsEnd(), 0));
                        }
                    }

                    Route aux9 = new Route();
                    aux9.setRoutePointsList(coversFinal);
                    mBus.post(new OnRoutePointLoaded(aux9));
                    int can = coversFinal.size() - 1;
                    LatLng Data10 = new LatLng(coversFinal.get(can).getLatitude(), coversFinal.get(can).getLongitude());
                    mBus.post(new OnTakeRouteLoaded(Data10, "Tomar ruta : " + routeOrigin.getName()));
                }

            }


        }
    }


    /**
     * Paints the second leg on routeDestiny. id is the lowest point id within the radius of the
     * destination and ipd2 the first point in the rp1 ranking with a smaller id, or 0; the branch
     * then depends on the exception field set by PaintA, on the city and on how many points [ipd2,
     * id] holds. A null rp1 becomes (0, 0).
     */
    private void PaintB(LatLng rp1,Route routeDestiny,LatLng destinyPoint,String tipo){

        if (rp1 == null) {/* punto optimo */

            rp1 = new LatLng(0, 0);

        }


        List<RoutePoints> pointsB = routeDestiny.getRoutePointsList();

        ArrayList<RoutePoints> data3 = new ArrayList<>();

        for (RoutePoints routePoints : pointsB) {
            double distance = MapUtil.getDistanceBetween(new LatLng(routePoints.getLatitude(), routePoints.getLongitude()), new LatLng(destinyPoint.latitude, destinyPoint.longitude));

            int meters = mSessionManager.getRadioInMeters();
            if (distance < meters) {
                data3.add(new RoutePoints(routePoints.getId(), routePoints.getPointId(), routePoints.getRouteId(),
                        routePoints.getLatitude(), routePoints.getLongitude(), routePoints.getIsEnd(), distance));
            }
        }

        Collections.sort(data3);
        // Stable id sort after the ranking, so data3.get(0) is the lowest id within the radius of
        // the destination; an empty radius set makes get(0) throw.
        Collections.sort(data3, new Comparator<RoutePoints>() {
            @Override
            public int compare(RoutePoints lhs, RoutePoints rhs) {
                return new Long(lhs.getPointId()).compareTo(rhs.getPointId());
            }
        });

        long id = data3.get(0).getPointId();


        ArrayList<RoutePoints> data7 = new ArrayList<>();

        for (RoutePoints routePoints : pointsB) {
            double distance = MapUtil.getDistanceBetween(new LatLng(routePoints.getLatitude(), routePoints.getLongitude()), new LatLng(rp1.latitude, rp1.longitude));
            data7.add(new RoutePoints(routePoints.getId(), routePoints.getPointId(), routePoints.getRouteId(), routePoints.getLatitude(), routePoints.getLongitude(), routePoints.getIsEnd(), distance));
        }

        Collections.sort(data7);

        int hg = 0;
        ArrayList<RoutePoints> data8 = new ArrayList<>();

        // Both tipo values apply the same test: the first point, in rp1's ranking, whose id is
        // below id.
        if (tipo == "a") {

            while (hg < data7.size()) {

                if (data7.get(hg).getPointId() < id) {
                    data8.add(data7.get(hg));
                    break;
                }

                hg++;
            }

        }else {

            while (hg < data7.size()) {

                if (data7.get(hg).getPointId() < id) {
                    data8.add(data7.get(hg));
                    break;
                }

                hg++;
            }

        }

        long ipd2;

        if (data8.size() > 0) {
            ipd2 = data8.get(0).getPointId();
        }else {
            ipd2 = 0;
        }




        ArrayList<RoutePoints> res2 = new ArrayList<>();

        for (RoutePoints routePoints : pointsB) {

            long dataId = routePoints.getPointId();
            // res2 is the closed range [ipd2, id]: ipd2 12 and id 30 give ids 12 to 30.
            if (dataId >= ipd2 && dataId <= id) {
                res2.add(routePoints);
            }
        }

        // Set by PaintA's two-intersection case in this run: then every destination point with id
        // up to id is drawn, which includes id's own point, and the get-off marker goes on the
        // last.
        if(exception == "si"){

            /**************************************************************** paintB y publicidad ******************************************************************/
            ArrayList<RoutePoints> puntos_excepcion = new ArrayList<RoutePoints>();

            for (RoutePoints routePoints : pointsB) {
                if(routePoints.getPointId() <= id){
                    puntos_excepcion.add(routePoints);
                }
            }

            int can = puntos_excepcion.size() - 1;


            Route aux = new Route();
            aux.setRoutePointsList(puntos_excepcion);
            mBus.post(new OnRoutePointLoaded(aux));

            LatLng Data2 = new LatLng(puntos_excepcion.get(can).getLatitude(), puntos_excepcion.get(can).getLongitude());
            mBus.post(new OnDownRouteLoaded(Data2, "Bajar de ruta :" + routeDestiny.getName()));


        }else {
            /**************************************************************** paintB y publicidad ******************************************************************/
            if (mSessionManager.getCityId() == 1) {
                if (res2.size() > 0) {

                    // More than five points: res2 is drawn with the get-off marker on its last
                    // point.
                    if(res2.size() > 5){


                        int can = res2.size() - 1;

                        Route aux = new Route();
                        aux.setRoutePointsList(res2);
                        mBus.post(new OnRoutePointLoaded(aux));

                        LatLng Data2 = new LatLng(res2.get(can).getLatitude(), res2.get(can).getLongitude());
                        mBus.post(new OnDownRouteLoaded(Data2, "Bajar de ruta :" + routeDestiny.getName()));

                    }else {

                        // One to five points: C is the destination point ranked first for the
                        // destination within the radius, D the one ranked first for rp1. The leg
                        // is [C, D] with the marker on its first point, or [D, C] with it on its
                        // last; the second holds both points, since it is used only when C exceeds
                        // D. data11 repeats the radius filter that made data3 non-empty.
                        ArrayList<RoutePoints> data11 = new ArrayList<RoutePoints>();

                        for (RoutePoints routePoints : pointsB) {
                            double distance = MapUtil.getDistanceBetween(new LatLng(routePoints.getLatitude(), routePoints.getLongitude()), new LatLng(destinyPoint.latitude, destinyPoint.longitude));
                            int meters = mSessionManager.getRadioInMeters();
                            if (distance < meters) {
                                data11.add(new RoutePoints(routePoints.getId(), routePoints.getPointId(), routePoints.getRouteId(), routePoints.getLatitude(), routePoints.getLongitude(), routePoints.getIsEnd(), distance));
                            }
                        }

                        Collections.sort(data11);

                        long C = data11.get(0).getPointId();
                        long D = data7.get(0).getPointId();

                        ArrayList<RoutePoints> res9 = new ArrayList<>();


                        for (RoutePoints routePoints : pointsB) {

                            long dataId7 = routePoints.getPointId();
                            if (dataId7 >= C && dataId7 <= D) {
                                res9.add(routePoints);
                            }
                        }

                        if(res9.size() > 0){

                            Route aux11 = new Route();
                            aux11.setRoutePointsList(res9);
                            mBus.post(new OnRoutePointLoaded(aux11));

                            LatLng Data11 = new LatLng(res9.get(0).getLatitude(), res9.get(0).getLongitude());
                            mBus.post(new OnDownRouteLoaded(Data11, "Bajar de ruta :" + routeDestiny.getName()));

                        }else
                        {

                            for (RoutePoints routePoints : pointsB) {

                                long dataId7 = routePoints.getPointId();
                                if (dataId7 >= D && dataId7 <= C) {
                                    res9.add(routePoints);
                                }
                            }

                            int can2 = res9.size() - 1;

                            Route aux11 = new Route();
                            aux11.setRoutePointsList(res9);
                            mBus.post(new OnRoutePointLoaded(aux11));

                            LatLng Data11 = new LatLng(res9.get(can2).getLatitude(), res9.get(can2).getLongitude());
                            mBus.post(new OnDownRouteLoaded(Data11, "Bajar de ruta :" + routeDestiny.getName()));
                        }



                    }

                } else {

                    // res2 empty: res3 is every point from id onward and res4 every point below
                    // ipd2; each non-empty one is drawn with a get-off marker on its last point.
                    ArrayList<RoutePoints> res3 = new ArrayList<>();

                    for (RoutePoints routePoints : pointsB) {

                        if (routePoints.getPointId() >= id) {
                            res3.add(routePoints);
                        }

                    }

                    ArrayList<RoutePoints> res4 = new ArrayList<>();

                    for (RoutePoints routePoints : pointsB) {
                        if (routePoints.getPointId() < ipd2){
                            res4.add(routePoints);
                        }
                    }

                    if (res3.size() > 0) {

                        int can = res3.size() - 1;

                        Route aux = new Route();
                        aux.setRoutePointsList(res3);
                        mBus.post(new OnRoutePointLoaded(aux));

                        LatLng Data2 = new LatLng(res3.get(can).getLatitude(), res3.get(can).getLongitude());
                        mBus.post(new OnDownRouteLoaded(Data2, "Bajar de ruta :" + routeDestiny.getName()));

                    }

                    if (res4.size() > 0) {

                        int can2 = res4.size() - 1;

                        Route aux = new Route();
                        aux.setRoutePointsList(res4);
                        mBus.post(new OnRoutePointLoaded(aux));

                        LatLng Data = new LatLng(res4.get(can2).getLatitude(), res4.get(can2).getLongitude());
                        mBus.post(new OnDownRouteLoaded(Data, "Bajar de ruta :" + routeDestiny.getName()));

                    }
                }

            }else {



                // Cities other than 1 use the [C, D] or [D, C] rule directly, whatever res2 holds.
                ArrayList<RoutePoints> data11 = new ArrayList<RoutePoints>();

                for (RoutePoints routePoints : pointsB) {
                    double distance = MapUtil.getDistanceBetween(new LatLng(routePoints.getLatitude(), routePoints.getLongitude()), new LatLng(destinyPoint.latitude, destinyPoint.longitude));
                    int meters = mSessionManager.getRadioInMeters();
                    if (distance < meters) {
                        data11.add(new RoutePoints(routePoints.getId(), routePoints.getPointId(), routePoints.getRouteId(), routePoints.getLatitude(), routePoints.getLongitude(), routePoints.getIsEnd(), distance));
                    }
                }

                Collections.sort(data11);

                long C = data11.get(0).getPointId();
                long D = data7.get(0).getPointId();

                ArrayList<RoutePoints> res9 = new ArrayList<>();


                for (RoutePoints routePoints : pointsB) {

                    long dataId7 = routePoints.getPointId();
                    if (dataId7 >= C && dataId7 <= D) {
                        res9.add(routePoints);
                    }
                }

                if(res9.size() > 0){

                    Route aux11 = new Route();
                    aux11.setRoutePointsList(res9);
                    mBus.post(new OnRoutePointLoaded(aux11));

                    LatLng Data11 = new LatLng(res9.get(0).getLatitude(), res9.get(0).getLongitude());
                    mBus.post(new OnDownRouteLoaded(Data11, "Bajar de ruta :" + routeDestiny.getName()));

                }else
                {

                    for (RoutePoints routePoints : pointsB) {

                        long dataId7 = routePoints.getPointId();
                        if (dataId7 >= D && dataId7 <= C) {
                            res9.add(routePoints);
                        }
                    }

                    int can2 = res9.size() - 1;

                    Route aux11 = new Route();
                    aux11.setRoutePointsList(res9);
                    mBus.post(new OnRoutePointLoaded(aux11));

                    LatLng Data11 = new LatLng(res9.get(can2).getLatitude(), res9.get(can2).getLongitude());
                    mBus.post(new OnDownRouteLoaded(Data11, "Bajar de ruta :" + routeDestiny.getName()));
                }
            }

        }

    }


    /**
     * A location counts only when its age is at most 60000 ms: one taken 45 s ago gives 45000 and
     * passes, 61 s ago gives 61000 and fails; null fails.
     */
    private boolean isValidLocation(Location location) {
        return null != location &&
                System.currentTimeMillis() - location.getTime() <= THRESHOLD_VALID_LOCATION;
    }

    /**
     * Registers this object for connection callbacks and failures; connect() is called later by
     * loadCurrentLocation.
     */
    private synchronized void buildGoogleApiClient() {
        // Create an instance of GoogleAPIClient.
        mGoogleApiClient = new GoogleApiClient.Builder(mContext)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
    }

    private void setupLocationUpdates() {
        // High-accuracy one-second updates; onLocationChanged unregisters after the first, so only
        // one reading per request is used.
        mLocationRequest = LocationRequest.create()
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                .setInterval(ONE_SECOND_IN_MILLISECONDS)
                .setFastestInterval(ONE_SECOND_IN_MILLISECONDS);
    }

    /**
     * Splits the ';'-separated id list, keeping it in mNearRoutesId for GetRoutesPointsTask, and
     * collects the ids with no stored points. Empty pieces, as in "12;;7", are skipped; a
     * non-numeric piece makes Long.parseLong throw. Either branch ends with GetRoutesPointsTask
     * posting OnRoutesLoaded.
     */
    private void processNearRoutes(String response) {
        mNearRoutesId = response.split(";");
        ArrayList<String> idsNotFoundInDatabase = new ArrayList<>();
        // We ensure the routes info is in database.
        for (String id : mNearRoutesId) {
            if (!id.equals("")) {
                if (!VindenDatabase.findRoutePoints(mContext, Long.parseLong(id))) {
                    idsNotFoundInDatabase.add(id);
                }
            }
        }
        String[] arr = idsNotFoundInDatabase.toArray(new String[idsNotFoundInDatabase.size()]);
        if (arr.length > 0) {
            new DownloadRoutesPointsTask().execute(arr);
        } else {
            new GetRoutesPointsTask().execute();
        }
    }

    /**
     * Fetches a route's points with a blocking VindenService call on the background thread and
     * stores them; -1 marks failure. onPostExecute then reads the stored route through
     * GetLoadRoutePointsTask with the same origin and destination, or posts
     * OnFavoriteRouteLoadError.
     */
    private class DownLoadRoutePointsTask extends AsyncTask<Long, Void, Long> {

        LatLng mPointOrigin, mPointDestiny;
        public DownLoadRoutePointsTask(LatLng mPointOrigin, LatLng mPointDestiny){
            this.mPointOrigin = mPointOrigin;
            this.mPointDestiny = mPointDestiny;
        }

        @Override
        protected Long doInBackground(Long... id) {
            Long routeId = id[0];
            try {
                RoutePointsRequestWrapper request = new RoutePointsRequestWrapper(new RoutePointsRequest(routeId));
                RoutePointsResponse response = mVindenService.getRoutePoints(request);
                VindenDatabase.saveRoutePoints(mContext, response.getPoints());
            } catch (RetrofitError error) {
                if (error.getMessage() != null) {
                    Log.e(TAG, error.getMessage());
                }
                routeId = -1L;
            }
            return routeId;
        }

        @Override
        protected void onPostExecute(Long routeId) {
            if (routeId != -1) {
                new GetLoadRoutePointsTask(mPointOrigin, mPointDestiny).execute(routeId);
            } else {
                mBus.post(new OnFavoriteRouteLoadError("Problema de conexión. Intenta de nuevo."));
            }
        }
    }

    private class GetLoadRoutePointsTask extends AsyncTask<Long, Void, Route> {

        /**
         * Holds the full point list after doInBackground so onPostExecute can cut it again; idA
         * and idB stay 0 when origin or destination had no point within the radius. AsyncTask
         * makes these background writes visible in onPostExecute.
         */
        List<RoutePoints> routePoints = new ArrayList<>();
        LatLng mPointOrigin, mPointDestiny;
        long idA, idB;

        public GetLoadRoutePointsTask(LatLng mPointOrigin, LatLng mPointDestiny){
            this.mPointOrigin = mPointOrigin;
            this.mPointDestiny = mPointDestiny;
        }

        @Override
        protected Route doInBackground(Long... routeId) {
            Route route = VindenDatabase.getFavoriteRoute(mContext, routeId[0]);
            this.routePoints = route.getRoutePointsList();

            ArrayList<RoutePoints> res = new ArrayList<RoutePoints>();
            ArrayList<RoutePoints> res2 = new ArrayList<RoutePoints>();

            // Without both end points the stored route is returned whole.
            if (mPointOrigin != null && mPointDestiny != null) {

                for (int i = 0; i < routePoints.size(); ++i) {
                    double distance = MapUtil.getDistanceBetween(
                            new LatLng(routePoints.get(i).getLatitude(), routePoints.get(i).getLongitude()),
                            new LatLng(mPointOrigin.latitude, mPointOrigin.longitude));

                    int meters = mSessionManager.getRadioInMeters();
                    Log.d("Meters: ", String.valueOf(meters));
                    Log.d("Distance: ", String.valueOf(distance));
                    if (distance < meters) {
                        res.add(new RoutePoints(routePoints.get(i).getId(), routePoints.get(i).getPointId(), routePoints.get(i).getRouteId(),
                                routePoints.get(i).getLatitude(), routePoints.get(i).getLongitude(), routePoints.get(i).getIsEnd(), distance));
                    }
                }

                Collections.sort(res);

                for (int i = 0; i < routePoints.size(); ++i) {
                    double distance = MapUtil.getDistanceBetween(
                            new LatLng(routePoints.get(i).getLatitude(), routePoints.get(i).getLongitude()),
                            new LatLng(mPointDestiny.latitude, mPointDestiny.longitude));
                    int meters = mSessionManager.getRadioInMeters();
                    if (distance < meters) {
                        res2.add(new RoutePoints(routePoints.get(i).getId(), routePoints.get(i).getPointId(), routePoints.get(i).getRouteId(),
                                routePoints.get(i).getLatitude(), routePoints.get(i).getLongitude(), routePoints.get(i).getIsEnd(), distance));
                    }
                }

                Collections.sort(res2);

                // idA and idB are the ids ranked first near origin and destination; the route
                // becomes the points with ids in [idA, idB], so 30 and 70 give ids 30 to 70, and
                // it is empty when idA exceeds idB.
                if (res.size() > 0 && res2.size() > 0) {

                    idA = (long) res.get(0).getPointId();
                    idB = (long) res2.get(0).getPointId();

                    ArrayList<RoutePoints> res3 = new ArrayList<RoutePoints>();

                    for (int i = 0; i < routePoints.size(); ++i) {
                        long id = routePoints.get(i).getPointId();
                        if (id >= idA && id <= idB) {
                            res3.add(routePoints.get(i));
                        }
                    }

                    Route route2 = new Route();
                    route2.setName(route.getName());
                    route2.setRouteId(route.getRouteId());
                    route2.setRoutePointsList(res3);
                    route = route2;
                }
            }
            return route;
        }

        @Override
        protected void onPostExecute(Route route) {
            mBus.post(new OnRoutePointLoaded(route));
            if (mPointOrigin != null && mPointDestiny != null) {
                int cont = route.getRoutePointsList().size();
                // idB above idA: one leg, with the take-route marker on its first point and the
                // get-off marker on its last. Otherwise, including when both are 0, the route is
                // split into the points up to idB and those from idA on.
                if (idB > idA) {

                    LatLng Data4 = new LatLng(route.getRoutePointsList().get(0).getLatitude(), route.getRoutePointsList().get(0).getLongitude());
                    mBus.post(new OnTakeRouteLoaded(Data4, "Tomar ruta : " + route.getName()));

                    LatLng Data7 = new LatLng(route.getRoutePointsList().get(cont - 1).getLatitude(), route.getRoutePointsList().get(cont - 1).getLongitude());
                    mBus.post(new OnDownRouteLoaded(Data7, "Bajar de ruta :" + route.getName()));

                } else {
                    // Split case, e.g. idA 70 and idB 30: ids up to 30 get a get-off marker on
                    // their last point, then ids from 70 get a take-route marker on their first
                    // and a change marker on their last. The same Route object is posted each
                    // time; Otto delivers each post before returning, so subscribers have handled
                    // resultado before clear() empties it.
                    ArrayList<RoutePoints> resultado = new ArrayList<RoutePoints>();
                    ArrayList<RoutePoints> resultado2 = new ArrayList<RoutePoints>();

                    for (int i = 0; i < routePoints.size(); ++i) {
                        long id = routePoints.get(i).getPointId();
                        if (id <= idB) {
                            resultado.add(routePoints.get(i));
                        }
                    }

                    Route aux = route;
                    aux.setName(aux.getName());
                    aux.setRoutePointsList(resultado);
                    mBus.post(new OnRoutePointLoaded(aux));

                    int conta = resultado.size() - 1;


                    if (conta != -1) {

                        LatLng Data6 = new LatLng(aux.getRoutePointsList().get(conta).getLatitude(), aux.getRoutePointsList().get(conta).getLongitude());
                        mBus.post(new OnDownRouteLoaded(Data6, "Bajar de ruta : " + aux.getName()));
                    }


                    for (int i = 0; i < routePoints.size(); ++i) {
                        long id = routePoints.get(i).getPointId();
                        if (id >= idA) {
                            resultado2.add(routePoints.get(i));
                        }
                    }

                    aux.getRoutePointsList().clear();
                    aux.setRoutePointsList(resultado2);
                    mBus.post(new OnRoutePointLoaded(aux));

                    LatLng Data8 = new LatLng(aux.getRoutePointsList().get(0).getLatitude(), aux.getRoutePointsList().get(0).getLongitude());
                    mBus.post(new OnTakeRouteLoaded(Data8, "Tomar ruta :" + aux.getName()));

                    int conta2 = resultado2.size() - 1;
                    LatLng Data9 = new LatLng(aux.getRoutePointsList().get(conta2).getLatitude(), aux.getRoutePointsList().get(conta2).getLongitude());
                    mBus.post(new OnRouteIntersectionLoaded(Data9, "Bajar de ruta : " + aux.getName() + " y " + "tomar ruta : " + aux.getName()));

                }
            }
        }
    }

    /**
     * Loads both routes of a two-route trip, downloading missing points, and prepares
     * TwoRoutesTask's inputs. The fields carry the results to onPostExecute; numExceptions is 0 or
     * 1 because the loop stops at the first failed download.
     */
    private class LoadRoutePointsIndirectTask extends AsyncTask<String, Void, Long> {

        Long numExceptions = 0l;
        Route routeOrigin = new Route();
        Route routeDestiny = new Route();
        ArrayList<Intersection> intersections = new ArrayList<>();
        ArrayList<RoutePoints> routePointsesOrigin = new ArrayList<>();
        ArrayList<RoutePoints> routePointsesDestiny = new ArrayList<>();
        ArrayList<RoutePoints> routePointsesOriginReturn = new ArrayList<>();
        ArrayList<RoutePoints> routePointsesDestinyReturn = new ArrayList<>();
        LatLng originPoint;
        LatLng destinyPoint;
        public LoadRoutePointsIndirectTask(LatLng originPoint, LatLng destinyPoint){
            this.originPoint = originPoint;
            this.destinyPoint = destinyPoint;
        }

        @Override
        protected Long doInBackground(String... id) {
            // id[0] must be two ids joined by '-', such as "12-34"; idA[1] is read later, so a
            // single id throws.
            String[] idA = id[0].split("-");
            for (String anIdA : idA) {
                Long routeId = Long.parseLong(anIdA);
                if (!VindenDatabase.findRoutePoints(mContext, routeId)) {
                    try {
                        RoutePointsRequestWrapper request = new RoutePointsRequestWrapper(new RoutePointsRequest(routeId));
                        RoutePointsResponse response = mVindenService.getRoutePoints(request);
                        VindenDatabase.saveRoutePoints(mContext, response.getPoints());
                    } catch (RetrofitError error) {
                        Log.d(TAG, "error in LoadRoutePointsIndirectTask");
                        if (error.getMessage() != null) {
                            Log.e(TAG, error.getMessage());
                        }
                        numExceptions++;
                        break;
                    }
                }
            }
            if (numExceptions == 0) {

                // Each lookup must return at least one route, since get(0) is taken.
                routeOrigin = VindenDatabase.getRouteWithPoints(mContext, Long.parseLong(idA[0])).get(0);
                routeDestiny = VindenDatabase.getRouteWithPoints(mContext, Long.parseLong(idA[1])).get(0);
                List<Intersection> i = VindenDatabase.getIntersectionBetweenRoutes(mContext, routeOrigin.getRouteId() + "-" + routeDestiny.getRouteId());
                intersections = new ArrayList<>();

                // Each intersection records its distance to the destination first, so that value
                // is there when Collections.sort applies Intersection's natural order below.
                for (Intersection item : i) {
                    double distance = MapUtil.getDistanceBetween(new LatLng(destinyPoint.latitude, destinyPoint.longitude), new LatLng(item.getLatitude(), item.getLongitude()));
                    item.setDistance(distance);
                    intersections.add(item);
                }

                for (RoutePoints item : routeOrigin.getRoutePointsList()) {
                    double distance = MapUtil.getDistanceBetween(new LatLng(originPoint.latitude, originPoint.longitude), new LatLng(item.getLatitude(), item.getLongitude()));
                    routePointsesOrigin.add(new RoutePoints(item.getId(), item.getPointId(), item.getRouteId(), item.getLatitude(), item.getLongitude(), item.getIsEnd(), distance));
                }

                /* puntos de origen dentro del radio */
                for (int l=0; l < routePointsesOrigin.size(); l++) {

                    double distanty = routePointsesOrigin.get(l).getDistance();
                    int meters = mSessionManager.getRadioInMeters();

                    if (distanty < meters) {

                        routePointsesOriginReturn.add(routePointsesOrigin.get(l));

                    }
                }

                for (RoutePoints item : routeDestiny.getRoutePointsList()) {
                    double distance = MapUtil.getDistanceBetween(new LatLng(destinyPoint.latitude, destinyPoint.longitude), new LatLng(item.getLatitude(), item.getLongitude()));
                    routePointsesDestiny.add(new RoutePoints(item.getId(), item.getPointId(), item.getRouteId(), item.getLatitude(), item.getLongitude(), item.getIsEnd(), distance));
                }
                /* puntos de destino dentro del radio */
                for (int l=0; l < routePointsesDestiny.size(); l++) {

                    double distanty = routePointsesDestiny.get(l).getDistance();
                    int meters = mSessionManager.getRadioInMeters();

                    if (distanty < meters) {

                        routePointsesDestinyReturn.add(routePointsesDestiny.get(l));

                    }
                }

                // Sorted last, so index 0 of each cover list is what TwoRoutesTask uses as ICPA
                // and ICPB.
                Collections.sort(intersections);
                Collections.sort(routePointsesOriginReturn);
                Collections.sort(routePointsesDestinyReturn);


            }
            return numExceptions;
        }

        @Override
        protected void onPostExecute(Long numExceptions) {
            if (numExceptions > 0) {
                mBus.post(new OnRouteIndirectLoadedError("Se produjo un error al pintar la ruta."));
            } else {
                // Shared scan state is reset before each run because TwoRoutesTask and PaintA
                // leave i, j, rp1, rp2 and exception set. destinyPoint is passed before
                // originPoint to match TwoRoutesTask's parameter order.
                i = 0; j = 0; rp1 = null; rp2 = null; exception = "";
                TwoRoutesTask(intersections,routeOrigin,routeDestiny,routePointsesOriginReturn,routePointsesDestinyReturn,destinyPoint,originPoint);
            }
        }
    }

    /**
     * Downloads route, bus and place changes for the session city and applies them to the
     * database, then records the version. The date from the version response, not the device date,
     * is sent with each sync request.
     */
    private class DownLoadVersionTask extends AsyncTask<Long, Void, Long> {

        long cityId;
        VersionResponse response = null;
        Long numExceptions = 0l;
        public DownLoadVersionTask(VersionResponse response){
            this.response = response;
        }

        @Override
        protected Long doInBackground(Long... ids) {
            List<RouteSyncResponse.Route> routes = new ArrayList<>();
            List<BusSyncResponse.Bus> buses = new ArrayList<>();
            List<PlaceSyncResponse.Place> places = new ArrayList<>();
            String dateNow = new SimpleDateFormat("yyyy/MM/dd", Locale.US).format(new Date(System.currentTimeMillis()));
            cityId = mSessionManager.getCityId();
            int currentVersionDb = response.getVersion();
            String now = response.getDate();
            // Runs routes, buses and places in that order; the first RetrofitError stops the loop,
            // and nothing is written unless all three succeeded.
            int[] opsToPerform = new int[] {0, 1, 2};
            for (int operation : opsToPerform) {
                try {
                    switch (operation) {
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
                } catch (RetrofitError error) {
                    Log.e(TAG, "Error de sincronización");
                    numExceptions++;
                    break;
                }
            }


            if (numExceptions == 0) {

                // A route is deleted when its status is false and replaced, delete then insert,
                // when true; buses and places below are inserted or deleted by status without a
                // prior delete.
                for (RouteSyncResponse.Route route : routes) {

                    if (!route.isStatus()) {
                        VindenDatabase.deleteRoutes(mContext, Long.toString(route.getRouteId()));

                    }else {

                        VindenDatabase.deleteRoutes(mContext, Long.toString(route.getRouteId()));
                        VindenDatabase.insertRoute(mContext, route);
                    }

                }

                for (BusSyncResponse.Bus bus : buses) {
                    if (!bus.isStatus()) {
                        Log.d(TAG, "Eliminando " + buses.size() + " camiones...");
                        VindenDatabase.deleteBus(mContext, Long.toString(bus.getBusId()));
                    } else {
                        Log.d(TAG, "Insertando " + buses.size() + " camiones...");
                        VindenDatabase.insertBus(mContext, bus);
                    }
                }

                for (PlaceSyncResponse.Place place : places) {
                    if (!place.isStatus()) {
                        Log.d(TAG, "Eliminando " + places.size() + " sitios de interés/paraderos...");
                        VindenDatabase.deletePlace(mContext, Long.toString(place.getPlaceId()));
                    } else {
                        Log.d(TAG, "Insertando " + places.size() + " sitios de interés/paraderos...");
                        VindenDatabase.insertPlace(mContext, place);
                    }
                }

                Log.d(TAG, "Versión actual de la DB: " + currentVersionDb);
                // The session version is updated here in the background, while the stored version
                // record waits for onPostExecute.
                mSessionManager.setVersionDb(currentVersionDb);
            }
            return numExceptions;
        }

        @Override
        protected void onPostExecute(Long result) {
            // The version record is stored only when the sync succeeded, before the result event
            // is posted.
            if (numExceptions > 0) {
                mBus.post(new OnVersionResponseLoadedError("Se produjo un error al descargar los insumos."));
            } else {
                VindenDatabase.insertVersionApp(mContext, this.response, cityId);
                mBus.post(new OnDownLoadVersionLoaded());
            }
        }

        private List<RouteSyncResponse.Route> doRoutesSync(long cityId, String date) throws RetrofitError {
            RouteSyncResponse routesResponse = mVindenService.getRoutes(new BaseSyncRequest(cityId, date));
            return routesResponse.getRoutes();
        }

        private List<BusSyncResponse.Bus> doBusesSync(long cityId, String date) throws RetrofitError {
            BusSyncResponse busesResponse = mVindenService.getBuses(new BaseSyncRequest(cityId, date));
            return busesResponse.getBuses();
        }

        private List<Intersection> doIntersectionSync(long cityId, long routeId) throws RetrofitError {
            return mVindenService.getIntersections(cityId, routeId);
        }

        private List<PlaceSyncResponse.Place> doPlacesSync(long cityId, String date) throws RetrofitError {
            // Two requests differing only in the third argument, 1 and 2, read into poiResponse
            // and busStopresponse; their places are merged into one list, and either failing
            // throws out to the task's loop.
            PlaceSyncResponse poiResponse = mVindenService.getPlaces(new PlaceSyncRequest(cityId, date, 1));
            PlaceSyncResponse busStopresponse = mVindenService.getPlaces(new PlaceSyncRequest(cityId, date, 2));
            List<PlaceSyncResponse.Place> places = new ArrayList<>();
            places.addAll(poiResponse.getPlaces());
            places.addAll(busStopresponse.getPlaces());
            return places;
        }

        private List<RoutePoints> doRoutesPointsSync(long routeId) throws RetrofitError {
            RoutePointsRequestWrapper request = new RoutePointsRequestWrapper(new RoutePointsRequest(routeId));
            RoutePointSyncResponse response = mVindenService.getRoutesPoints(request);
            return response.getD();
        }
    }

    /* Revisar versión */
    private class GetReviewVersionTask extends AsyncTask<Long, Void, VersionResponse> {

        /**
         * Compares the server version for the session city with the stored one, using 0 when
         * nothing is stored. The response is returned only when the server's is strictly higher:
         * stored 3 and server 4 returns it, server 3 returns null. Network errors also give null.
         */
        @Override
        protected VersionResponse doInBackground(Long... ids) {
            VersionResponse response = null;
            try {
                long cityId = mSessionManager.getCityId();
                VersionApp versionApp = VindenDatabase.getVersion(mContext, cityId);
                VersionSyncResponse versionSyncResponse = mVindenService.getVersion(new VersionSyncRequest(cityId));
                VersionResponse response2 = versionSyncResponse.getVersionResponse();
                if (versionApp == null) {
                    versionApp = new VersionApp(null, null, new Long(0l));
                }
                if(response2.getVersion() > versionApp.getVersion()){
                    response = response2;
                }
            } catch (RetrofitError error) {

            }
            return response;
        }

        @Override
        protected void onPostExecute(VersionResponse response) {
            // Posted even when null, so subscribers must read null as no newer version or a failed
            // check.
            mBus.post(new OnVersionResponseLoaded(response));
        }
    }

    /**
     * Same download step as DownLoadRoutePointsTask, chaining to GetFavoriteRoutePointsTask, which
     * posts the whole stored route.
     */
    private class DownloadFavoriteRoutePointsTask extends AsyncTask<Long, Void, Long> {

        @Override
        protected Long doInBackground(Long... id) {
            Long routeId = id[0];
            try {
                RoutePointsRequestWrapper request = new RoutePointsRequestWrapper(new RoutePointsRequest(routeId));
                RoutePointsResponse response = mVindenService.getRoutePoints(request);
                VindenDatabase.saveRoutePoints(mContext, response.getPoints());
            } catch (RetrofitError error) {
                if (error.getMessage() != null) {
                    Log.e(TAG, error.getMessage());
                }
                routeId = -1L;
            }
            return routeId;
        }

        @Override
        protected void onPostExecute(Long routeId) {
            if (routeId != -1) {
                new GetFavoriteRoutePointsTask().execute(routeId);
            } else {
                mBus.post(new OnFavoriteRouteLoadError("Problema de conexión. Intenta de nuevo."));
            }
        }

    }

    private class GetFavoriteRoutePointsTask extends AsyncTask<Long, Void, Route> {

        @Override
        protected Route doInBackground(Long... routeId) {
            return VindenDatabase.getFavoriteRoute(mContext, routeId[0]);
        }

        @Override
        protected void onPostExecute(Route route) {
            mBus.post(new OnFavoriteRouteLoaded(route));
        }
    }

    private class DownloadRoutesPointsTask extends AsyncTask<String[], Void, Long> {

        @Override
        protected Long doInBackground(String[]... param) {
            Long mTasksCompleted = 0l;
            List<RoutePoints> points = new ArrayList<>();
            for (String id : param[0]) {
                mTasksCompleted++;
            }
            if (points.size() > 0) {
                VindenDatabase.saveRoutePoints(mContext, points);
            }
            return mTasksCompleted;
        }

        @Override
        protected void onPostExecute(Long result) {
            // Whatever the count, the near routes are then read from the database by
            // GetRoutesPointsTask.
            new GetRoutesPointsTask().execute();
        }
    }

    private class GetRoutesPointsTask extends AsyncTask<Void, Void, ArrayList<Route>> {

        @Override
        protected ArrayList<Route> doInBackground(Void... params) {
            ArrayList<Route> mRoutes = new ArrayList<>();
            // Uses mNearRoutesId as it stands when this task runs, skipping empty pieces; routes
            // appear in response order.
            for (String id : mNearRoutesId) {
                if (!id.equals("")) {
                    mRoutes.addAll(VindenDatabase.getRouteWithPoints(mContext, Long.parseLong(id)));
                }
            }
            return mRoutes;
        }

        @Override
        protected void onPostExecute(ArrayList<Route> routes) {
            mBus.post(new OnRoutesLoaded(routes));
        }
    }

    private class GetBusUbicationsTask extends AsyncTask<String, Void, List<BusUbicationResponseWrapper.BusUbicationResponse>> {

        @Override
        protected List<BusUbicationResponseWrapper.BusUbicationResponse> doInBackground(String... params) {
            // params[0] is the chip id string read in loadUnitsUbication. A failed request returns
            // null, so that poll posts nothing and the next one comes five seconds later.
            List<BusUbicationResponseWrapper.BusUbicationResponse> response = null;
            try {
                BusUbicationResponseWrapper responseWrapper =
                        mVindenService.getBusUbication(new BusUbicationRequest(params[0]));
                Log.v(TAG, responseWrapper.toString());
                response = responseWrapper.getResponse();
            } catch (RetrofitError error) {
                Log.e(TAG, error.toString());
            }
            return response;
        }

        @Override
        protected void onPostExecute(List<BusUbicationResponseWrapper.BusUbicationResponse> response) {
            if (response != null) {
                try {
                    mBus.post(new OnBusesUbicationLoaded(response));
                } catch (RetrofitError error) {

                }
            }
        }
    }

    /**
     * Builds the OnRoutesLoaded list for a trip between two points from the origin and destination
     * route lists found by DownloadNearRoutes.
     */
    private class LoadRoutesBetweenTwoPointsTask extends AsyncTask<Void, Void, List<Route>> {

        RouteList list;
        public LoadRoutesBetweenTwoPointsTask(RouteList list){
            this.list = list;
        }

        @Override
        protected List<Route> doInBackground(Void... params) {
            List<Route> directRoutes = new ArrayList<>();
            List<Route> indirectRoutes = new ArrayList<>();
            List<Route> routes = new ArrayList<>();
            int cont = 0;
            // DownloadNearRoutes posts an error instead of starting this task after a failed
            // download.
            if (list != null) {
                // Every origin route is paired with every destination route. A pair sharing an id
                // is a direct route; otherwise the pair becomes an indirect entry if the database
                // has intersections for it. cont is checked before each add, so at most seven
                // indirect entries (cont 0 to 6) are made and later pairs are not queried. Direct
                // routes are listed first.
                for (Route routeOrigin : list.getRoutesOrigin()) {
                    for (Route routeDestiny : list.getRoutesDestiny()) {
                        if (routeOrigin.getRouteId() == routeDestiny.getRouteId()) {
                            directRoutes.add(routeOrigin);
                        } else if (cont <= 6) {
                            List<Intersection> intersectionList = VindenDatabase.getIntersectionBetweenRoutes(mContext, routeOrigin.getRouteId() + "-" + routeDestiny.getRouteId());
                            if (intersectionList.size() > 0) {
                                Route route = new Route();
                                route.setName(routeOrigin.getName() + " - " + routeDestiny.getName());
                                // The relation "originId-destinyId" has the format
                                // LoadRoutePointsIndirectTask splits on '-'.
                                route.setRelation(routeOrigin.getRouteId() + "-" + routeDestiny.getRouteId());
                                indirectRoutes.add(route);
                                cont++;
                            }
                        }
                    }
                }
                routes.addAll(directRoutes);
                routes.addAll(indirectRoutes);
            }
            return routes;
        }

        @Override
        protected void onPostExecute(List<Route> routes) {
            mBus.post(new OnRoutesLoaded(routes));
        }
    }

    private class DownloadNearRoutes extends AsyncTask<Void, Void, RouteList> {

        private LatLng mOrigin;
        private LatLng mDestiny;
        private int mRadio;
        private long mCityId;
        public DownloadNearRoutes(LatLng mOrigin, LatLng mDestiny, int mRadio, long mCityId) {
            this.mOrigin = mOrigin;
            this.mDestiny = mDestiny;
            this.mRadio = mRadio;
            this.mCityId = mCityId;
        }

        @Override
        protected RouteList doInBackground(Void... params) {
            RouteList routeList = null;
            try {
                // Two blocking requests, origin then destination; either failing leaves routeList
                // null. Ids in each response are ';'-separated and resolved through
                // VindenDatabase.getRoute, skipping empty pieces.
                NearByRoutesRequest requestOrigin = new NearByRoutesRequest(mOrigin.latitude, mOrigin.longitude, mRadio, mCityId);
                NearByRoutesResponse responseOrigin = mVindenService.getNearRoutes(requestOrigin);
                NearByRoutesRequest requestDestiny = new NearByRoutesRequest(mDestiny.latitude, mDestiny.longitude, mRadio, mCityId);
                NearByRoutesResponse responseDestiny = mVindenService.getNearRoutes(requestDestiny);
                ArrayList<Route> mOriginRoutes = new ArrayList<>();
                ArrayList<Route> mDestinyRoutes = new ArrayList<>();
                for (String id : responseOrigin.getD().split(";")) {
                    if (!id.equals("")) {
                        mOriginRoutes.addAll(VindenDatabase.getRoute(mContext, Long.parseLong(id)));
                    }
                }
                for (String id : responseDestiny.getD().split(";")) {
                    if (!id.equals("")) {
                        mDestinyRoutes.addAll(VindenDatabase.getRoute(mContext, Long.parseLong(id)));
                    }
                }
                routeList = new RouteList(mOriginRoutes, mDestinyRoutes);
            } catch (RetrofitError error) {
            }
            return routeList;
        }

        @Override
        protected void onPostExecute(RouteList result) {
            // null: a request failed, which is told as an error, not as no routes.
            if (result == null) {
                mBus.post(new OnRoutesLoadError());
            } else {
                new LoadRoutesBetweenTwoPointsTask(result).execute();
            }
        }
    }

}
