package click;

/**
 * Drops the second of two taps that come within half a second of each other.
 */
public class ClickGuard {

    private static final long INTERVAL = 500;
    private static long lastClick;

    public static boolean isFastClick() {
        long now = System.currentTimeMillis();
        boolean fast = now - lastClick < INTERVAL;
        lastClick = now;
        return fast;
    }
}
