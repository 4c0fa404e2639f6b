package resource;

import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import app.AppContext;

/**
 * Resources and assets of the application, for code without a Context of its own.
 */
public class ResourceHelper {

    public static String getString(int id) {
        return AppContext.context.getString(id);
    }

    /** The string with its format arguments filled in. */
    public static String getString(int id, Object... args) {
        return AppContext.context.getString(id, args);
    }

    public static int getColor(int id) {
        return ContextCompat.getColor(AppContext.context, id);
    }

    public static Drawable getDrawable(int id) {
        return ContextCompat.getDrawable(AppContext.context, id);
    }

    /** The drawable of that name, or null when there is none. */
    public static Drawable getDrawable(String name) {
        int id = AppContext.context.getResources().getIdentifier(name, "drawable", AppContext.context.getPackageName());
        return id == 0 ? null : getDrawable(id);
    }

    /** A setting of the app: the manifest's application meta-data of that name, or null. */
    public static Object getConfig(String key) {
        try {
            Bundle data = AppContext.context.getPackageManager().getApplicationInfo(AppContext.context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            return data == null ? null : data.get(key);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** A number setting (see getConfig), 0 when it is not set. */
    public static int getIntConfig(String key) {
        Object value = getConfig(key);
        return value instanceof Integer ? (Integer) value : 0;
    }

    /**
     * The whole text of an asset file, read as UTF-8.
     */
    public static String readAsset(String name) {
        try (InputStream in = AppContext.context.getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException("asset " + name, e);
        }
    }

    /** The JSON text kept in an asset file. */
    public static String getJson(String name) {
        return readAsset(name);
    }
}
