/*
 * Static file helpers used by the log writer: create a file along with its parent directories,
 * append text to a file, and delete a file tree.
 */
package prof.wang.logging;

import android.text.TextUtils;

import java.io.File;
import java.io.FileWriter;

public class FileUtils {

    /**
     * Returns the existing file if it is already a regular file. It returns null for an empty
     * path, a path with no parent, a parent that cannot be created, an I/O error, or when
     * createNewFile reports false.
     */
    public static synchronized File createFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        File file = new File(path);
        if (file.isFile()) {
            return file;
        }
        File directory = file.getParentFile();
        // mkdirs only runs when the parent is not already a directory.
        if (directory != null && (directory.isDirectory() || directory.mkdirs())) {
            try {
                if (file.createNewFile()) {
                    return file;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    /**
     * Opens the writer in append mode, so each call adds to the end of the file. Any failure,
     * including a missing file, is printed and swallowed, so callers get no signal.
     */
    public static void appendToFile(String message, String path) {
        FileWriter writer = null;
        try {
            writer = new FileWriter(path, true);
            writer.write(message);
            writer.flush();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            if (null != writer) {
                try {
                    writer.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Deletes children depth-first and stops at the first child that fails, returning false. Null
     * and a path that does not exist both count as success.
     */
    public static synchronized boolean deleteRecursively(File path) {
        if (null == path) {
            return true;
        }

        if (path.isDirectory()) {
            File[] files = path.listFiles();
            if (files != null) {
                for (File child : files) {
                    if (!deleteRecursively(child)) {
                        return false;
                    }
                }
            }
        }
        if (path.exists()) {
            return path.delete();
        }
        return true;
    }

}
