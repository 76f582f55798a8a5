/*
 * Shows one row of the video list. Its child views are bound when inflation finishes, and the
 * setters push each value into them. It also keeps the id, cid, path, size and duration that the
 * click, long-click and delete listeners read back from the row. Setters that touch child views
 * work only after onFinishInflate.
 */
package com.m4399.luyalu.ui.home;

import android.content.Context;
import android.text.format.Formatter;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.m4399.luyalu.R;
import com.m4399.luyalu.util.ImageDisplayUtils;
import com.m4399.luyalu.util.TimeUtil;

public class VideoItem extends RelativeLayout {
    private ImageView thumbnail;
    private TextView createTimeText, durationText, sizeText;
    private Button publishButton;
    /**
     * Kept for Formatter.formatFileSize in setSize.
     */
    private Context context;
    private long videoId;
    private long cid;
    private String videoName, videoPath;
    private long size;
    private long duration;

    public VideoItem(Context context) {
        super(context);
        this.context = context;
    }

    public VideoItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public VideoItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    private void initViews() {
        thumbnail = (ImageView) findViewById(R.id.riv_video_thumbnail);
        createTimeText = (TextView) findViewById(R.id.tv_create_time);
        durationText = (TextView) findViewById(R.id.tv_duration);
        sizeText = (TextView) findViewById(R.id.tv_size);
        publishButton = (Button) findViewById(R.id.btn_publish);
    }

    public void setVideoId(long videoId) {
        this.videoId = videoId;
    }

    public void setCid(long cid) {
        this.cid = cid;
    }

    public long getCid() {
        return cid;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setCreateTime(long createTime) {
        // Needs createTimeText, so it fails if called before inflation finishes.
        createTimeText.setText(TimeUtil.formatDate(createTime));
    }

    public void setSize(long size) {
        this.size = size;
        // Stores the raw byte count and shows it in readable form, for example 1048576 as about 1
        // MB.
        sizeText.setText(Formatter.formatFileSize(context, size));
    }

    public long getSize() {
        return size;
    }

    public void setDuration(long duration) {
        this.duration = duration;
        durationText.setText(TimeUtil.formatDuration(duration));
    }

    public long getDuration() {
        return duration;
    }

    public void setOnPublishClickListener(OnPublishClickListener listener) {
        // Wraps the listener so the click reports this row; a null listener makes the button do
        // nothing.
        publishButton.setOnClickListener(new PublishClickListener(this, listener));
    }

    public long getVideoId() {
        return videoId;
    }

    public void setThumbnail(String path) {
        // The path is turned into a file URI for ImageDisplayUtils, which caches it in memory and
        // on disk.
        ImageDisplayUtils.displayImageWithMode("file://" + path, thumbnail, ImageDisplayUtils.MODE_MEMORY_DISK);
    }

    public void setVideoPath(String path) {
        this.videoPath = path;
    }

    public String getVideoPath() {
        return videoPath;
    }

    /**
     * GONE frees the button's space in the layout, unlike INVISIBLE.
     */
    public void setPublishButtonVisible(boolean visible) {
        if (visible)
            publishButton.setVisibility(View.VISIBLE);
        else
            publishButton.setVisibility(View.GONE);
    }

    public interface OnPublishClickListener {
        void onPublishClick(VideoItem item);
    }
}
