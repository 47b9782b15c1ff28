/*
 * Names the SQLite table of version records and builds its CREATE statement. Each row holds an
 * update date, a city and an integer version.
 */
package welvaren.com.vindentest.provider;

public interface VersionTable {

    String NAME = "versiones";

    String COLUMN_VERSION_ID = "version_id";

    String COLUMN_DATE_UPDATE = "version_date_update";

    String COLUMN_VERSION = "version_version";

    String COLUMN_CITY = "version_city";

    String[] PROJECTION = {
            COLUMN_VERSION_ID,
            COLUMN_DATE_UPDATE,
            COLUMN_VERSION,
            COLUMN_CITY
    };

    /**
     * The column order here differs from PROJECTION, so cursors read by projection index follow
     * PROJECTION, not this order. An insert that leaves out the version stores 1.
     */
    String CREATE = "CREATE TABLE " + NAME + " (" + COLUMN_VERSION_ID + " INTEGER PRIMARY KEY ON CONFLICT REPLACE,"
            + COLUMN_DATE_UPDATE + " TEXT,"
            + COLUMN_CITY + " TEXT,"
            + COLUMN_VERSION + " INTEGER NOT NULL DEFAULT 1)";
}
