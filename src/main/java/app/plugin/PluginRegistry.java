package app.plugin;

import java.util.ArrayList;
import java.util.List;

/**
 * Plugins registered at start-up, found again by their class.
 */
public class PluginRegistry {

    private static final List<Object> plugins = new ArrayList<>();

    public static synchronized void register(Object plugin) {
        plugins.add(plugin);
    }

    /** The first registered plugin of that class, or null. */
    public static synchronized <T> T get(Class<T> type) {
        for (Object plugin : plugins) {
            if (type.isInstance(plugin)) {
                return type.cast(plugin);
            }
        }
        return null;
    }
}
