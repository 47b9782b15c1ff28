/*
 * Names the SQLite table of topics, keyed by a generated _id, and builds its CREATE statement.
 */
package welvaren.com.vindentest.provider;

public interface TopicTable {

    String NAME = "topics";

    String COLUMN_ID = "_id";

    String COLUMN_TOPIC_ID = "topic_id";

    String COLUMN_TOPIC_TITLE = "topic_title";

    String[] PROJECTION = {
            COLUMN_ID,
            COLUMN_TOPIC_ID,
            COLUMN_TOPIC_TITLE
    };

    /**
     * topic_id is not unique, so inserting the same topic again adds another row instead of
     * replacing it.
     */
    String CREATE = "CREATE TABLE " + NAME + " (" + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + COLUMN_TOPIC_ID + " INTEGER NOT NULL,"
            + COLUMN_TOPIC_TITLE + " TEXT)";
}
