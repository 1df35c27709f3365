/*
 * Wraps a SQLite database that holds one table of rating answers. open must be called before
 * insertPlay or either fetch method, because they use the db field that open sets, and close
 * releases the database through the helper. Each fetch returns a cursor over at most one row, the
 * row with the highest _id, so the newest insert wins. An empty table gives an empty cursor.
 */
package com.dorvivio.android.font.glad.scripted.adapters;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's database: one table of rating answers, each a date text and a flag text
 * ("SURE" or "NOTNOW"). The fetch methods return the most recent row only.
 */
public class DBAdapter {
    private static final String DATABASE_NAME = "fonts.db";
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_PLAYS = "plays";
    private static final String KEY_DATE = "date";
    private static final String KEY_FLAG = "flag";

    private final DatabaseHelper helper;
    private SQLiteDatabase db;

    public DBAdapter(Context context) {
        helper = new DatabaseHelper(context);
    }

    public void open() {
        db = helper.getWritableDatabase();
    }

    public void close() {
        helper.close();
    }

    public long insertPlay(String date, String flag) {
        ContentValues values = new ContentValues();
        values.put(KEY_DATE, date);
        values.put(KEY_FLAG, flag);
        return db.insert(TABLE_PLAYS, null, values);
    }

    public Cursor fetchFlag() {
        return fetchLatest(KEY_FLAG);
    }

    public Cursor fetchPreviousDate() {
        return fetchLatest(KEY_DATE);
    }

    private Cursor fetchLatest(String column) {
        // Ordering by _id descending with a limit of "1" picks the last inserted row; for example,
        // inserting NOTNOW and then SURE makes fetchFlag read SURE.
        return db.query(TABLE_PLAYS, new String[]{column}, null, null, null, null, "_id DESC", "1");
    }

    private static class DatabaseHelper extends SQLiteOpenHelper {
        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // AUTOINCREMENT keeps _id rising with each insert, which fetchLatest relies on to find
            // the newest row.
            db.execSQL("CREATE TABLE " + TABLE_PLAYS + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + KEY_DATE + " TEXT, " + KEY_FLAG + " TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
