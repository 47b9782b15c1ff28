/*
 * Names a two-column SQLite table keyed by id with one TEXT value, and builds its CREATE
 * statement.
 */
package welvaren.com.vindentest.provider;

public interface PublishTable {

    String NAME = "publicidad";

    String COLUMN_PUBLICIDAD_ID = "publicidad_id";

    String COLUMN_PUBLICIDAD_TIEMPO = "publicidad_tiempo";

    String[] PROJECTION = {
            COLUMN_PUBLICIDAD_ID,
            COLUMN_PUBLICIDAD_TIEMPO
    };

    /**
     * An insert with an existing publicidad_id replaces the stored row.
     */
    String CREATE = "CREATE TABLE " + NAME + " (" + COLUMN_PUBLICIDAD_ID + " INTEGER PRIMARY KEY ON CONFLICT REPLACE,"
            + COLUMN_PUBLICIDAD_TIEMPO + " TEXT)";
}
