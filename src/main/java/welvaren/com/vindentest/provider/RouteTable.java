/*
 * Names the SQLite table of routes and builds its CREATE statement. Alongside the generated _id it
 * keeps the route's own id, descriptive text, a favourite flag and text-encoded lists of place and
 * bus-stop ids. SORT_BY_NAME gives a case-insensitive order by name.
 */
package welvaren.com.vindentest.provider;

public interface RouteTable {

    String NAME = "routes";

    String COLUMN_ID = "_id";

    String COLUMN_ROUTE_ID = "route_id";

    String COLUMN_NAME = "route_name";

    String COLUMN_ALIAS_NAME = "route_alias_name";

    String COLUMN_DESCRIPTION = "route_description";

    String COLUMN_DURATION = "route_duration";

    String COLUMN_UNITS_COUNT = "route_units_count";

    String COLUMN_IS_FAVORITE = "route_is_favorite";

    String COLUMN_PLACE_IDS = "route_place_ids";

    String COLUMN_BUS_STOP_IDS = "route_bus_stop_ids";

    String[] PROJECTION = {
            COLUMN_ID,
            COLUMN_ROUTE_ID,
            COLUMN_NAME,
            COLUMN_ALIAS_NAME,
            COLUMN_DESCRIPTION,
            COLUMN_DURATION,
            COLUMN_UNITS_COUNT,
            COLUMN_IS_FAVORITE,
            COLUMN_PLACE_IDS,
            COLUMN_BUS_STOP_IDS
    };

    /**
     * NOCASE makes the order ignore letter case, e.g. "centro" sorts next to "Centro".
     */
    String SORT_BY_NAME = COLUMN_NAME + " COLLATE NOCASE ASC";

    /**
     * route_id is unique with ON CONFLICT REPLACE. Inserting route 7 a second time deletes the old
     * row and inserts a new one with a fresh _id, so _id values of replaced routes change while
     * route_id stays stable. Name and the favourite flag are required.
     */
    String CREATE = "CREATE TABLE " + NAME + " (" + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + COLUMN_ROUTE_ID + " INTEGER NOT NULL,"
            + COLUMN_NAME + " TEXT NOT NULL,"
            + COLUMN_ALIAS_NAME + " TEXT,"
            + COLUMN_DESCRIPTION + " TEXT,"
            + COLUMN_DURATION + " TEXT,"
            + COLUMN_UNITS_COUNT + " INTEGER,"
            + COLUMN_IS_FAVORITE + " INTEGER NOT NULL,"
            + COLUMN_PLACE_IDS + " TEXT,"
            + COLUMN_BUS_STOP_IDS + " TEXT,"
            + " UNIQUE (" + COLUMN_ROUTE_ID + ") ON CONFLICT REPLACE)";
}
