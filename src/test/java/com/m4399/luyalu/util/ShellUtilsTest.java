/*
 * Runs real shell commands through ShellUtils.execCommand with false as its second argument and
 * checks the captured output and exit status.
 */
package com.m4399.luyalu.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShellUtilsTest {

    @Test
    public void commandOutputAndExitCodeAreReported() {
        ShellUtils.ShellResult hi = ShellUtils.execCommand("echo hi; echo there", false);
        assertEquals(0, hi.exitCode);
        // The two output lines come back joined by one newline, with no trailing newline.
        assertEquals("hi\nthere", hi.output);
        // Output only on stderr still yields the exit code 3 from the script's own exit.
        assertEquals(3, ShellUtils.execCommand("echo gone >&2; exit 3", false).exitCode);
    }
}
