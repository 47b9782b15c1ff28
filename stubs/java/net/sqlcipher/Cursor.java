// Stand-in for SQLCipher (its native libraries are Android's, not this JVM's): the cursor type,
// an android.database.Cursor.
package net.sqlcipher;

public interface Cursor extends android.database.Cursor {
}
