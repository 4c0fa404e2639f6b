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
}
