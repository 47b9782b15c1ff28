/*
 * Names the SQLite table of intersection points and its four columns, and builds its CREATE
 * statement from them.
 */
package welvaren.com.vindentest.provider;

public interface IntersectionTable {

    String NAME = "intersections";

    String COLUMN_POINT_ID = "intersection_id";

    String COLUMN_RELATION = "insersection_relation";

    String COLUMN_LATITUDE = "intersection_latitude";

    String COLUMN_LONGITUDE = "intersection_longitude";

    String[] PROJECTION = {
            COLUMN_POINT_ID,
            COLUMN_RELATION,
            COLUMN_LATITUDE,
            COLUMN_LONGITUDE
    };

    /**
     * SQLite assigns intersection_id itself. Coordinates are kept as TEXT, so readers must parse
     * them before any numeric use.
     */
    String CREATE = "CREATE TABLE " + NAME + " (" + COLUMN_POINT_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + COLUMN_RELATION + " TEXT," + COLUMN_LATITUDE + " TEXT," + COLUMN_LONGITUDE + " TEXT)";
}
