/*
 * Stands in, under Robolectric, for the native methods of ScreenRecorderJNI. Each call appends its
 * name to calls, so a test can check which calls happened and in what order. start answers with
 * startResult; the others answer RESULT_OK. Both fields are static, so reset() is needed between
 * tests.
 */
package com.m4399.luyalu;

import com.m4399.luyalu.core.ScreenRecorderJNI;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The device side of libsr_jni: answers as a running SRServer would and records the calls. */
@Implements(ScreenRecorderJNI.class)
public class ShadowScreenRecorderJNI {
    /**
     * A copy-on-write list lets worker threads append while the test thread reads it, without a
     * ConcurrentModificationException.
     */
    public static final List<String> calls = new CopyOnWriteArrayList<>();
    public static int startResult;

    /**
     * Replacing the static initializer keeps the real class's static set-up from running.
     */
    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected static int getVersionCode() {
        calls.add("getVersionCode");
        return ScreenRecorderJNI.VERSION_ONE;
    }

    @Implementation
    protected static int init(boolean landscape, int bitRate, float frameRate, boolean muted, int width, int height) {
        calls.add("init " + width + "x" + height);
        return ScreenRecorderJNI.RESULT_OK;
    }

    @Implementation
    protected static int start(String outputPath, boolean landscape) throws IOException {
        calls.add("start");
        // On success, 16 zero bytes are written to outputPath, creating or truncating it; any
        // other result leaves the path untouched.
        if (startResult == ScreenRecorderJNI.RESULT_OK) {
            Files.write(Paths.get(outputPath), new byte[16]);
        }
        return startResult;
    }

    @Implementation
    protected static int stop() {
        calls.add("stop");
        return ScreenRecorderJNI.RESULT_OK;
    }

    @Implementation
    protected static int exitServer() {
        calls.add("exitServer");
        return ScreenRecorderJNI.RESULT_OK;
    }

    public static void reset() {
        calls.clear();
        startResult = ScreenRecorderJNI.RESULT_OK;
    }
}
