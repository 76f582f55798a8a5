package com.m4399.luyalu.core;

import static org.junit.Assert.*;

import com.m4399.luyalu.util.PrefsUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

/**
 * Checks how ScreenRecorderManager.start turns the stored quality setting and the screen size into
 * static bit rate, size and mute fields. Those fields are static and outlive a test, so tearDown
 * clears them and calls configure(false, 0, 0) before the next one.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenRecorderManagerTest {

    private final ScreenRecorderManager manager = new ScreenRecorderManager(RuntimeEnvironment.getApplication());

    @After
    public void tearDown() {
        ScreenRecorderManager.videoBitRate = 0;
        ScreenRecorderManager.muted = false;
        ScreenRecorderManager.configure(false, 0, 0);
    }

    /**
     * Stores the quality under the key start reads, starts, then checks the static results; width
     * and height are joined into one string so a failure shows both.
     */
    private void assertRecords(int quality, int bitRate, int width, int height) {
        PrefsUtils.putDefaultInt("record_video_quality", quality);
        manager.start("/sdcard/luyalu/a.mp4");
        assertEquals(bitRate, ScreenRecorderManager.videoBitRate);
        assertEquals(width + "x" + height, ScreenRecorderManager.videoWidth + "x" + ScreenRecorderManager.videoHeight);
    }

    @Test
    public void qualityPicksBitRateAndCapsTheSize() {
        // xxhdpi is three pixels per dp, giving a 1080x1920 screen, larger than every cap, so each
        // quality's own size wins, longer side first.
        RuntimeEnvironment.setQualifiers("w360dp-h640dp-xxhdpi");
        assertRecords(1, 500000, 480, 320);
        assertRecords(2, 1000000, 640, 480);
        assertRecords(3, 2000000, 960, 540);
        assertRecords(4, 5000000, 1280, 720);
        assertFalse(ScreenRecorderManager.muted);
    }

    @Test
    public void smallerScreenKeepsItsSizeLongerSideFirst() {
        // At mdpi this screen is 480x800 pixels, below the 1280x720 size of quality 4, so its own
        // size is kept and reported as 800x480; record_audio false sets muted.
        RuntimeEnvironment.setQualifiers("w480dp-h800dp-mdpi");
        PrefsUtils.putDefaultBoolean("record_audio", false);
        assertRecords(4, 5000000, 800, 480);
        assertTrue(ScreenRecorderManager.muted);
    }

    @Test
    public void listedModelIsLimitedAtHighRates() {
        RuntimeEnvironment.setQualifiers("w360dp-h640dp-xxhdpi");
        // For this model qualities 3 and 4 keep their bit rates but the size drops to 640x480;
        // quality 1 is already below that.
        ShadowBuild.setModel("SM-T311");
        assertRecords(3, 2000000, 640, 480);
        assertRecords(4, 5000000, 640, 480);
        assertRecords(1, 500000, 480, 320);
    }
}
