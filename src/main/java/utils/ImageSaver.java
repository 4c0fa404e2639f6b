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
}
