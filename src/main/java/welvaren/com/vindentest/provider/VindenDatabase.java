/*
 * Stores the app's transit data (routes, their map points, places, buses, route intersections,
 * user preferences, comment topics, per-city data versions and a publish timestamp) in a
 * SQLCipher-encrypted database reached through one lazily created helper instance. Static insert,
 * update and delete methods write rows from sync responses or model objects. Most read methods
 * call a private query helper that returns a cursor already moved to its first row, then map each
 * row by column position into a model with a converter that yields null when the cursor is empty.
 * When the database file is first created, onCreate builds every table and starts four AsyncTasks
 * that load bundled JSON resources, each inside its own transaction. The public flag
 * seEjecutaActualizacion is cleared at creation and set again only when the intersection task
 * finishes; while it is false, findRoutePoints reports that a route has no points.
 */
package welvaren.com.vindentest.provider;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import welvaren.com.vindentest.R;
import welvaren.com.vindentest.ads.models.Publish;
import welvaren.com.vindentest.comments.models.Topic;
import welvaren.com.vindentest.map.models.Bus;
import welvaren.com.vindentest.map.models.Intersection;
import welvaren.com.vindentest.map.models.Place;
import welvaren.com.vindentest.map.models.Route;
import welvaren.com.vindentest.map.models.RoutePoints;
import welvaren.com.vindentest.map.models.VersionApp;
import welvaren.com.vindentest.settings.settings.models.Preference;
import welvaren.com.vindentest.sync.BusSyncResponse;
import welvaren.com.vindentest.sync.PlaceSyncResponse;
import welvaren.com.vindentest.sync.RouteSyncResponse;
import welvaren.com.vindentest.sync.VersionResponse;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.Cursor;
import net.sqlcipher.DatabaseUtils;
import net.sqlcipher.SQLException;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends SQLCipher's SQLiteOpenHelper, so every call that opens the database passes the same
 * passphrase string. All public entry points are static and reach the database through
 * getInstance.
 */
public class VindenDatabase extends SQLiteOpenHelper {

    private static final String TAG = VindenDatabase.class.getSimpleName();

    private static final String DB_NAME = "vinden";
    private static final String DB_SUFFIX = ".db";
    /**
     * Passed to the helper constructor; a fresh file triggers onCreate, and a higher stored
     * version would route to the empty onUpgrade.
     */
    private static final int DB_VERSION = 1;

    /**
     * Captured in the constructor so readJsonFromResources, which the inner prefill tasks call
     * from their field initializers, can open raw resources without a Context.
     */
    private final Resources mResources;

    /**
     * Public and shared across threads: onCreate sets it to false, and
     * fillIntersections.onPostExecute sets it back to true. getRoutePointsCountCursor skips its
     * query while it is false.
     */
    public static  boolean seEjecutaActualizacion= true;

    public VindenDatabase(Context context) {
        super(context, DB_NAME+DB_SUFFIX, null, DB_VERSION);
        mResources = context.getResources();
        // Loads SQLCipher's native libraries, which must be in place before any
        // getReadableDatabase or getWritableDatabase call opens the encrypted file.
        SQLiteDatabase.loadLibs(context);
    }

    /**
     * Single shared helper. It is created on first use from whichever Context arrives first and is
     * never reset.
     */
    private static VindenDatabase mInstance;

    /**
     * Lazily builds the helper on the first call and returns the same instance afterwards, so
     * every static method shares one SQLiteOpenHelper and its open connection.
     */
    private static VindenDatabase getInstance(Context context){
        if(mInstance == null)
            mInstance = new VindenDatabase(context);
        return mInstance;
    }

    /**
     * Returns every bus whose bus_route_id equals routeId, in query order. The cursor comes back
     * already positioned on its first row, and this method closes it.
     */
    public static List<Bus> getBuses(Context context ,long routeId){
        Cursor cursor = getBusesByRouteCursor( context , routeId);
        List<Bus> busList = new ArrayList<>(cursor.getCount());
        // The do-while runs the body once even on an empty cursor. getBus then returns null
        // because getCount is 0, so nothing is added, and moveToNext returns false to end the
        // loop. The same pattern drives every list reader below.
        do{
            Bus bus = getBus(cursor);
            if(bus != null){
                busList.add(bus);
            }
        }while (cursor.moveToNext());
        cursor.close();
        return busList;
    }

    /**
     * placeIds is a semicolon-separated list of place ids. For example, "4;7;9" returns the places
     * with ids 4, 7 and 9 that exist in the table, in the database's row order rather than the
     * input order.
     */
    public static List<Place> getPlaces(Context context, String placeIds){
        Cursor cursor = getPlacesCursor(context , placeIds);

        List<Place> placeList = new ArrayList<>(cursor.getCount());
        do{
            Place place = getPlace(cursor);
            if(place != null ){
                placeList.add(place);
            }
        }while (cursor.moveToNext());
        cursor.close();
        return placeList;
    }

    /**
     * Returns all routes, favorites included, sorted by name without regard to case.
     */
    public static List<Route> getAllRoutes(Context context){
        Cursor cursor = getAllRoutesCursor(context);

        List<Route> routeList = new ArrayList<>(cursor.getCount());
        do{
            Route route = getRoute(cursor);
            if(route != null){
                routeList.add(route);
            }
        }while (cursor.moveToNext());
        cursor.close();
        return routeList;
    }

    /**
     * Returns only non-favorite routes (route_is_favorite = 0), sorted by name without regard to
     * case. Favorites come from getFavorites instead.
     */
    public static List<Route> getRoutes(Context context){
        Cursor cursor = getRouteCursor(context);

        List<Route> routeList = new ArrayList<>(cursor.getCount());
        do {
            Route route = getRoute(cursor);
            if(route != null){
                routeList.add(route);
            }
        }while (cursor.moveToNext());
        cursor.close();
        return routeList;
    }

    /**
     * Loads the route's points once and attaches that same list to each matching route row.
     * Because route_id is UNIQUE in the routes table, the list holds at most one route.
     */
    public static List<Route> getRouteWithPoints( Context context ,long idRoute){
        Cursor cursor = getRouteCursor(context , idRoute);
        List<RoutePoints> routePointsList = getRoutePoints(context , idRoute);

        List<Route> routeList = new ArrayList<>(cursor.getCount());

        do{
            Route route = getRoute(cursor);
            if(route != null){
                route.setRoutePointsList(routePointsList);
                routeList.add(route);
            }
        }while (cursor.moveToNext());
        cursor.close();
        return routeList;
    }

    /**
     * Same lookup as getRouteWithPoints, but without loading route_points. The result is an empty
     * list when the id is unknown and a single element otherwise.
     */
    public static List<Route> getRoute(Context context, long idRoute){
        Cursor cursor = getRouteCursor(context , idRoute);

        List<Route> routeList = new ArrayList<>(cursor.getCount());
        do{
            Route route = getRoute(cursor);
            if(route != null){
                routeList.add(route);
            }
        }while (cursor.moveToNext());
        cursor.close();
        return routeList;
    }

    /**
     * Reads only the cursor's first row and does not filter on the favorite flag. It returns null
     * when no route has this id, in which case the points list is fetched but never attached.
     */
    public static Route getFavoriteRoute(Context context , long idRoute){
        Cursor cursor = getRouteCursor(context ,idRoute );
        List<RoutePoints> routePointsList = getRoutePoints(context , idRoute);
        Route route = getRoute(cursor);

        if(route != null){
            route.setRoutePointsList(routePointsList);
        }
        cursor.close();
        return route;
    }

    /**
     * Returns the routes flagged by markRouteAsFavorite, sorted by name without regard to case.
     */
    public static List<Route> getFavorites(Context context ){
        Cursor cursor = getFavoritesCursor(context);

        List<Route> routeList = new ArrayList<>(cursor.getCount());
        do{
            Route route = getRoute(cursor);
            if(route != null){
                routeList.add(route);
            }
        }while (cursor.moveToNext());
        cursor.close();
        return  routeList;
    }

    /**
     * Builds a comma-separated string of the chip ids of the route's buses. For example, buses
     * with chips 101 and 102 give "101,102", and a route with no buses gives an empty string.
     */
    public static String getBusChipIdsByRoute(Context context, long routeId){
        Cursor cursor = getBusesByRouteCursor( context , routeId);
        List<String> chipIds = new ArrayList<>();
        do{
            Bus bus = getBus(cursor);
            if(bus != null){
                chipIds.add(Long.toString(bus.getChipId()));
            }
        }while (cursor.moveToNext());
        cursor.close();
        String[] array = new String[chipIds.size()];
        array = chipIds.toArray(array);
        return TextUtils.join(",", array);
    }

    /**
     * relation is matched exactly against the stored relation text, so the caller must pass the
     * same string that insertIntersection or the prefill stored.
     */
    public static List<Intersection> getIntersectionBetweenRoutes(Context context, String relation){
        Cursor cursor = getIntersectionCursor(context , relation );
        List<Intersection> intersectionList = new ArrayList<>();
        do{
            Intersection intersection = getIntersection(cursor);
            if(intersection != null){
                intersectionList.add(intersection);
            }
        }while (cursor.moveToNext());
        cursor.close();
        return intersectionList;
    }

    /**
     * Returns every preference row, whether or not the user has it. The active flag on each one
     * comes from the left join in getPreferencesCursor.
     */
    public static List<Preference> getPreferences(Context context, String idUser){
        Cursor cursor = getPreferencesCursor(context , idUser);
        List<Preference> preferencesList = new ArrayList<>(cursor.getCount());
        do{
            Preference preference = getPreference(cursor);
            if(preference != null) {
                preferencesList.add(preference);
            }
        }while (cursor.moveToNext());
        cursor.close();
        return preferencesList;
    }

    /**
     * Joins the ids of the user's active preferences only. For example, preferences 2 and 5 linked
     * to the user and 3 not linked give "2,5"; with none linked the result is an empty string.
     */
    public static String getPreferencesIds(Context context, String idUser){
        Cursor cursor = getPreferencesCursor(context , idUser);
        List<String> preferencesId = new ArrayList<>();
        do{
            Preference preference = getPreference(cursor);
            if(preference != null ){
                if(preference.isActive()){
                    preferencesId.add(Long.toString(preference.getId()));
                }
            }
        }while (cursor.moveToNext());
        cursor.close();
        String[] array = new String[preferencesId.size()];

        array = preferencesId.toArray(array);

        return TextUtils.join(",", array);
    }

    public static List<Topic> getTopics(Context context){
        Cursor cursor = getTopicsCursor(context);
        List<Topic> topicsList = new ArrayList<>(cursor.getCount());
        do{
            Topic topic = getTopic(cursor);
            if(topic != null){
                topicsList.add(topic);
            }
        }while (cursor.moveToNext());
        cursor.close();
        return  topicsList;
    }

    /**
     * Returns the version row stored for this city, or null when no row exists. insertVersionApp
     * keeps at most one row per city.
     */
    public static VersionApp getVersion(Context context, long ciudad){
        Cursor cursor = getVersionCursor(context,ciudad );
        VersionApp version = getVersionApp(cursor);
        cursor.close();
        return version;
    }

    /**
     * insertPublish keeps a single row in this table, so this reads that row, or returns null when
     * nothing has been stored yet.
     */
    public static Publish getTimeStamp(Context context){
        Cursor cursor = getPublishCursor( context );
                Publish publish = getPublish(cursor);
        cursor.close();
        return publish;
    }

    /**
     * The routes table declares UNIQUE(route_id) ON CONFLICT REPLACE, so inserting an id that
     * already exists replaces the old row. Because this method always writes route_is_favorite as
     * 0, a re-synced route loses its favorite mark.
     */
    public static void insertRoute(Context context, RouteSyncResponse.Route routeSyncResponse){
        SQLiteDatabase db = getInstance(context).getWritableDatabase("welvaren");
        ContentValues values = new ContentValues();

        values.put("route_id" ,routeSyncResponse.getRouteId());
        values.put("route_name" , routeSyncResponse.getName());
        values.put("route_alias_name",routeSyncResponse.getNameAlias());
        values.put("route_description",routeSyncResponse.getDescription());
        values.put("route_duration",routeSyncResponse.getDuration());
        values.put("route_units_count",routeSyncResponse.getUnitsCount());
        values.put("route_is_favorite",0);
        values.put("route_place_ids",routeSyncResponse.getPlacesIds());
        values.put("route_bus_stop_ids",routeSyncResponse.getBusStopsIds());

        db.insert("routes", null, values);
    }

    /**
     * The buses table's primary key is bus_id with ON CONFLICT REPLACE, so syncing an existing bus
     * overwrites it rather than adding a duplicate.
     */
    public static void insertBus(Context context, BusSyncResponse.Bus busSyncResponse){
        SQLiteDatabase db = getInstance(context).getWritableDatabase("welvaren");
        ContentValues values = new ContentValues();

        values.put("bus_id" ,busSyncResponse.getBusId());
        values.put("bus_number" ,busSyncResponse.getBusNumber());
        values.put("bus_driver" ,busSyncResponse.getBusDriver());
        values.put("bus_comments",busSyncResponse.getBusComments());
        values.put("bus_type",busSyncResponse.getBusType());
        values.put("bus_route_id",busSyncResponse.getRouteId());
        values.put("bus_chip_id",busSyncResponse.getChipId());

        db.insert("buses", null, values);
    }

    /**
     * Deletes this city's row first and then inserts a new one, so each city keeps at most one
     * version row. The city is stored into a TEXT column and matched with String.valueOf, so both
     * sides compare as text.
     */
    public static void insertVersionApp(Context context , VersionResponse versionResponse, long ciudad){
        SQLiteDatabase db = getInstance(context).getWritableDatabase("welvaren");
        db.delete("versiones","version_city=?"
                , new String[]{String.valueOf(ciudad)});
        ContentValues values = new ContentValues();

        values.put("version_version", versionResponse.getVersion());
        values.put("version_date_update" , versionResponse.getDate());
        values.put("version_city", ciudad);
        db.insert("versiones" , null , values);

    }

    /**
     * Clears the whole table before inserting, so getTimeStamp only ever sees the most recent
     * timestamp.
     */
    public static void insertPublish(Context context,Publish publish){
        SQLiteDatabase db = getInstance(context).getWritableDatabase("welvaren");
        db.delete("publicidad" ,null,null);
        ContentValues values = new ContentValues();

        values.put("publicidad_tiempo" , publish.getTimestamp());

        db.insert("publicidad",null,values);
    }

    /**
     * place_id is the primary key with ON CONFLICT REPLACE, so a sync of an existing place
     * overwrites every column of that place.
     */
    public static void insertPlace(Context context, PlaceSyncResponse.Place placeSyncResponse){
        SQLiteDatabase db = getInstance(context).getWritableDatabase("welvaren");
        ContentValues values = new ContentValues();

        values.put("place_id",placeSyncResponse.getPlaceId());
        values.put("place_name",placeSyncResponse.getPlaceName());
        values.put("place_alias_name",placeSyncResponse.getPlaceNameAlias());
        values.put("place_latitude",placeSyncResponse.getPlaceLatitude());
        values.put("place_longitude",placeSyncResponse.getPlaceLongitude());
        values.put("place_address",placeSyncResponse.getPlaceAddress());
        values.put("place_url_image",placeSyncResponse.getPlaceImageUrl());
        values.put("place_sector_id",placeSyncResponse.getSectorId());
        values.put("place_marker_type",placeSyncResponse.getPlaceType());

        db.insert("places", null, values);
    }

    /**
     * preference_id is the primary key with ON CONFLICT REPLACE, so inserting a known id updates
     * its name. The user links in preferences_users are left untouched.
     */
    public static void insertPreference(Context context, Preference preference){
        SQLiteDatabase db = getInstance(context).getWritableDatabase("welvaren");
        ContentValues values = new ContentValues();

        values.put("preference_id", preference.getId());
        values.put("preference_name", preference.getName());

        db.insert("preferences",null,values);
    }

    /**
     * Links a user to a preference. The composite primary key admits each (preference, user) pair
     * only once, and deletePreferenceUser removes every link the user has.
     */
    public static void insertPreferenceUser(Context context,long idpreference, long iduser){
        SQLiteDatabase db = getInstance(context).getWritableDatabase("welvaren");
        ContentValues values = new ContentValues();

        values.put("preference_id",idpreference);
        values.put("user_id",iduser);

        db.insert("preferences_users",null,values);
    }


    /**
     * topic_id has no uniqueness constraint, so inserting the same topic twice keeps two rows;
     * deleteTopics empties the table.
     */
    public static void insertTopic(Context context, Topic topic){
        SQLiteDatabase db = getInstance(context).getWritableDatabase("welvaren");
        ContentValues values = new ContentValues();

        values.put("topic_id" , topic.getTopicId());
        values.put("topic_title" , topic.getTopicTitle());

        db.insert("topics",null,values);
    }

    /**
     * Intersections carry only an autoincrement key, so repeated inserts for the same relation
     * accumulate until deleteIntersection removes them by relation.
     */
    public static void insertIntersection(Context context,  Intersection intersection){
        SQLiteDatabase db = getInstance(context).getWritableDatabase("welvaren");
        ContentValues values = new ContentValues();

        values.put("insersection_relation" , intersection.getRelation());
        values.put("intersection_latitude",intersection.getLatitude());
        values.put("intersection_longitude",intersection.getLongitude());

        db.insert("intersections",null,values);
    }

    public static void deleteTopics(Context context){
        SQLiteDatabase db = getInstance(context).getWritableDatabase("welvaren");
        db.delete("topics",null,null);
    }

    /**
     * Ids arrive as strings and are bound as arguments, which SQLite compares against the integer
     * column by type affinity. The delete methods below work the same way.
     */
    public static void deleteRoutes(Context context , String route){
        SQLiteDatabase db = getInstance(context).getWritableDatabase("welvaren");
        db.delete("routes" , "route_id=?" , new String[]{route});
    }

    public static  void deleteIntersection(Context context , String relation){
        SQLiteDatabase db = getInstance(context).getWritableDatabase("welvaren");
        db.delete("intersections", "insersection_relation=?" , new String[]{relation});
    }

    /**
     * Removes every stored point of the route, which makes findRoutePoints return false for it
     * until saveRoutePoints runs again.
     */
    public static void deleteRoutesPoints(Context context,String route){
        SQLiteDatabase db = getInstance(context).getWritableDatabase("welvaren");
        db.delete("route_points", "point_route_id=?" , new String[]{route});
    }

    public static void deletePreferenceUser(Context context,String iduser){
        SQLiteDatabase db = getInstance(context).getWritableDatabase("welvaren");
        db.delete("preferences_users","user_id=?",new String[]{iduser});
    }

    public static void deleteBus(Context context,String bus){
        SQLiteDatabase db = getInstance(context).getWritableDatabase("welvaren");
        db.delete("buses", "bus_id=?",new String[]{bus});
    }

    public  static void deletePlace(Context context,String place){
        SQLiteDatabase db = getInstance(context).getWritableDatabase("welvaren");
        db.delete("places","place_id=?",new String[]{place});
    }

    /**
     * Returns the cursor already on its first row. An empty result leaves it with getCount 0,
     * which the row converters check. The caller owns the cursor and must close it.
     */
    private static Cursor getBusesByRouteCursor(Context context, long routeId) {
        SQLiteDatabase db = getInstance(context).getReadableDatabase("welvaren");
        Cursor cursor = db.query("buses",
                BusTable.PROJECTION,
                "bus_route_id=?",
                new String[]{Long.toString(routeId)},
                null,
                null,
                null);
        Log.d(TAG, "Camiones encontrados: " + cursor.getCount());
        cursor.moveToFirst();
        return cursor;
    }

    private static Cursor getPlacesCursor(Context context, String placeIds) {
        // Splitting "4;7;9" gives three ids, and makeQuestionMarkTuple(3) yields "(?,?,?)", so
        // each id is bound separately. An empty string splits into one empty element, so the query
        // still has one placeholder and matches nothing.
        String[] array = placeIds.split(";");
        SQLiteDatabase db = getInstance(context).getReadableDatabase("welvaren");
        Cursor cursor = db.query("places",
                PlaceTable.PROJECTION,
                "place_id IN "
                        + makeQuestionMarkTuple(array.length),
                array,
                null,
                null,
                null);
        Log.d(TAG, "Lugares encontrados: " + cursor.getCount());
        cursor.moveToFirst();
        return cursor;
    }

    /**
     * No filter is applied, so favorites and non-favorites both appear. COLLATE NOCASE sorts
     * "alameda" and "Centro" alphabetically rather than by character code.
     */
    private static Cursor getAllRoutesCursor(Context context) {
        SQLiteDatabase db = getInstance(context).getReadableDatabase("welvaren");
        Cursor cursor = db.query("routes",
                RouteTable.PROJECTION,
                null,
                null,
                null,
                null,
                "route_name COLLATE NOCASE ASC");
        cursor.moveToFirst();
        return cursor;
    }

    private static Cursor getRouteCursor(Context context) {
        SQLiteDatabase db = getInstance(context).getReadableDatabase("welvaren");
        Cursor cursor = db.query("routes",
                RouteTable.PROJECTION,
                "route_is_favorite = 0",
                null,
                null,
                null,
                "route_name COLLATE NOCASE ASC");
        cursor.moveToFirst();
        return cursor;
    }

    /**
     * Matches on the server-side route_id, not on the local _id autoincrement key.
     */
    private static Cursor getRouteCursor(Context context,long idRoute) {
        SQLiteDatabase db = getInstance(context).getReadableDatabase("welvaren");
        Cursor cursor = db.query("routes",
                RouteTable.PROJECTION,
                "route_id =? ",
                new String[]{Long.toString(idRoute)},
                null,
                null,
                null);
        cursor.moveToFirst();
        return cursor;
    }

    private static Cursor getFavoritesCursor(Context context){
        SQLiteDatabase db = getInstance(context).getReadableDatabase("welvaren");
        Cursor cursor = db.query("routes",
                RouteTable.PROJECTION,
                "route_is_favorite = 1",
                null,
                null,
                null,
                "route_name COLLATE NOCASE ASC");
        cursor.moveToFirst();
        return cursor;
    }

    /**
     * A LEFT OUTER JOIN keeps every preference even when the user has no link row. SELECT * yields
     * the preferences columns followed by the preferences_users columns, and getPreference relies
     * on that column order.
     */
    private static Cursor getPreferencesCursor(Context context, String userId){
        SQLiteDatabase db = getInstance(context).getReadableDatabase("welvaren");
        Cursor cursor = db.rawQuery("SELECT * FROM preferences LEFT OUTER JOIN preferences_users" +
                        " ON preferences.preference_id=preferences_users.preference_id" +
                " AND preferences_users.user_id=?",
                new String[]{userId});
        cursor.moveToFirst();
        DatabaseUtils.dumpCursor(cursor);
        return cursor;
    }

    private static Cursor getTopicsCursor(Context context){
        SQLiteDatabase db = getInstance(context).getReadableDatabase("welvaren");
        Cursor cursor = db.query("topics",
                TopicTable.PROJECTION,
                null,
                null,
                null,
                null,
                null);
        cursor.moveToFirst();
        return cursor;
    }

    /**
     * The equality test is an exact text match on the relation value.
     */
    private static Cursor getIntersectionCursor(Context context , String relations){
        SQLiteDatabase db = getInstance(context).getReadableDatabase("welvaren");
        Cursor cursor = db.query("intersections",
                IntersectionTable.PROJECTION,
                "insersection_relation = ?",
                new String[]{relations},
                null,
                null,
                null);
        cursor.moveToFirst();
        return cursor;
    }

    private static Cursor getVersionCursor(Context context , long ciudad){

        SQLiteDatabase db = getInstance(context).getWritableDatabase("welvaren");
        Cursor cursor = db.query("versiones",
                VersionTable.PROJECTION,
                "version_city = ?",
                new String[]{String.valueOf(ciudad)},
                null,
                null,
                null);
        cursor.moveToFirst();
        return cursor;

    }

    private static Cursor getPublishCursor(Context context ){

        SQLiteDatabase db = getInstance(context).getWritableDatabase("welvaren");
        Cursor cursor = db.query("publicidad",
                PublishTable.PROJECTION,
                null,null,null,null,null);
                cursor.moveToFirst();
        return cursor;

    }

    /**
     * Reads the current row by column position, so the order in BusTable.PROJECTION must match
     * these indexes. It returns null only when the cursor has no rows at all.
     */
    private static Bus getBus(Cursor cursor){
        Bus bus = null;
        if(cursor.getCount()>0){
            long id = cursor.getLong(0);
            int number = cursor.getInt(1);
            String driver = cursor.getString(2);
            String comments = cursor.getString(3);
            String type = cursor.getString(4);
            long routeId = cursor.getLong(5);
            long chipid = cursor.getLong(6);
            bus = new Bus(id,number,driver,comments,type,routeId,chipid);

        }
        return bus;
    }

    /**
     * Coordinates are stored in TEXT columns; getDouble converts the stored text back to a number.
     */
    private static Place getPlace(Cursor cursor){
        Place place = null;
        if(cursor.getCount()>0){
            long id = cursor.getLong(0);
            String name = cursor.getString(1);
            String aliasName = cursor.getString(2);
            Double latitude = cursor.getDouble(3);
            Double longitude = cursor.getDouble(4);
            String address = cursor.getString(5);
            String urlImage = cursor.getString(6);
            long sectorId = cursor.getLong(7);
            int markerType= cursor.getInt(8);
            place = new Place(id,name,aliasName,latitude,longitude,address,urlImage,sectorId,markerType);
        }
        return place;
    }

    /**
     * Column positions must follow RouteTable.PROJECTION. Index 0 is the local _id and index 1 is
     * the server route_id, and both are passed to the constructor.
     */
    private static Route getRoute(Cursor cursor){
        Route route= null;
        if(cursor.getCount()>0){
            long id = cursor.getLong(0);
            long idRouteServe = cursor.getLong(1);
            String name = cursor.getString(2);
            String  aliasName = cursor.getString(3);
            String description = cursor.getString(4);
            String duration = cursor.getString(5);
            int units = cursor.getInt(6);
            // Only the value 1 counts as favorite; 0 or any other stored value reads as false.
            boolean favorite = getBooleanFromDatabase(cursor.getInt(7));
            String placesIds = cursor.getString(8);
            String busStopIds = cursor.getString(9);
            route = new Route(id,idRouteServe,name,aliasName,description,duration,units,favorite,placesIds,busStopIds);
        }
        return route;
    }

    /**
     * Column positions follow VersionTable.PROJECTION: id, update date, then version number.
     */
    private static VersionApp getVersionApp(Cursor cursor){
        VersionApp version = null;
        if(cursor.getCount()>0){
            long id =  cursor.getLong(0);
            String date = cursor.getString(1);
            Long  versionNumber = cursor.getLong(2);
            version = new VersionApp( id,date,versionNumber);
        }
        return version;
    }

    private static Publish getPublish(Cursor cursor){
        Publish publish= null;
        if(cursor.getCount()>0){
            long id = cursor.getLong(0);
            String timestamp = cursor.getString(1);
            publish = new Publish(id,timestamp);
        }

        return publish;
    }

    /**
     * Column positions follow IntersectionTable.PROJECTION; the latitude and longitude text is
     * converted by getDouble.
     */
    private static Intersection getIntersection(Cursor cursor){
        Intersection intersection= null;
        if(cursor.getCount()>0){
            long id = cursor.getLong(0);
            String relation = cursor.getString(1);
            double latitude = cursor.getDouble(2);
            double longitude = cursor.getDouble(3);
            intersection = new Intersection(id,relation,latitude,longitude);
        }

        return intersection;
    }

    /**
     * With the join in getPreferencesCursor, index 0 is the preference id and index 1 its name.
     */
    private static Preference getPreference(Cursor cursor){
        Preference preference = null;

        if(cursor.getCount()>0){
            long id = cursor.getLong(0);
            String name = cursor.getString(1);
            // column 3 is the joined user_id; non-zero means the user has this preference
            boolean active = cursor.getLong(3) != 0;
            preference = new Preference(id,name,active);
        }

        return preference;
    }

    /**
     * Index 0 is the local _id and index 1 the topic_id supplied by the caller of insertTopic.
     */
    private static Topic getTopic(Cursor cursor){
        Topic topic = null;
        if(cursor.getCount()>0){
            long id = cursor.getLong(0);
            long topicId = cursor.getLong(1);
            String title = cursor.getString(2);
            topic = new Topic(id,topicId,title);
        }
        return topic;
    }

    /**
     * Sets the flag on the route with this server id. That moves it out of getRoutes and into
     * getFavorites, and it stays there until removeFavoriteRoute or a re-insert of the route
     * resets it.
     */
    public static void markRouteAsFavorite(Context context, long idRoute){
        ContentValues values = new ContentValues();
        values.put("route_is_favorite", 1);
        SQLiteDatabase db = getInstance(context).getWritableDatabase("welvaren");
        db.update("routes",
                values,
                "route_id=?",
                new String[]{Long.toString(idRoute)});
    }

    public static void removeFavoriteRoute(Context context, long idRoute){
        ContentValues values = new ContentValues();
        values.put("route_is_favorite", 0);
        SQLiteDatabase db = getInstance(context).getWritableDatabase("welvaren");
        db.update("routes",
                values,
                "route_id=?",
                new String[]{Long.toString(idRoute)});
    }

    /**
     * Returns true only when at least one point is stored for the route. While the prefill is
     * still running, the count cursor is null, so numPoints stays 0 and the result is false.
     */
    public static boolean findRoutePoints(Context context,long idRoute){
        boolean routeFound = false;
        int numPoints=0;

        Cursor cursor = getRoutePointsCountCursor(context ,idRoute);

        if(cursor!=null){
            cursor.moveToFirst();
            numPoints = cursor.getInt(0);
            cursor.close();
        }
        if (numPoints>0){
            routeFound=true;
        }
        return routeFound;
    }

    /**
     * Inserts all points in one transaction, which avoids a separate commit for each row. One
     * ContentValues object is cleared and reused for every point.
     */
    public static  void saveRoutePoints(Context context, List<RoutePoints> routePointsList){
        ContentValues content = new ContentValues();
        SQLiteDatabase db = getInstance(context).getWritableDatabase("welvaren");
        long startTime = System.currentTimeMillis();
        long insertedPoints = 0;

        try {
            db.beginTransaction();

            for (int j = 0; j < routePointsList.size(); j++) {
                RoutePoints routePoints = routePointsList.get(j);
                content.clear();
                content.put("point_id", routePoints.getPointId());
                content.put("point_route_id", routePoints.getRouteId());
                content.put("point_latitude", routePoints.getLatitude());
                content.put("point_longitude", routePoints.getLongitude());
                content.put("point_is_end", routePoints.getIsEnd());
                // route_points has no uniqueness constraint, so saving the same list twice stores
                // every point twice.
                db.insert("route_points", null, content);
                insertedPoints++;
            }

            // Reached only if every insert ran without an SQLException reaching the catch.
            // Otherwise the transaction is never marked successful, and endTransaction rolls back
            // every point of this call.
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            Log.e(TAG, e.getMessage());
        }finally {
            // Runs on both paths and either commits or rolls back. The timing log that follows
            // counts the inserts attempted, not the rows committed.
            db.endTransaction();
            long endTime = System.currentTimeMillis();
            Log.v(TAG, "Took " + (endTime - startTime) + " ms to insert " + insertedPoints + " points");
        }
    }

    /**
     * Same do-while mapping as the other readers; a route with no points yields an empty list.
     */
    private static List<RoutePoints> getRoutePoints(Context context, long idRoute){
        Cursor cursor = getRoutePointsCursor(context, idRoute);

        List<RoutePoints> routePointsList = new ArrayList<>(cursor.getCount());
        do {
            RoutePoints routePoints = getRoutePoints(cursor);
            if (routePoints != null){
                routePointsList.add(routePoints);
            }
        }while (cursor.moveToNext());
        cursor.close();
        return routePointsList;
    }

    /**
     * Returns null instead of querying while seEjecutaActualizacion is false. Otherwise it returns
     * a one-row cursor holding count(*), which the caller must move to first itself.
     */
    private static Cursor getRoutePointsCountCursor(Context context , long idRoute){
        Cursor cursor = null;
        if ( seEjecutaActualizacion ) {
            SQLiteDatabase db = getInstance(context).getReadableDatabase("welvaren");
            cursor = db.query("route_points", new String[]{"count(*) as count"}, "point_route_id=?",
                    new String[]{Long.toString(idRoute)},
                    null,
                    null,
                    null);
        }

        return cursor;
    }

    private static Cursor getRoutePointsCursor(Context context , long idRoute){
        SQLiteDatabase db = getInstance(context).getReadableDatabase("welvaren");
        Cursor cursor = db.query("route_points",
                RoutePointTable.PROJECTION,
                "point_route_id=?",
                new String[]{Long.toString(idRoute)},
                null,
                null,
                null);
        cursor.moveToFirst();
        return cursor;
    }

    /**
     * Column positions follow RoutePointTable.PROJECTION, and point_is_end maps to true only for
     * 1.
     */
    private static RoutePoints getRoutePoints(Cursor cursor){
        RoutePoints routePoints = null;
        if(cursor.getCount()>0){
            long id = cursor.getLong(0);
            long pointId = cursor.getLong(1);
            long routeId = cursor.getLong(2);
            Double latitude = cursor.getDouble(3);
            Double longitude = cursor.getDouble(4);
            boolean isEnd = getBooleanFromDatabase(cursor.getInt(5));
            routePoints = new RoutePoints(id,pointId,routeId,latitude,longitude,isEnd, 0.0);
        }
        return routePoints;
    }

    /**
     * Builds an IN-list of bound placeholders: a count of 3 gives "(?,?,?)", 1 gives "(?)", and 0
     * or less gives "()".
     */
    private static String makeQuestionMarkTuple(int count) {
        if (count < 1) {
            return "()";
        }
        StringBuilder sb = new StringBuilder();
        sb.append("(?");
        for (int i = 1; i < count; i++) {
            sb.append(",?");
        }
        sb.append(")");
        return sb.toString();
    }

    /**
     * Maps 1 to true and every other integer, including 0, 2 and -1, to false.
     */
    private static boolean getBooleanFromDatabase(int bool){
        if(bool == 1){
            return true;
        }else {
            return false;
        }
    }

    /**
     * Runs only when the database file does not yet exist. It creates all ten tables, then hands
     * the same db object to background tasks that load the bundled data.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Cleared so findRoutePoints reports no points until fillIntersections.onPostExecute sets
        // the flag again.
        seEjecutaActualizacion = false;
        // The UNIQUE(route_id) ON CONFLICT REPLACE clause is what makes insertRoute and fillRoute
        // overwrite rather than duplicate a route.
        db.execSQL("CREATE TABLE routes (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "route_id INTEGER NOT NULL," +
                "route_name TEXT NOT NULL," +
                "route_alias_name TEXT," +
                "route_description TEXT," +
                "route_duration TEXT," +
                "route_units_count INTEGER," +
                "route_is_favorite INTEGER NOT NULL," +
                "route_place_ids TEXT," +
                "route_bus_stop_ids TEXT, UNIQUE (route_id) ON CONFLICT REPLACE)");

        // There is no key on point_id or point_route_id beyond the autoincrement _id, so
        // duplicates are possible; deleteRoutesPoints clears a route's points before they are
        // saved again.
        db.execSQL("CREATE TABLE route_points (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "point_id INTEGER NOT NULL," +
                "point_route_id INTEGER NOT NULL," +
                "point_latitude TEXT," +
                "point_longitude TEXT," +
                "point_is_end INTEGER)");

        // The primary key uses ON CONFLICT REPLACE, so loading a place id a second time overwrites
        // the earlier row. The latitude and longitude columns are TEXT.
        db.execSQL("CREATE TABLE places (" +
                "place_id INTEGER PRIMARY KEY ON CONFLICT REPLACE," +
                "place_name TEXT NOT NULL," +
                "place_alias_name TEXT," +
                "place_latitude TEXT," +
                "place_longitude TEXT," +
                "place_address TEXT," +
                "place_url_image TEXT," +
                "place_sector_id INTEGER NOT NULL," +
                "place_marker_type INTEGER NOT NULL)");

        // bus_route_id and bus_chip_id are NOT NULL, which is why fillBus substitutes 0 when the
        // JSON value is null.
        db.execSQL("CREATE TABLE buses (" +
                "bus_id INTEGER PRIMARY KEY ON CONFLICT REPLACE," +
                "bus_number INTEGER NOT NULL," +
                "bus_driver TEXT," +
                "bus_comments TEXT," +
                "bus_type TEXT," +
                "bus_route_id INTEGER NOT NULL," +
                "bus_chip_id INTEGER NOT NULL)");

        db.execSQL("CREATE TABLE intersections (" +
                "intersection_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "insersection_relation TEXT," +
                "intersection_latitude TEXT," +
                "intersection_longitude TEXT)");

        // A conflicting preference_id replaces the existing row.
        db.execSQL("CREATE TABLE preferences (" +
                "preference_id INTEGER PRIMARY KEY ON CONFLICT REPLACE," +
                "preference_name TEXT)");

        // The composite key holds at most one link per preference and user. That key is what
        // getPreferencesCursor joins on.
        db.execSQL("CREATE TABLE preferences_users (" +
                "preference_id INTEGER NOT NULL," +
                "user_id INTEGER NOT NULL," +
                "PRIMARY KEY (preference_id, user_id))");

        db.execSQL("CREATE TABLE topics (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "topic_id INTEGER NOT NULL," +
                "topic_title TEXT)");

        // version_city is TEXT; queries bind the city id as a string to match it.
        db.execSQL("CREATE TABLE versiones (" +
                "version_id INTEGER PRIMARY KEY ON CONFLICT REPLACE," +
                "version_date_update TEXT," +
                "version_city TEXT," +
                "version_version INTEGER NOT NULL DEFAULT 1)");

        db.execSQL("CREATE TABLE publicidad (" +
                "publicidad_id INTEGER PRIMARY KEY ON CONFLICT REPLACE," +
                "publicidad_tiempo TEXT)" );

        // Starts the asynchronous loads. onCreate returns before the rows exist.
        preFillDatabase(db);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}

    /**
     * Non-static inner class, so its field initializers can call readJsonFromResources on this
     * helper. The resource is read and parsed when the task is constructed; the rows are inserted
     * in doInBackground.
     */
    private class fillRoutes extends AsyncTask<SQLiteDatabase ,Void, Long> {

        ContentValues values = new ContentValues();
        /**
         * Runs as part of the constructor, which is why the constructor declares JSONException and
         * IOException. A failure here is caught in preFillDatabase.
         */
        JSONArray jsonArray = new JSONArray(readJsonFromResources(R.raw.rutas));
        JSONObject route;

        public fillRoutes() throws JSONException, IOException {
        }


        @Override
        protected Long doInBackground(SQLiteDatabase... params) {
            try{
                // All route inserts share one transaction. A JSONException or an SQLException that
                // reaches a catch skips setTransactionSuccessful, and the finally block then rolls
                // back every route.
                params[0].beginTransaction();

                for(int i = 0 ; i < jsonArray.length(); i++){
                    route = jsonArray.getJSONObject(i);
                    fillRoute(params[0] , values , route);
                }
                params[0].setTransactionSuccessful();
            }catch (SQLException ex){
                Log.e(TAG,ex.getMessage());
                return null;
            }catch (JSONException ex){
                ex.printStackTrace();
                return null;
            } finally {
                params[0].endTransaction();
            }
            // The result is always null, and this task has no onPostExecute.
            return null;
        }
    }

    /**
     * Loads two resources into the same places table. Because place_id replaces on conflict, an id
     * found in both arrays ends up with the values from the second array.
     */
    private class fillPlaces extends AsyncTask<SQLiteDatabase ,Void, Long> {

        JSONObject place;
        ContentValues values = new ContentValues();
        JSONArray jsonArray = new JSONArray(readJsonFromResources(R.raw.paraderos));
        JSONArray jsonArraySite = new JSONArray(readJsonFromResources(R.raw.sitios));

        public fillPlaces() throws JSONException, IOException {
        }

        @Override
        protected Long doInBackground(SQLiteDatabase... params) {
            try {
                params[0].beginTransaction();

                for ( int i = 0 ; i < jsonArray.length() ; i++){
                    place = jsonArray.getJSONObject(i);
                    fillPlace(params[0] , values , place);
                }
                for(int i = 0 ; i < jsonArraySite.length();i++ ){
                    place = jsonArraySite.getJSONObject(i);
                    fillPlace(params[0] , values , place);
                }
                // Commits both arrays together; an exception in either loop rolls back all places
                // from this task.
                params[0].setTransactionSuccessful();
            }catch (SQLException ex){
                Log.e(TAG,ex.getMessage());
            } catch (JSONException ex){
                ex.printStackTrace();
                return null;
            } finally {
                params[0].endTransaction();
            }


            return null;

        }
    }

    /**
     * Reads one resource and inserts each bus in a single transaction, with the same rollback
     * behaviour as the other prefill tasks.
     */
    private class fillBuses extends AsyncTask<SQLiteDatabase, Void ,Long>{

        JSONObject bus;
        ContentValues values = new ContentValues();
        JSONArray jsonArray = new JSONArray(readJsonFromResources(R.raw.camiones));

        public fillBuses() throws JSONException, IOException {
        }


        @Override
        protected Long doInBackground(SQLiteDatabase... params) {
            try {
                params[0].beginTransaction();

                for(int i = 0;  i<jsonArray.length();i++){
                    bus = jsonArray.getJSONObject(i);
                    fillBus(params[0] , values,bus);
                }
                params[0].setTransactionSuccessful();
            }catch (SQLException ex){
                Log.e(TAG,ex.getMessage());
            } catch (JSONException ex){
                ex.printStackTrace();
                return null;
            } finally {
                params[0].endTransaction();
            }
            return null;
        }
    }


    /**
     * The last of the four tasks that preFillDatabase starts. Only this one touches
     * seEjecutaActualizacion.
     */
    private class fillIntersections extends AsyncTask<SQLiteDatabase, Void, Long>{

        ContentValues values=new ContentValues();
        JSONArray jsonArray = new JSONArray(readJsonFromResources(R.raw.intersecciones));
        JSONObject intersection;

        public fillIntersections() throws JSONException, IOException {
        }

        @Override
        protected Long doInBackground(SQLiteDatabase... params) {
            try {
                params[0].beginTransaction();

                for(int i =0; i <jsonArray.length();i++){
                    intersection = jsonArray.getJSONObject(i);
                    fillIntersection(params[0] ,values , intersection);
                }
                params[0].setTransactionSuccessful();
            }catch (SQLException ex){
                Log.e(TAG,ex.getMessage());
            } catch (JSONException ex){
                ex.printStackTrace();
                return null;
            } finally {
                params[0].endTransaction();
            }
            return null;
        }

        /**
         * onPostExecute runs on the main thread after doInBackground returns, including after a
         * caught failure, so the flag is restored even when the intersections were rolled back.
         */
        @Override
        protected void onPostExecute(Long route) {
            seEjecutaActualizacion = true;
        }
    }

    /**
     * Each task is constructed, which parses its JSON on the calling thread, and then executed in
     * turn. If a constructor throws, the tasks already started keep running but the remaining ones
     * are never created, and seEjecutaActualizacion stays false because fillIntersections never
     * runs.
     */
    private void preFillDatabase(SQLiteDatabase db){
        try{
            new fillRoutes().execute(db);
            new fillPlaces().execute(db);
            new fillBuses().execute(db);
            new fillIntersections().execute(db);
        }catch (IOException | JSONException e){
            Log.e(TAG, "preFillDatabase", e);
        }
    }

    /**
     * Appends every line without its line break. JSON treats line breaks outside string values as
     * whitespace, so the parsed result is the same. The try-with-resources closes the reader and
     * the raw stream it wraps.
     */
    private String readJsonFromResources( int resourceId) throws IOException {
        String readLine = null;
        StringBuilder routesJsonString = new StringBuilder();
        InputStream inputStream = mResources.openRawResource(resourceId);
        try (BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream))) {
            while ((readLine = bufferedReader.readLine()) != null){
                routesJsonString.append(readLine);
            }
        }

        return routesJsonString.toString();
    }

    /**
     * Maps one JSON route object onto the routes columns. The ContentValues instance is shared
     * across calls and cleared first, so no value from the previous route remains.
     */
    private void fillRoute(SQLiteDatabase db ,ContentValues values , JSONObject route ) throws JSONException {
        values.clear();
        values.put("route_id", route.getLong("IdRuta"));
        values.put("route_name", route.getString("Nombre"));
        // Optional keys become SQL NULL when their JSON value is null. If such a key is absent
        // instead, getString throws and the whole fillRoutes transaction rolls back.
        values.put("route_alias_name",route.isNull("NombresColoquiales") ? null : route.getString("NombresColoquiales"));
        values.put("route_description",route.isNull("Descripcion") ? null : route.getString("Descripcion"));
        values.put("route_duration",route.isNull("Durcion") ? null : route.getString("Durcion"));
        values.put("route_units_count",route.isNull("NumeroUnidades") ? null : Integer.valueOf(route.getInt("NumeroUnidades")));
        values.put("route_is_favorite",0);
        // These two keys are read without a null check, so a missing key throws a JSONException
        // and aborts the task.
        values.put("route_place_ids",route.getString("IdSitios"));
        values.put("route_bus_stop_ids",route.getString("IdParaderos"));
        db.insert("routes", null, values);
    }

    /**
     * Shared by both place resources; each one must supply an id, name, coordinates, sector and
     * marker type, or the call throws.
     */
    private void fillPlace(SQLiteDatabase db , ContentValues values , JSONObject place) throws JSONException {
        values.clear();
        values.put("place_id",place.getLong("IdMarcador"));
        values.put("place_name",place.getString("Nombre"));
        values.put("place_alias_name",place.isNull("NombreColoquial") ? null : place.getString("NombreColoquial"));
        // Numbers go into TEXT columns, where SQLite stores them as text, and getPlace reads them
        // back with getDouble.
        values.put("place_latitude",place.getDouble("Latitud"));
        values.put("place_longitude",place.getDouble("Longitud"));
        values.put("place_address",place.isNull("Direccion") ? null : place.getString("Direccion"));
        values.put("place_url_image",place.isNull("UrlImg") ? null : place.getString("UrlImg"));
        values.put("place_sector_id",place.getLong("IdSector"));
        values.put("place_marker_type",place.getInt("TipoMarcador"));
        db.insert("places",null,values);
    }

    /**
     * Each bus inserted here replaces any existing row with the same bus_id because of the table's
     * conflict clause.
     */
    private void fillBus(SQLiteDatabase db , ContentValues values , JSONObject bus) throws JSONException {
        values.clear();
        values.put("bus_id",bus.getLong("IdUnidad"));
        values.put("bus_number" ,bus.getInt("NumeroUnidad"));
        values.put("bus_driver",bus.getString("Conductor"));
        values.put("bus_comments", bus.isNull("Comentarios") ? null : bus.getString("Comentarios"));
        values.put("bus_type" ,bus.getString("TipoTransporte"));
        // A null route or chip becomes 0 because both columns are NOT NULL. Such a bus matches no
        // real route in getBuses and contributes "0" to getBusChipIdsByRoute for route 0.
        values.put("bus_route_id",bus.isNull("IdRuta") ? 0L : bus.getLong("IdRuta"));
        values.put("bus_chip_id",bus.isNull("IdChip") ? 0L : bus.getLong("IdChip"));

        db.insert("buses", null, values);
    }

    /**
     * Stores the route relation and both coordinates as the raw JSON strings.
     * getIntersectionBetweenRoutes later matches that relation exactly.
     */
    private void fillIntersection(SQLiteDatabase db , ContentValues values , JSONObject intersection) throws JSONException {
        values.clear();
        values.put("insersection_relation", intersection.getString("Ruta"));
        values.put("intersection_latitude",intersection.getString("Latitud"));
        values.put("intersection_longitude", intersection.getString("Longitud"));
        db.insert("intersections",null,values);
    }
}
