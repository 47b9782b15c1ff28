/*
 * Runs the background sync that copies the server's routes, buses and places for the user's city
 * into the local database. Both constructors inject a SessionManager and a VindenService through
 * DaggerSyncComponent. onPerformSync stops early when no one is logged in, or when the server
 * version is not newer than the stored one. Otherwise it fetches the three lists, applies them,
 * and only then records the new version in the database and the session. A RetrofitError from any
 * request ends the run and is counted as an I/O error.
 */
package welvaren.com.vindentest.sync;

import android.accounts.Account;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.SyncResult;
import android.os.Bundle;
import android.util.Log;

import welvaren.com.vindentest.api.VindenService;
import welvaren.com.vindentest.app.VindenApp;
import welvaren.com.vindentest.app.VindenModule;
import welvaren.com.vindentest.map.models.Intersection;
import welvaren.com.vindentest.map.models.VersionApp;
import welvaren.com.vindentest.map.models.RoutePoints;
import welvaren.com.vindentest.map.network.RoutePointsRequest;
import welvaren.com.vindentest.map.network.RoutePointsRequestWrapper;
import welvaren.com.vindentest.provider.VindenDatabase;
import welvaren.com.vindentest.shared.SessionManager;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import retrofit.RetrofitError;

public class SyncAdapter extends AbstractThreadedSyncAdapter {
    //TAG para logs
    private static final String TAG = SyncAdapter.class.getSimpleName();

    private Context mContext;
    private SyncComponent mComponent;

    /**
     * Both fields are filled during construction, so they are ready before any onPerformSync call.
     */
    @Inject
    SessionManager mSessionManager;

    @Inject
    VindenService mVindenService;

    public SyncAdapter(Context context, boolean autoInitialize) {
        super(context, autoInitialize);
        mContext = context;

        injectDependencies(context);
    }

    public SyncAdapter(Context context, boolean autoInitialize, boolean allowParallelSyncs) {
        super(context, autoInitialize, allowParallelSyncs);
        mContext = context;

        injectDependencies(context);
    }

    @Override
    public void onPerformSync(Account account, Bundle extras, String authority, ContentProviderClient provider, SyncResult syncResult) {
        // Without a session there is no city to sync for, and this check also keeps getCityId from
        // parsing a null string.
        if (!mSessionManager.isLoggedIn()) {
            return;
        }
        long cityId = mSessionManager.getCityId();
        // The stored version for this city gives both the number to compare against and the date
        // sent as lastSync. With none stored, lastSync is null and the local version counts as 0.
        VersionApp localVersion = VindenDatabase.getVersion(mContext, cityId);
        String lastSync = localVersion == null ? null : localVersion.getDateUpdate();
        try {
            VersionResponse version = mVindenService.getVersion(new VersionSyncRequest(cityId)).getVersionResponse();
            // As the app's download: only a version newer than the stored one (none counts as 0).
            if (version.getVersion() <= (localVersion == null ? 0L : localVersion.getVersion())) {
                // Example: with 7 stored, a server version of 7 or lower returns here with no
                // writes, while 8 goes on.
                return;
            }
            // All three lists are fetched before any local write, so a failure in these calls
            // leaves the database untouched.
            List<RouteSyncResponse.Route> routes = doRoutesSync(cityId, lastSync);
            List<BusSyncResponse.Bus> buses = doBusesSync(cityId, lastSync);
            List<PlaceSyncResponse.Place> places = doPlacesSync(cityId, lastSync);

            // Each returned route is removed along with its points first. So a route whose status
            // is false ends up deleted, and an active one is rebuilt from fresh data.
            for (RouteSyncResponse.Route route : routes) {
                String routeId = Long.toString(route.getRouteId());
                VindenDatabase.deleteRoutes(mContext, routeId);
                VindenDatabase.deleteRoutesPoints(mContext, routeId);
                if (route.isStatus()) {
                    VindenDatabase.insertRoute(mContext, route);
                    // Points and intersections are fetched per active route, two extra requests
                    // each. An error here leaves the routes handled before it already written.
                    VindenDatabase.saveRoutePoints(mContext, doRoutesPointsSync(route.getRouteId()));
                    List<Intersection> intersections = doIntersectionSync(cityId, route.getRouteId());
                    // Every relation's old intersections are deleted before any insert. Deleting
                    // inside the insert loop would remove rows just inserted when two
                    // intersections share a relation.
                    for (Intersection intersection : intersections) {
                        VindenDatabase.deleteIntersection(mContext, intersection.getRelation());
                    }
                    for (Intersection intersection : intersections) {
                        VindenDatabase.insertIntersection(mContext, intersection);
                    }
                }
            }
            // Buses and places are applied one by one: status true inserts, false deletes by id,
            // e.g. an inactive bus 42 leads to deleteBus with "42".
            for (BusSyncResponse.Bus bus : buses) {
                if (bus.isStatus()) {
                    VindenDatabase.insertBus(mContext, bus);
                } else {
                    VindenDatabase.deleteBus(mContext, Long.toString(bus.getBusId()));
                }
            }
            for (PlaceSyncResponse.Place place : places) {
                if (place.isStatus()) {
                    VindenDatabase.insertPlace(mContext, place);
                } else {
                    VindenDatabase.deletePlace(mContext, Long.toString(place.getPlaceId()));
                }
            }
            // Written last, so the version only advances when everything above succeeded; after an
            // error the next run compares against the old version and tries again.
            VindenDatabase.insertVersionApp(mContext, version, cityId);
            mSessionManager.setVersionDb(version.getVersion());
        } catch (RetrofitError error) {
            Log.e(TAG, "Error de sincronización", error);
            // Counting an I/O exception marks the run in SyncResult as a soft error, which the
            // sync framework may retry later.
            syncResult.stats.numIoExceptions++;
        }
    }

    private List<RouteSyncResponse.Route> doRoutesSync(long cityId, String lastRouteSync) throws RetrofitError {
        // lastRouteSync goes out as the "lu" field and is null when no local version exists.
        RouteSyncResponse routeSync = mVindenService.getRoutes(new BaseSyncRequest(cityId, lastRouteSync));
        return routeSync.getRoutes();
    }

    private List<BusSyncResponse.Bus> doBusesSync(long cityId, String lastRouteSync) throws RetrofitError {
        BusSyncResponse response = mVindenService.getBuses(new BaseSyncRequest(cityId, lastRouteSync));
        return response.getBuses();
    }

    private List<Intersection> doIntersectionSync(long cityId, long routeId) throws RetrofitError {
        return mVindenService.getIntersections(cityId, routeId);
    }

    /**
     * Places come in two requests, type 1 then type 2. They are merged into one list in that order
     * so both kinds go through the same insert or delete loop.
     */
    private List<PlaceSyncResponse.Place> doPlacesSync(long cityId, String lastSyncUpdate) throws RetrofitError {
        PlaceSyncResponse sectorsResponse = mVindenService.getPlaces(new PlaceSyncRequest(cityId, lastSyncUpdate, 1));
        PlaceSyncResponse pointsResponse = mVindenService.getPlaces(new PlaceSyncRequest(cityId, lastSyncUpdate, 2));

        List<PlaceSyncResponse.Place> places = new ArrayList<>();
        places.addAll(sectorsResponse.getPlaces());
        places.addAll(pointsResponse.getPlaces());

        return places;
    }

    private List<RoutePoints> doRoutesPointsSync(long routeId) throws RetrofitError {
        // The route id is wrapped twice to build the request body that getRoutesPoints takes.
        RoutePointsRequestWrapper mapBodyRequest = new RoutePointsRequestWrapper(new RoutePointsRequest(routeId));
        RoutePointSyncResponse routesPoints = mVindenService.getRoutesPoints(mapBodyRequest);
        return routesPoints.getD();
    }

    /**
     * The cast requires the context to be the VindenApp itself, and any other Context throws
     * ClassCastException. The app component comes from a static accessor on VindenApp.
     */
    private void injectDependencies(Context context) {
        mComponent = DaggerSyncComponent.builder().vindenModule(new VindenModule((VindenApp) context))
                                                    .vindenAppComponent(VindenApp.getVindenComponents())
                                                    .build();
        mComponent.inject(this);
    }
}
