// Stand-in for SQLCipher: hands on to android.database.DatabaseUtils.
package net.sqlcipher;

public class DatabaseUtils {

    public static void dumpCursor(android.database.Cursor cursor) {
        android.database.DatabaseUtils.dumpCursor(cursor);
    }
}
