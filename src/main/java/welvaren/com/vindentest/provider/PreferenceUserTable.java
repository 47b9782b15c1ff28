/*
 * Links users to preferences, one row per chosen pair, and builds its CREATE statement from the
 * column names.
 */
package welvaren.com.vindentest.provider;

public interface PreferenceUserTable {

    String NAME = "preferences_users";

    String COLUMN_PREFERENCE_ID = "preference_id";

    String COLUMN_USER_ID = "user_id";

    String[] PROJECTION = {
            COLUMN_PREFERENCE_ID,
            COLUMN_USER_ID
    };

    /**
     * The key is the pair (preference_id, user_id). Inserting the same pair twice breaks the key,
     * and with no ON CONFLICT clause the insert is rejected.
     */
    String CREATE = "CREATE TABLE " + NAME + " (" + COLUMN_PREFERENCE_ID + " INTEGER NOT NULL,"
            + COLUMN_USER_ID + " INTEGER NOT NULL,"
            + "PRIMARY KEY (" + COLUMN_PREFERENCE_ID + ", " + COLUMN_USER_ID + ")"
            + ")";
}
