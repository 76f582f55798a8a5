/*
 * Keeps a second list beside the main one that holds only items whose visibility is 1. It is
 * updated in step with every add and remove, so VisibleCount and getVisibleItems answer without
 * scanning.
 */
package com.m4399.download;

import com.m4399.framework.utils.DistinctArrayList;

/**
 * 另外单独记录可见条目的列表
 */
public class VisibleArrayList<T extends DownloadItem> extends DistinctArrayList<DownloadItem> {

    private static final long serialVersionUID = 1L;
    private DistinctArrayList<DownloadItem> mList = new DistinctArrayList<>();

    @Override
    public DownloadItem remove(int index) {
        DownloadItem model = super.remove(index);
        // Only visible items can be in mList, so other items skip the second removal.
        if (model != null && model.getVisibility() == 1) {
            mList.remove(model);
        }
        return model;
    }

    @Override
    public boolean remove(Object o) {
        // The removal from mList is attempted whatever the object's visibility is.
        mList.remove(o);
        return super.remove(o);
    }

    @Override
    public boolean add(DownloadItem model) {
        // Visibility is read only at add time, so a later change to an item does not move it into
        // or out of mList.
        if (model.getVisibility() == 1) {
            mList.add(model);
        }
        return super.add(model);
    }

    @Override
    public boolean contains(Object object) {
        return super.contains(object);
    }

    public int VisibleCount() {
        return mList.size();
    }

    public DistinctArrayList<? extends DownloadItem> getVisibleItems() {
        // Returns the live inner list rather than a copy.
        return mList;
    }
}
