/*
 * Names the SQLite table of route points and builds its CREATE statement. Each row ties one point,
 * with text coordinates and an end flag, to a route through point_route_id.
 */
package welvaren.com.vindentest.provider;

public interface RoutePointTable {

    String NAME = "route_points";

    String COLUMN_ID = "_id";

    String COLUMN_POINT_ID = "point_id";

    String COLUMN_ROUTE_ID = "point_route_id";

    String COLUMN_LATITUDE = "point_latitude";

    String COLUMN_LONGITUDE = "point_longitude";

    String COLUMN_IS_END = "point_is_end";

    String[] PROJECTION = {
            COLUMN_ID,
            COLUMN_POINT_ID,
            COLUMN_ROUTE_ID,
            COLUMN_LATITUDE,
            COLUMN_LONGITUDE,
            COLUMN_IS_END
    };

    /**
     * _id is generated. Neither point_id nor the route id is unique, so the same point can appear
     * under several routes, and repeating an insert adds a duplicate row. point_is_end is a
     * nullable integer flag.
     */
    String CREATE = "CREATE TABLE " + NAME + " (" + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + COLUMN_POINT_ID + " INTEGER NOT NULL,"
            + COLUMN_ROUTE_ID + " INTEGER NOT NULL,"
            + COLUMN_LATITUDE + " TEXT,"
            + COLUMN_LONGITUDE + " TEXT,"
            + COLUMN_IS_END + " INTEGER)";
}
