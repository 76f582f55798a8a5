package com.m4399.luyalu.db;

import static org.junit.Assert.*;

import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Checks VideoProvider.getType: the bare content URI gets the list type, a URI with an appended id
 * gets the item type, and a path the provider does not match raises IllegalArgumentException.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoProviderTest {

    @Test
    public void getTypeTellsListFromItemAndRejectsOtherUris() {
        VideoProvider provider = Robolectric.setupContentProvider(VideoProvider.class, VideoProvider.authority);
        assertEquals("vnd.android.cursor.dir/video", provider.getType(VideoProvider.CONTENT_URI));
        assertEquals("vnd.android.cursor.item/video", provider.getType(Uri.withAppendedPath(VideoProvider.CONTENT_URI, "7")));
        assertThrows(IllegalArgumentException.class,
                () -> provider.getType(Uri.parse("content://com.m4399.luyalu/photos")));
    }
}
