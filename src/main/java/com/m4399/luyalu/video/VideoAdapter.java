/*
 * Binds rows of a video cursor to VideoItem views for a list. Column indices are resolved once in
 * the constructor and reused in every bindView. All rows share one YoupaiPublishListener, and they
 * all take the publish button visibility read from preferences at construction.
 */
package com.m4399.luyalu.video;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CursorAdapter;

import com.m4399.luyalu.R;
import com.m4399.luyalu.ui.home.VideoItem;
import com.m4399.luyalu.util.PrefsUtils;

public class VideoAdapter extends CursorAdapter {
    Context context;
    private final static String TAG = "VideoAdapter";

    private final int idColumn;
    private final int cidColumn;
    private final int nameColumn;
    private final int pathColumn;
    private final int createTimeColumn;
    private final int sizeColumn;
    private final int durationColumn;

    private VideoItem.OnPublishClickListener publishListener;
    private boolean publishEnabled;

    public VideoAdapter(Context context, Cursor c) {
        super(context, c);
        this.context = context;
        // Read once here, so a later change to the lyl_publish preference does not reach an
        // existing adapter; buttons show only when the stored value equals "1".
        publishEnabled = PrefsUtils.getDefaultString("lyl_publish").equals("1");

        // getColumnIndexOrThrow throws IllegalArgumentException if a column is missing, so
        // construction fails fast; any cursor swapped in later must keep the same column layout,
        // since these indices are never recomputed.
        idColumn = c.getColumnIndexOrThrow("_id");
        cidColumn = c.getColumnIndexOrThrow("cid");
        nameColumn = c.getColumnIndexOrThrow("name");
        pathColumn = c.getColumnIndexOrThrow("path");
        createTimeColumn = c.getColumnIndexOrThrow("createTime");
        sizeColumn = c.getColumnIndexOrThrow("size");
        durationColumn = c.getColumnIndexOrThrow("duration");

        // A single listener instance serves every row; it receives this adapter and the same
        // context stored above.
        publishListener = new YoupaiPublishListener(this, context);

    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // Inflated with a null parent, so the root's layout params are dropped and must be set
        // explicitly below before the list can measure the row.
        VideoItem item = (VideoItem) LayoutInflater.from(context).inflate(R.layout.m4399_view_recorder_video_item, null);
        AbsListView.LayoutParams param = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT);
        item.setLayoutParams(param);
        return item;
    }

    @Override
    public void bindView(View view, Context context, Cursor c) {
        // Reads the current cursor row using the cached indices; CursorAdapter has already moved
        // the cursor to the row being bound.
        long id = c.getLong(idColumn);
        long cid = c.getLong(cidColumn);
        String name = c.getString(nameColumn);
        long createTime = c.getLong(createTimeColumn);
        long size = c.getLong(sizeColumn);
        long duration = c.getLong(durationColumn);
        String path = c.getString(pathColumn);

        VideoItem item = (VideoItem) view;
        item.setVideoId(id);
        item.setCid(cid);
        item.setVideoName(name);
        item.setCreateTime(createTime);
        item.setSize(size);
        item.setDuration(duration);
        // the video file itself serves as the thumbnail source
        item.setThumbnail(path);
        item.setVideoPath(path);
        item.setOnPublishClickListener(publishListener);
        item.setPublishButtonVisible(publishEnabled);

    }
}
