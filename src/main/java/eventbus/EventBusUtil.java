package eventbus;

import org.greenrobot.eventbus.EventBus;

/**
 * Static wrappers; every call goes through EventBus.getDefault().
 */
public class EventBusUtil {
    /**
     * Fragments register each time their view is made and unregister when destroyed, so a
     * subscriber already registered (its view made again) is left as it is.
     */
    public static void register(Object subscriber) {
        if (!EventBus.getDefault().isRegistered(subscriber)) EventBus.getDefault().register(subscriber);
    }

    public static void unregister(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }

    public static void postEvent(EventMessage message) {
        EventBus.getDefault().post(message);
    }
}
