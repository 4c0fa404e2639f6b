package utils;

import java.io.File;

import app.AppContext;

/**
 * Where the app keeps its files.
 */
public class StorageUtils {

    /** The app's cache folder (images and other files that can be fetched again). */
    public static File getCacheDir() {
        return AppContext.context.getCacheDir();
    }

    /**
     * Where the app keeps files it shares: the external Documents folder, which the FileProvider
     * (xml/file_paths) hands to other apps.
     */
    public static String getAppDir() {
        File dir = AppContext.context.getExternalFilesDir("Documents");
        if (dir == null) {
            dir = new File(AppContext.context.getFilesDir(), "Documents");
        }
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
