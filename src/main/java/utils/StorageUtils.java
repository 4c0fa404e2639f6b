package utils;

import java.io.File;

import app.AppContext;

/**
 * Where the app keeps files it shares: the external Documents folder, which the FileProvider
 * (xml/file_paths) hands to other apps.
 */
public class StorageUtils {

    public static String getAppDir() {
        File dir = AppContext.context.getExternalFilesDir("Documents");
        if (dir == null) {
            dir = new File(AppContext.context.getFilesDir(), "Documents");
        }
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
