/*
 * Checks the helper that picks and caches the root recording server binary. Server names depend on
 * Build.VERSION.SDK_INT, which these tests overwrite by reflection, so the real level is saved per
 * instance and written back after each test. The cache test runs copyAssetToCache twice around the
 * file's executable bit, with ShadowServerAssets supplying the asset text.
 */
package com.m4399.luyalu.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.os.Build;

import com.m4399.luyalu.ShadowServerAssets;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowServerAssets.class)
public class RecorderServerHelperTest {
    private final int sdk = Build.VERSION.SDK_INT;

    @After
    public void restoreSdk() {
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
    }

    /**
     * Writes SDK_INT before asking, because the name returned changes with the level between
     * calls; e.g. level 17 yields SRServer17.
     */
    private static String serverNameAt(int level) {
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", level);
        return RecorderServerHelper.getServerName();
    }

    @Test
    public void serverBinaryExistsOnlyForApi15To19() {
        // 14 and 20 sit just outside the supported range, so both ends of the 15 to 19 bound are
        // checked.
        assertNull(serverNameAt(14));
        assertEquals("SRServer15", serverNameAt(15));
        assertEquals("SRServer19", serverNameAt(19));
        assertNull(serverNameAt(20));
    }

    @Test
    public void executableCacheIsKeptOtherwiseCopiedAgainAndDeletable() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File cached = new File(app.getCacheDir(), "SRServer17");
        Files.write(cached.toPath(), "old".getBytes());
        // An executable cached file counts as ready, so the copy call must leave its old content
        // alone.
        cached.setExecutable(true);
        RecorderServerHelper.copyAssetToCache(app, "SRServer17");
        assertEquals("old", new String(Files.readAllBytes(cached.toPath())));

        // Without the execute bit the same file is copied again from the assets.
        cached.setExecutable(false);
        RecorderServerHelper.copyAssetToCache(app, "SRServer17");
        assertEquals(ShadowServerAssets.SERVER, new String(Files.readAllBytes(cached.toPath())));

        RecorderServerHelper.deleteCachedServer(app, "SRServer17");
        assertFalse(cached.exists());
    }
}
