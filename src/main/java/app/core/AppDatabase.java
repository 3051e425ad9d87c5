/*
 * Wraps one database file path; the database is open only while persistent, and the open handle
 * lives in db.
 */
package app.core;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

/**
 * The app's SQLite database file; a persistent one stays open.
 */
public class AppDatabase {
    public final File file;
    public SQLiteDatabase db;

    public AppDatabase(File file) {
        this.file = file;
    }

    public static AppDatabase create(Context context, String name) {
        return new AppDatabase(context.getDatabasePath(name));
    }

    /**
     * Acts only on a change: true opens or creates the file once, and false closes it and clears
     * db so a later true reopens it.
     */
    public void setPersistent(boolean persistent) {
        if (persistent && db == null) {
            file.getParentFile().mkdirs();
            db = SQLiteDatabase.openOrCreateDatabase(file, null);
        } else if (!persistent && db != null) {
            db.close();
            db = null;
        }
    }
}
