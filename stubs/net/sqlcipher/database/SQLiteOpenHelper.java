/*
 * Stand-in for SQLCipher's net.sqlcipher.database.SQLiteOpenHelper (net.zetetic:android-database-sqlcipher).
 * SQLCipher is served only with Android native libraries, which can't load on the JVM host that
 * runs this app. This helper hands on to android.database.sqlite.SQLiteOpenHelper.
 * The password of getWritableDatabase/getReadableDatabase is taken and NOT used: the database
 * file is not encrypted.
 * Only the members the app calls are here.
 */
package net.sqlcipher.database;

import android.content.Context;

public abstract class SQLiteOpenHelper {

    private final android.database.sqlite.SQLiteOpenHelper helper;

    /**
     * Takes android.database.sqlite's CursorFactory, where SQLCipher's helper takes its own
     * net.sqlcipher one.
     */
    public SQLiteOpenHelper(Context context, String name,
                            android.database.sqlite.SQLiteDatabase.CursorFactory factory, int version) {
        helper = new android.database.sqlite.SQLiteOpenHelper(context, name, factory, version) {
            @Override
            public void onCreate(android.database.sqlite.SQLiteDatabase db) {
                SQLiteOpenHelper.this.onCreate(wrap(db));
            }

            @Override
            public void onUpgrade(android.database.sqlite.SQLiteDatabase db, int oldVersion, int newVersion) {
                SQLiteOpenHelper.this.onUpgrade(wrap(db), oldVersion, newVersion);
            }
        };
    }

    public abstract void onCreate(SQLiteDatabase db);

    public abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

    /** Opens the database for writing. The password is not used (see the top of this file). */
    public synchronized SQLiteDatabase getWritableDatabase(String password) {
        return wrap(helper.getWritableDatabase());
    }

    /** Opens the database for reading. The password is not used (see the top of this file). */
    public synchronized SQLiteDatabase getReadableDatabase(String password) {
        return wrap(helper.getReadableDatabase());
    }

    private static SQLiteDatabase wrap(android.database.sqlite.SQLiteDatabase db) {
        return new SQLiteDatabase(db);
    }
}
