package util;

/**
 * Creates objects from class names, such as the fragment a container screen is asked to host.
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
}
