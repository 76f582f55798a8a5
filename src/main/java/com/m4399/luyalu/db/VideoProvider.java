/*
 * Exposes the video table to other components through a ContentResolver. Query, insert and delete
 * all work on the whole table through the lazily opened helper database, with the caller's
 * selection deciding which rows are affected. Each write calls notifyChange on the caller's URI,
 * and cursors returned by query watch that URI, so observers reload after inserts and deletes. The
 * URI matcher is consulted only when a MIME type is requested.
 */
package com.m4399.luyalu.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.util.Log;

public class VideoProvider extends ContentProvider {

    private static final String TAG = "VideoProvider";

    /**
     * The content scheme and both matcher patterns are built from this value, so it must equal the
     * authority the provider is registered under.
     */
    public static final String authority = "com.m4399.luyalu"; //包名
    private static final String MIME_TYPE_DIR = "vnd.android.cursor.dir/video"; //多行
    private static final String MIME_TYPE_ITEM = "vnd.android.cursor.item/video"; //单行

    private static final int MATCH_VIDEOS = 1;
    private static final int MATCH_VIDEO_ID = 2;

    public static final Uri CONTENT_URI = Uri.parse("content://" + authority + "/videos");

    private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        uriMatcher.addURI(authority, "videos", MATCH_VIDEOS);
        // The # wildcard matches only a numeric segment, so videos/12 matches MATCH_VIDEO_ID and
        // videos/abc matches nothing.
        uriMatcher.addURI(authority, "videos/#", MATCH_VIDEO_ID);
    }

    private DatabaseHelper dbHelper;

    @Override
    public boolean onCreate() {
        // Creating the helper does not open the file; the database is opened on the first
        // getReadableDatabase call.
        dbHelper = new DatabaseHelper(getContext());
        return true;
    }

    @Nullable
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // The URI is not inspected, so a videos/# URI still reads the whole table unless the
        // selection narrows it.
        Cursor cursor = db.query(VideoContract.TABLE_NAME, projection, selection, selectionArgs, null,
                null, sortOrder);

        if (cursor != null && getContext() != null) {
            // Registering the URI lets the cursor be told to reload when notifyChange fires for
            // the same URI.
            cursor.setNotificationUri(getContext().getContentResolver(), uri);
        }
        return cursor;
    }

    @Nullable
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        // SQLiteDatabase.insert returns the new _id of the inserted row.
        long rowId = db.insert(VideoContract.TABLE_NAME, null, values);

        notifyChange(uri);

        return ContentUris.withAppendedId(CONTENT_URI, rowId);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // The selection filters rows; the count of removed rows is returned to the caller.
        int count = db.delete(VideoContract.TABLE_NAME, selection, selectionArgs);

        notifyChange(uri);

        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Nullable
    @Override
    public String getType(Uri uri) {
        switch (uriMatcher.match(uri)) {
            case MATCH_VIDEOS:
                return MIME_TYPE_DIR;
            case MATCH_VIDEO_ID:
                return MIME_TYPE_ITEM;
            default:
                Log.v(TAG, "calling getType on an unknown URI: " + uri);
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
    }


    /**
     * getContext can be null before the provider is attached, so notification is skipped in that
     * case.
     */
    private void notifyChange(Uri uri) {
        if (getContext() != null) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
    }
}
