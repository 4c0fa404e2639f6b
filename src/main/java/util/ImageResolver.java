package util;

import android.content.Context;

import app.AppContext;

/**
 * Creates objects from class names, such as the fragment a container screen is asked to host,
 * and finds drawables by name, such as the icons named in the mine tab's "app" asset.
 */
public class ImageResolver {

    /**
     * Returns a new instance made with the no-argument constructor, or null when the class is
     * missing or cannot be instantiated.
     */
    public static Object createInstance(String className) {
        try {
            return Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException | RuntimeException e) {
            return null;
        }
    }

    /** The app's drawable with the name, or 0 when there is none. */
    public static int getResId(String name) {
        Context context = AppContext.context;
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }
}
