// Stand-in for SQLCipher: the error type its callers catch.
package net.sqlcipher;

public class SQLException extends android.database.SQLException {
}
