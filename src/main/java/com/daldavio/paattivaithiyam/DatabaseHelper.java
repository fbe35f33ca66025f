/*
 * Keeps the app's SQLite database as a file at dbPath + dbName and returns cursors over its list
 * table. When that file is missing, it is filled by copying the bundled asset of the same name.
 * The constructor checks for the file. If the file exists, queryTypes() opens the shared handle;
 * if not, createDataBase() lets SQLiteOpenHelper create its own database and then writes the asset
 * bytes to the path. Each query method opens the handle into the public database field on first
 * use and reuses it afterwards, and close() shuts it. Callers close the cursors they get.
 */
package com.daldavio.paattivaithiyam;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Database connection helper class
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    private static String dbPath = "/data/data/com.daldavio.paattivaithiyam/databases/";
    private static String dbName = "pattivaithiyam.sqlite";
    public SQLiteDatabase database;
    private Context context;
    public DatabaseHelper(Context context) {
        super(context, dbName, null, 1);
        this.context = context;
        boolean dbExist = checkDataBase();
        if (dbExist) {
            System.out.println("Database exists");
            // Only the side effect is wanted: the shared handle is opened and kept, and the cursor
            // itself is closed at once.
            queryTypes().close();
        } else {
            System.out.println("Database doesn't exist");
            createDataBase();
        }
    }

    /**
     * Returns true when any file exists at the path; its contents are not read, so even a
     * zero-byte file counts as present.
     */
    private boolean checkDataBase() {
        boolean checkDB = false;
        try {
            String myPath = dbPath + dbName;
            File dbfile = new File(myPath);
            checkDB = dbfile.exists();
        } catch (SQLiteException e) {
            System.out.println("Database doesn't exist");
        }
        return checkDB;
    }

    /**
     * Empty because the tables and rows come from the copied asset, not from SQL run here.
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {


    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    public void createDataBase() {
        boolean dbExist = checkDataBase();
        if (dbExist) {
            System.out.println(" Database exists.");
        } else {
            // Lets SQLiteOpenHelper create its database before the asset is written to dbPath +
            // dbName.
            this.getReadableDatabase();
            try {
                copyDataBase();
            } catch (IOException e) {
                // Error is not an Exception, so a catch (Exception e) in a caller does not stop
                // it.
                throw new Error("Error copying database");
            }
        }
    }

    /**
     * Copies in 1024-byte chunks, and FileOutputStream replaces any earlier file. A 2500-byte
     * asset is read as 1024, 1024 and 452 bytes; then read() returns -1 and the loop ends.
     */
    private void copyDataBase() throws IOException {
        InputStream myInput = context.getAssets().open(dbName);
        String outFileName = dbPath + dbName;
        OutputStream myOutput = new FileOutputStream(outFileName);
        byte[] buffer = new byte[1024];
        int length;
        while ((length = myInput.read(buffer)) > 0) {
            myOutput.write(buffer, 0, length);
        }
        myOutput.flush();
        myOutput.close();
        myInput.close();
    }

    public Cursor queryTypes() {
        String myPath = dbPath + dbName;
        // The first query opens the handle kept in database and later ones reuse it, so close()
        // closes it.
        if (database == null) {
            database = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);
        }
        return database.rawQuery("select DISTINCT type from list", null);
    }


    public Cursor queryFavourites() {
        String myPath = dbPath + dbName;
        if (database == null) {
            database = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);
        }
        // Only rows whose favourite is exactly 1 are returned; ReadStoryActivity writes 1 or 0.
        return database.rawQuery("Select * from list where favourite = 1", null);
    }


    @Override
    public synchronized void close() {
        if (database != null)
            database.close();
        super.close();
    }

    public Cursor queryByType(final String type) {
        String myPath = dbPath + dbName;
        if (database == null) {
            database = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);
        }
        // String.valueOf keeps a null type matching the text "null" instead of failing the bind
        return database.rawQuery("Select * from list where type = ?", new String[]{String.valueOf(type)});
    }

}
