package eventbus;

import org.greenrobot.eventbus.EventBus;

/**
 * Static wrappers; every call goes through EventBus.getDefault().
 */
public class EventBusUtil {
    public static void register(Object subscriber) {
        EventBus.getDefault().register(subscriber);
    }

    public static void unregister(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }

    public static void postEvent(EventMessage message) {
        EventBus.getDefault().post(message);
    }
}
