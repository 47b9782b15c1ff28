/*
 * Names the SQLite table of buses and its columns, and builds its CREATE statement from those same
 * names, so queries and schema cannot drift apart. PROJECTION lists all seven columns in table
 * order.
 */
package welvaren.com.vindentest.provider;

public interface BusTable {

    String NAME = "buses";

    String COLUMN_BUS_ID = "bus_id";

    String COLUMN_NUMBER = "bus_number";

    String COLUMN_DRIVER = "bus_driver";

    String COLUMN_COMMENTS = "bus_comments";

    String COLUMN_TYPE = "bus_type";

    String COLUMN_ROUTE_ID = "bus_route_id";

    String COLUMN_CHIP_ID = "bus_chip_id";

    String[] PROJECTION = {
            COLUMN_BUS_ID,
            COLUMN_NUMBER,
            COLUMN_DRIVER,
            COLUMN_COMMENTS,
            COLUMN_TYPE,
            COLUMN_ROUTE_ID,
            COLUMN_CHIP_ID
    };

    /**
     * Because bus_id is the key with ON CONFLICT REPLACE, inserting a bus whose id already exists
     * replaces the stored row instead of failing. Number, route id and chip id must be non-null.
     */
    String CREATE = "CREATE TABLE " + NAME + " (" + COLUMN_BUS_ID + " INTEGER PRIMARY KEY ON CONFLICT REPLACE," +
            COLUMN_NUMBER + " INTEGER NOT NULL," + COLUMN_DRIVER + " TEXT," + COLUMN_COMMENTS + " TEXT,"
            + COLUMN_TYPE + " TEXT,"
            + COLUMN_ROUTE_ID + " INTEGER NOT NULL,"
            + COLUMN_CHIP_ID + " INTEGER NOT NULL)";
}
