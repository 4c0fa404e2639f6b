package utils;

import java.io.File;

/**
 * Files the app writes and removes.
 */
public class ImageSaver {

    /** Deletes the file; false when it was not there or could not be deleted. */
    public static boolean deleteFile(String path) {
        File file = new File(path);
        return file.isFile() && file.delete();
    }

    /** The bytes of a file, or of all files under a folder; 0 when it is not there. */
    public static long getSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getSize(child);
            }
        }
        return size;
    }
}
