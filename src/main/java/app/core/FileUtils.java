package app.core;

import java.io.File;

public class FileUtils {
    /** Deletes a file, or a directory with all it holds; keepDir leaves the emptied directory. */
    public static void delete(String path, boolean keepDir) {
        File file = new File(path);
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child.getPath(), false);
            }
        }
        if (!keepDir || !file.isDirectory()) {
            file.delete();
        }
    }
}
