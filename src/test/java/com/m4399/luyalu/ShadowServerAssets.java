/*
 * Shadows AssetManager so that opening any asset whose name starts with "SRServer" returns the
 * SERVER shell script; every other name goes to the real open. Given a file, the script runs for
 * about 30 s (300 sleeps of 0.1 s) and then exits 1, unless SIGINT ends it first with 0.
 */
package com.m4399.luyalu;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.res.AssetManager;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowArscAssetManager14;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

@Implements(AssetManager.class)
public class ShadowServerAssets extends ShadowArscAssetManager14 {
    /** Run bare (API 17-19) it just exits; run with a file (API 15/16) it records into it until SIGINT. */
    public static final String SERVER = "#!/bin/sh\n[ -z \"$1\" ] && exit 0\ntrap 'exit 0' INT\necho video > \"$1\"\n"
            + "for i in $(seq 300); do sleep 0.1; done\nexit 1\n";
    @RealObject AssetManager real;

    @Implementation
    protected InputStream open(String fileName, int accessMode) throws IOException {
        if (fileName.startsWith("SRServer")) {
            return new ByteArrayInputStream(SERVER.getBytes());
        }
        // The reflector's @Direct call reaches the original open and skips this shadow; calling
        // real.open here would come straight back into this method.
        return reflector(Open.class, real).open(fileName, accessMode);
    }

    @ForType(AssetManager.class)
    interface Open {
        @Direct
        InputStream open(String fileName, int accessMode) throws IOException;
    }
}
