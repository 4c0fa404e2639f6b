package eventbus;

import p9.c;

/**
 * Static wrappers; every call goes through the object returned by c.c().
 */
public class EventBusUtil {
    public static void register(Object subscriber) {
        c.c().o(subscriber);
    }

    public static void unregister(Object subscriber) {
        c.c().q(subscriber);
    }

    public static void postEvent(EventMessage message) {
        c.c().k(message);
    }
}
