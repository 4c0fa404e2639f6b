package app.pool;

import androidx.annotation.NonNull;

/**
 * Holds and verifies object access state.
 *
 */
public abstract class ReleaseGuard {

    /**
     * The private constructor means only the nested class can extend ReleaseGuard.
     */
    private ReleaseGuard() {
        // Prevent instantiation.
    }

    @NonNull
    public static ReleaseGuard create() {
        return new DefaultReleaseGuard();
    }

    // Intentionally package private.
    abstract void setReleased(boolean isReleased);

    /** Throws if this object has been released. */
    public abstract void checkNotReleased();

    private static class DefaultReleaseGuard extends ReleaseGuard {

        /**
         * volatile, so a release on one thread is seen by checkNotReleased on another.
         */
        private volatile boolean isReleased;

        DefaultReleaseGuard() {
            // Prevent outside instantiation.
        }

        @Override
        public void setReleased(boolean isReleased) {
            this.isReleased = isReleased;
        }

        @Override
        public void checkNotReleased() {
            if (isReleased) {
                throw new IllegalStateException("Already released");
            }
        }
    }
}
