/*
 * Reads, inserts and deletes recorded videos through the app's content provider using the caller's
 * ContentResolver. Deleting also removes the matching MediaStore entry and the video file on disk.
 */
package com.m4399.luyalu.video2;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.m4399.luyalu.db.VideoProvider;
import com.m4399.luyalu.model.VideoInfo;

import java.io.File;

public class VideoManager {

    private static final String TAG = "VideoManager";

    private ContentResolver resolver;

    public VideoManager(Context context) {
        resolver = context.getContentResolver();
    }

    public Cursor queryAll() {
        // Passing null projection and selection returns every column of every row, sorted by
        // createTime so the newest video comes first.
        return resolver.query(VideoProvider.CONTENT_URI, null, null, null, "createTime desc");
    }

    public void insert(VideoInfo videoInfo) {
        ContentValues values = new ContentValues();

        // Each key must equal a column name in VideoContract's schema for the insert to store it.
        values.put("cid", videoInfo.getCategoryId());
        values.put("name", videoInfo.getName());
        values.put("size", videoInfo.getSize());
        values.put("duration", videoInfo.getDuration());
        values.put("createTime", videoInfo.getCreateTime());
        values.put("path", videoInfo.getPath());
        values.put("thumbnailPath", videoInfo.getThumbnailPath());

        // The returned URI carrying the new row id is discarded, so the caller does not get the id
        // back.
        resolver.insert(VideoProvider.CONTENT_URI, values);
    }

    public void delete(long rowId, String videoPath, long cid) {
        // cid is used as the _id of the MediaStore external video row, for example cid 42 deletes
        // the row with _id=42.
        resolver.delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "_id=" + cid, null);
        resolver.delete(VideoProvider.CONTENT_URI, "_id=" + rowId, null);

        // The file is removed only after both rows are deleted, and only when it exists; the
        // delete result is not checked.
        File videoFile = new File(videoPath);
        if (videoFile.exists()) {
            videoFile.delete();
        }
    }
}
