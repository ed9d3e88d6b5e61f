// Stand-in for the platform's PathUtil: file helpers on this machine.
package org.fenlario.utils.path;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

public class PathUtil {
    /**
     * Creates an empty file in the system's temporary directory and gives its path.
     */
    public static String createTempFile(String prefix, String suffix) {
        try {
            return Files.createTempFile(prefix, suffix).toString();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static boolean exists(String path) {
        return path != null && Files.exists(Paths.get(path));
    }

    /**
     * Removes the file if it is there; a missing file is fine.
     */
    public static void forceRemoveFile(String path) {
        try {
            Files.deleteIfExists(Paths.get(path));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void moveFile(String source, String target) {
        try {
            Files.move(Paths.get(source), Paths.get(target), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
