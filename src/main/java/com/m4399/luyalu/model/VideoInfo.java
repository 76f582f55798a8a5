/*
 * Carries one video's details between callers and the video table, with one field for each column
 * besides the row id.
 */
package com.m4399.luyalu.model;

public class VideoInfo {

    /**
     * Mirrors the table's _id column; VideoManager.delete takes this value to remove the row.
     */
    private long rowId;
    /**
     * Stored in the cid column, which VideoManager also uses as a MediaStore video id.
     */
    private long categoryId;
    private String name;
    private long size;
    private long duration;
    /**
     * Written to createTime, the column VideoManager sorts by, newest first, when querying.
     */
    private long createTime;
    /**
     * File path of the video; VideoManager.delete removes the file at this path.
     */
    private String path;
    private String thumbnailPath;

    public long getRowId() {
        return rowId;
    }

    public void setRowId(long rowId) {
        this.rowId = rowId;
    }

    public long getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(long categoryId) {
        this.categoryId = categoryId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }
}
