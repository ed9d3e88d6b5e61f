// Stand-in for the platform's ShellCommandUtils: file jobs on this machine for software packages.
// A failure throws OperationFailureException.
package org.fenlario.softwarePackage;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.nio.file.attribute.PosixFileAttributes;
import java.nio.file.attribute.PosixFilePermission;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.fenlario.header.errorcode.ErrorCode;
import org.fenlario.header.errorcode.ErrorFacade;
import org.fenlario.header.errorcode.OperationFailureException;

public class ShellCommandUtils {
    private static OperationFailureException failure(String fmt, Object... args) {
        return new OperationFailureException(new ErrorCode(ErrorFacade.OPERATION_ERROR, String.format(fmt, args)));
    }

    public static boolean pathExists(String path) {
        try {
            return Files.exists(Paths.get(path));
        } catch (RuntimeException e) {
            throw failure("failed to check path[%s]: %s", path, e.getMessage());
        }
    }

    public static void createDirectory(String path) {
        try {
            Files.createDirectories(Paths.get(path));
        } catch (IOException | RuntimeException e) {
            throw failure("failed to create directory[%s]: %s", path, e);
        }
    }

    /**
     * Extracts the zip file into the directory, keeping the files' permissions (e.g. the executable
     * bit of scripts). An entry that would land outside the directory fails the job.
     */
    public static void unzipPackage(String zipPath, String targetDir) {
        Path target = Paths.get(targetDir).toAbsolutePath().normalize();
        try (ZipFile zip = new ZipFile(zipPath);
             FileSystem zipFs = FileSystems.newFileSystem(Paths.get(zipPath), Map.of("enablePosixFileAttributes", "true"))) {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                Path out = target.resolve(entry.getName());
                if (entry.isDirectory()) {
                    Files.createDirectories(out);
                    continue;
                }
                Files.createDirectories(out.getParent());
                try (InputStream in = zip.getInputStream(entry)) {
                    Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
                }
                Set<PosixFilePermission> permissions = new HashSet<>(Files.readAttributes(
                        zipFs.getPath(entry.getName()), PosixFileAttributes.class).permissions());
                permissions.add(PosixFilePermission.OWNER_READ);
                permissions.add(PosixFilePermission.OWNER_WRITE);
                Files.setPosixFilePermissions(out, permissions);
            }
        } catch (IOException | RuntimeException e) {
            throw failure("failed to unzip %s to %s: %s", zipPath, targetDir, e);
        }
    }

    /**
     * Deletes the file, or the directory with all it holds; a missing path is fine.
     */
    public static void deleteRecursive(String path) {
        try {
            Path root = Paths.get(path);
            if (!Files.exists(root, LinkOption.NOFOLLOW_LINKS)) {
                return;
            }
            try (Stream<Path> paths = Files.walk(root)) {
                for (Path p : (Iterable<Path>) paths.sorted(Comparator.reverseOrder())::iterator) {
                    Files.delete(p);
                }
            }
        } catch (IOException | RuntimeException e) {
            throw failure("failed to delete %s: %s", path, e);
        }
    }

    public static String readFile(String path) {
        try {
            return new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
        } catch (IOException | RuntimeException e) {
            throw failure("failed to read file[%s]: %s", path, e);
        }
    }

    public static void writeToFile(String content, String path) {
        try {
            Files.write(Paths.get(path), content.getBytes(StandardCharsets.UTF_8));
        } catch (IOException | RuntimeException e) {
            throw failure("failed to write file[%s]: %s", path, e);
        }
    }
}
