package com.m4399.luyalu.util;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs shell commands, as root through su or as the app through sh.
 */
public class ShellUtils {

    private static final String TAG = "ShellUtils";

    private static final String COMMAND_SU = "su";
    private static final String COMMAND_SH = "sh";
    private static final String COMMAND_EXIT = "exit\n";
    private static final String COMMAND_LINE_END = "\n";

    /**
     * Folders where a su binary is usually installed.
     */
    private static final String[] SU_PATHS = {
            "/system/bin/", "/system/xbin/", "/sbin/", "/system/sbin/",
            "/vendor/bin/", "/su/bin/", "/data/local/xbin/", "/data/local/bin/"
    };

    /**
     * Outcome of a command: the shell's exit code and its standard output, lines joined by "\n".
     * A command that could not be run has exitCode -1 and a null output.
     */
    public static class ShellResult {
        public int exitCode;
        public String output;

        public ShellResult(int exitCode, String output) {
            this.exitCode = exitCode;
            this.output = output;
        }
    }

    /**
     * Runs the command in a su shell when isRoot, else in sh, and waits for it. Never throws.
     */
    public static ShellResult execCommand(String command, boolean isRoot) {
        Process process = null;
        DataOutputStream os = null;
        try {
            process = Runtime.getRuntime().exec(isRoot ? COMMAND_SU : COMMAND_SH);
            // Standard error is drained on its own thread so a chatty command cannot block on a
            // full pipe while standard output is read here.
            Thread errorDrain = new StreamDrainThread(process.getErrorStream());
            errorDrain.start();

            os = new DataOutputStream(process.getOutputStream());
            if (command != null) {
                os.write(command.getBytes());
                os.writeBytes(COMMAND_LINE_END);
            }
            os.writeBytes(COMMAND_EXIT);
            os.flush();

            String output = readAll(process.getInputStream());
            int exitCode = process.waitFor();
            errorDrain.join();
            LogUtils.verbose(TAG, "exec:" + command + " exitCode:" + exitCode);
            return new ShellResult(exitCode, output);
        } catch (IOException e) {
            e.printStackTrace();
            return new ShellResult(-1, null);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return new ShellResult(-1, null);
        } catch (Exception e) {
            e.printStackTrace();
            return new ShellResult(-1, null);
        } finally {
            closeQuietly(os);
            if (process != null) {
                process.destroy();
            }
        }
    }

    /**
     * Whether a root shell can actually be had: a command run through su exits with 0.
     */
    public static boolean checkRootPermission() {
        return execCommand("echo root", true).exitCode == 0;
    }

    /**
     * Whether a su binary is present in one of the usual bin folders.
     */
    public static boolean isRootAvailable() {
        for (String path : SU_PATHS) {
            if (new File(path + "su").exists()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Starts a long-running command (the recorder server) as root without waiting for it. Its
     * output goes to /dev/null, since nothing reads it. Returns whether the command was handed to
     * a su shell.
     */
    public static boolean runCommand(String command) {
        DataOutputStream os = null;
        try {
            Process process = Runtime.getRuntime().exec(COMMAND_SU);
            os = new DataOutputStream(process.getOutputStream());
            os.write((command + " > /dev/null 2>&1").getBytes());
            os.writeBytes(COMMAND_LINE_END);
            // The shell reaches exit only after the server ends.
            os.writeBytes(COMMAND_EXIT);
            os.flush();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            closeQuietly(os);
        }
    }

    /**
     * Interrupts (SIGINT), through root, every process whose name contains the given name, so that
     * a recorder finishes its file and exits 0. Uses ps and kill, since older toolboxes have no
     * killall. Returns whether any process was found and signalled.
     */
    public static boolean killProcess(String name) {
        if (name == null || name.length() == 0) {
            return false;
        }
        ShellResult ps = execCommand("ps", true);
        if (ps.exitCode != 0 || ps.output == null) {
            return false;
        }
        List<String> pids = new ArrayList<String>();
        for (String line : ps.output.split("\n")) {
            // Columns: USER PID PPID VSIZE RSS WCHAN PC [S] NAME; the name is the last one.
            String[] columns = line.trim().split("\\s+");
            if (columns.length < 3 || !columns[columns.length - 1].contains(name)) {
                continue;
            }
            if (columns[1].matches("\\d+")) {
                pids.add(columns[1]);
            }
        }
        if (pids.isEmpty()) {
            return false;
        }
        StringBuilder command = new StringBuilder("kill -2");
        for (String pid : pids) {
            command.append(' ').append(pid);
        }
        return execCommand(command.toString(), true).exitCode == 0;
    }

    private static String readAll(InputStream in) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(in));
        StringBuilder builder = new StringBuilder();
        try {
            String line;
            boolean first = true;
            while ((line = reader.readLine()) != null) {
                if (!first) {
                    builder.append('\n');
                }
                builder.append(line);
                first = false;
            }
        } finally {
            reader.close();
        }
        return builder.toString();
    }

    private static void closeQuietly(DataOutputStream os) {
        if (os != null) {
            try {
                os.close();
            } catch (IOException e) {
                // ignored
            }
        }
    }

    /**
     * Reads a stream to its end and discards it.
     */
    private static class StreamDrainThread extends Thread {
        private final InputStream in;

        StreamDrainThread(InputStream in) {
            this.in = in;
        }

        @Override
        public void run() {
            byte[] buffer = new byte[1024];
            try {
                while (in.read(buffer) != -1) {
                    // discard
                }
            } catch (IOException e) {
                // the process has gone
            } finally {
                try {
                    in.close();
                } catch (IOException e) {
                    // ignored
                }
            }
        }
    }

}
