package data;

import java.io.File;

import app.AppContext;

/**
 * Folders of the app's own external storage (no permission needed), where exports go.
 */
public class PathUtils {

    /**
     * The folder of the given type (for example Environment.DIRECTORY_DOCUMENTS), made if missing;
     * the app's internal files folder when no external storage is there.
     */
    public static String getDirPath(String type) {
        File dir = AppContext.context.getExternalFilesDir(type);
        if (dir == null) {
            dir = new File(AppContext.context.getFilesDir(), type);
        }
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
