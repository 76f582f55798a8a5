package com.m4399.luyalu;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/**
 * The device's MediaStore as this app (legacy storage, targetSdk 22) sees it: Robolectric's own
 * refuses an insert with _data and deletes only by item URI. Keeps what the app inserts and deletes.
 */
public class TestMediaStore extends ContentProvider {
    public final List<ContentValues> rows = new ArrayList<>();
    public final List<String> deleted = new ArrayList<>();

    public static TestMediaStore install() {
        return Robolectric.setupContentProvider(TestMediaStore.class, MediaStore.AUTHORITY);
    }

    @Override public boolean onCreate() { return true; }
    @Override public Uri insert(Uri uri, ContentValues values) {
        rows.add(values);
        return ContentUris.withAppendedId(uri, 40 + rows.size());
    }
    @Override public int delete(Uri uri, String selection, String[] args) {
        deleted.add(uri + " " + selection);
        return 1;
    }
    @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
    @Override public String getType(Uri uri) { return null; }
    @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
}
