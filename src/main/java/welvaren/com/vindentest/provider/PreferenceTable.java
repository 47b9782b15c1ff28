/*
 * Names the SQLite table of preferences and builds its CREATE statement. It also supplies a raw
 * join against PreferenceUserTable that shows which preferences one user has chosen, plus a sort
 * order by name.
 */
package welvaren.com.vindentest.provider;

public interface PreferenceTable {

    String NAME = "preferences";

    String COLUMN_PREFERENCE_ID = "preference_id";

    String COLUMN_PREFERENCE_NAME = "preference_name";

    String[] PROJECTION = {
            COLUMN_PREFERENCE_ID,
            COLUMN_PREFERENCE_NAME
    };

    /**
     * Returns every preference row, with the link-table columns filled only where the user bound
     * to "?" has a link. Putting the user test in ON rather than WHERE keeps unchosen preferences,
     * whose user columns come back null.
     */
    String JOIN_PREFERENCES_USERS = "SELECT * FROM " + PreferenceTable.NAME +
            " LEFT OUTER JOIN " + PreferenceUserTable.NAME + " ON "
            + PreferenceTable.NAME + "." + PreferenceTable.COLUMN_PREFERENCE_ID
            + "=" + PreferenceUserTable.NAME + "." + PreferenceUserTable.COLUMN_PREFERENCE_ID
            + " AND " + PreferenceUserTable.NAME + "." + PreferenceUserTable.COLUMN_USER_ID + "=?";

    /**
     * COLLATE NOCASE orders names case-insensitively, so "apple" and "Apple" sort together.
     */
    String SORT_BY_NAME = COLUMN_PREFERENCE_NAME + " COLLATE NOCASE ASC";

    String CREATE = "CREATE TABLE " + NAME + " (" + COLUMN_PREFERENCE_ID + " INTEGER PRIMARY KEY ON CONFLICT REPLACE,"
            + COLUMN_PREFERENCE_NAME + " TEXT)";
}
