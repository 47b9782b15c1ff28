/*
 * Names the SQLite table of places and its columns, and builds its CREATE statement from the same
 * constants. PROJECTION selects all nine columns in table order, so cursor index positions follow
 * this list. Coordinates and address are text; sector and marker type are integers.
 */
package welvaren.com.vindentest.provider;

public interface PlaceTable {

    String NAME = "places";

    String COLUMN_PLACE_ID = "place_id";

    String COLUMN_NAME = "place_name";

    String COLUMN_ALIAS_NAME = "place_alias_name";

    String COLUMN_LATITUDE = "place_latitude";

    String COLUMN_LONGITUDE = "place_longitude";

    String COLUMN_ADDRESS = "place_address";

    String COLUMN_URL_IMAGE = "place_url_image";

    String COLUMN_SECTOR_ID = "place_sector_id";

    String COLUMN_MARKER_TYPE = "place_marker_type";

    String[] PROJECTION = {
            COLUMN_PLACE_ID,
            COLUMN_NAME,
            COLUMN_ALIAS_NAME,
            COLUMN_LATITUDE,
            COLUMN_LONGITUDE,
            COLUMN_ADDRESS,
            COLUMN_URL_IMAGE,
            COLUMN_SECTOR_ID,
            COLUMN_MARKER_TYPE
    };

    /**
     * An insert with an existing place_id replaces the old row. A row without a name, sector id or
     * marker type is rejected by the NOT NULL constraints. Latitude and longitude are stored as
     * TEXT.
     */
    String CREATE = "CREATE TABLE " + NAME + " (" + COLUMN_PLACE_ID + " INTEGER PRIMARY KEY ON CONFLICT REPLACE,"
            + COLUMN_NAME + " TEXT NOT NULL,"
            + COLUMN_ALIAS_NAME + " TEXT,"
            + COLUMN_LATITUDE + " TEXT,"
            + COLUMN_LONGITUDE + " TEXT,"
            + COLUMN_ADDRESS + " TEXT,"
            + COLUMN_URL_IMAGE + " TEXT,"
            + COLUMN_SECTOR_ID + " INTEGER NOT NULL,"
            + COLUMN_MARKER_TYPE + " INTEGER NOT NULL"
            + ")";
}
