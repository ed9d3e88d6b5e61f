// Stand-in for the platform's ShellUtils: runs a command with bash on this machine.
package org.fenlario.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

public class ShellUtils {
    /**
     * Exit code given when the command is killed on its timeout, as timeout(1) does.
     */
    public static final int TIMEOUT_RET_CODE = 124;

    public static ShellResult runAndReturn(String command) {
        return runAndReturn(command, 0);
    }

    /**
     * A timeout of 0 or less waits as long as the command runs. A command still running after the
     * timeout is killed and gives TIMEOUT_RET_CODE.
     */
    public static ShellResult runAndReturn(String command, long timeoutInMillis) {
        Process process;
        try {
            process = new ProcessBuilder("/bin/bash", "-c", command).start();
        } catch (IOException e) {
            throw new UncheckedIOException(String.format("cannot run command[%s]", command), e);
        }

        try {
            process.getOutputStream().close();
        } catch (IOException e) {
            // the command reads no input
        }
        ByteArrayOutputStream stdout = new ByteArrayOutputStream();
        ByteArrayOutputStream stderr = new ByteArrayOutputStream();
        Thread outReader = copier(process.getInputStream(), stdout);
        Thread errReader = copier(process.getErrorStream(), stderr);

        try {
            boolean timedOut = timeoutInMillis > 0 && !process.waitFor(timeoutInMillis, TimeUnit.MILLISECONDS);
            if (timedOut) {
                // children hold the output pipes open, so they go too
                process.descendants().forEach(ProcessHandle::destroyForcibly);
                process.destroyForcibly();
            }
            int retCode = process.waitFor();
            outReader.join();
            errReader.join();
            String err = stderr.toString(StandardCharsets.UTF_8);
            if (timedOut) {
                retCode = TIMEOUT_RET_CODE;
                err = err + String.format("killed after a timeout of %d ms", timeoutInMillis);
            }
            return new ShellResult(command, retCode, stdout.toString(StandardCharsets.UTF_8), err);
        } catch (InterruptedException e) {
            process.destroyForcibly();
            Thread.currentThread().interrupt();
            throw new RuntimeException(String.format("interrupted while running command[%s]", command), e);
        }
    }

    private static Thread copier(InputStream in, ByteArrayOutputStream out) {
        Thread t = new Thread(() -> {
            try (InputStream is = in) {
                is.transferTo(out);
            } catch (IOException e) {
                // the process is gone; keep what was read
            }
        });
        t.setDaemon(true);
        t.start();
        return t;
    }
}
