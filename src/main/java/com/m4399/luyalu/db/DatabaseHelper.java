/*
 * Opens or creates the SQLite file that backs the video content provider and builds its one table
 * from the contract's schema the first time the file is created; upgrade and downgrade callbacks
 * leave the schema as it is.
 */
package com.m4399.luyalu.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "video.db";
    /**
     * SQLiteOpenHelper compares this number with the version stored in the file to decide whether
     * onUpgrade or onDowngrade runs.
     */
    private static final int DB_VERSION = 1;

    public DatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(VideoContract.CREATE_TABLE_SQL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Overriding this stops SQLiteOpenHelper's default behaviour, which throws when the stored
     * version is higher than DB_VERSION.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

}
