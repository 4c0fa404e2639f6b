/*
 * Creates androidx Pools.Pool instances whose backing SynchronizedPool is wrapped so that an empty
 * pool creates objects through a Factory instead of returning null. Released objects pass through
 * a Resetter before being stored. For Poolable objects, the wrapper clears the ReleaseGuard flag
 * on acquire and sets it on release, so checkNotReleased throws when a released instance is still
 * used. create() gives Poolable types a reset that does nothing. The list pools clear each list as
 * it comes back.
 */
package app.pool;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.util.Pools;

import java.util.ArrayList;
import java.util.List;

public final class ObjectPools {

    /**
     * A single shared instance serves every type. getNoOpResetter's unchecked cast holds for any T
     * because reset ignores its argument.
     */
    @NonNull
    private static final Resetter<Object> noOpResetter = new Resetter<Object>() {
        @Override public void reset(@NonNull Object object) {
            // Do nothing.
        }
    };

    /**
     * Poolable objects get no reset of their own here. Their only state change on release is the
     * released flag that PoolWrapper sets.
     */
    @NonNull
    private static <T extends Poolable> Pools.Pool<T> withDefaultResetter(
            @NonNull Pools.Pool<T> pool,
            @NonNull Factory<T> factory) {
        return createPool(pool, factory, ObjectPools.<T>getNoOpResetter());
    }

    @NonNull
    private static <T> Pools.Pool<T> createPool(
            @NonNull Pools.Pool<T> pool,
            @NonNull Factory<T> factory,
            @NonNull Resetter<T> resetter) {
        return new PoolWrapper<>(pool, factory, resetter);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    private static <T> Resetter<T> getNoOpResetter() {
        return (Resetter<T>) noOpResetter;
    }

    @NonNull
    public static <T extends Poolable> Pools.Pool<T> create(
            int size,
            @NonNull Factory<T> factory) {
        // size caps how many idle instances are kept. The androidx pool constructor rejects a size
        // of zero or less with IllegalArgumentException.
        Pools.Pool<T> pool = new Pools.SynchronizedPool<>(size);
        return withDefaultResetter(pool, factory);
    }

    @NonNull
    public static <T> Pools.Pool<List<T>> createDefaultListPool() {
        // Keeps up to 20 idle lists.
        return createListPool(20);
    }

    @NonNull
    public static <T> Pools.Pool<List<T>> createListPool(int size) {
        return createPool(
                new Pools.SynchronizedPool<List<T>>(size), new Factory<List<T>>() {
                    @NonNull
                    @Override
                    public List<T> create() {
                        return new ArrayList<>();
                    }
                }, new Resetter<List<T>>() {
                    @Override
                    public void reset(@NonNull List<T> object) {
                        // Clearing gives the next acquirer an empty list. ArrayList.clear keeps
                        // the grown capacity for reuse.
                        object.clear();
                    }
                }
        );
    }

    ///////////////////////////////////////////
    ////////////////////////////// PoolWrapper
    ///////////////////////////////////////////

    private static final class PoolWrapper<T> implements Pools.Pool<T> {

        @NonNull
        private final Pools.Pool<T> pool;
        @NonNull
        private final Factory<T> factory;
        @NonNull
        private final Resetter<T> resetter;

        PoolWrapper(@NonNull Pools.Pool<T> pool, @NonNull Factory<T> factory,
                    @NonNull Resetter<T> resetter) {
            this.pool = pool;
            this.factory = factory;
            this.resetter = resetter;
        }

        @Override
        public T acquire() {
            // The backing pool returns null when it holds nothing, and only then is a new object
            // made. Objects created this way are not counted against size until they are released.
            T result = pool.acquire();
            if (result == null) {
                result = factory.create();

                // The message is built only when verbose logging is enabled for the FactoryPools
                // tag.
                if (Log.isLoggable("FactoryPools", Log.VERBOSE)) {
                    Log.v("FactoryPools", "Created new " + result.getClass());
                }
            }
            // Resetting the flag lets checkNotReleased pass again for a reused instance until its
            // next release.
            if (result instanceof Poolable) {
                ((Poolable) result).getStateHolder().setReleased(false);
            }
            return result;
        }

        /**
         * The flag is set and the object reset before the pool decides whether to keep it. When
         * the pool is already full, release returns false and the reset instance is simply not
         * kept. For example, with size 2 and two idle objects, a third release returns false.
         * Releasing an instance the pool already holds makes the androidx pool throw
         * IllegalStateException.
         */
        @Override
        public boolean release(@NonNull T instance) {
            if (instance instanceof Poolable) {
                ((Poolable) instance).getStateHolder().setReleased(true);
            }
            resetter.reset(instance);
            return pool.release(instance);
        }
    }

    ///////////////////////////////////////////
    ////////////////////////////// Interface
    ///////////////////////////////////////////

    /**
     * A factory interface for creating new objects to populate a {@link Pools.Pool}.
     */
    public interface Factory<T> {
        /**
         * Returns a new instance of a class to be used by a pool.
         */
        T create();
    }

    /**
     * An interface for cleaning up an object before it re-enters a {@link Pools.Pool}.
     */
    public interface Resetter<T> {
        /**
         * Clears any state in the given object so that it can be used again later.
         */
        void reset(@NonNull T object);
    }

    /**
     * An interface to allow classes with inheritance to return a different object for state
     * handling.
     */
    public interface Poolable {
        /**
         * Returns the {@link ReleaseGuard} associated with this instance.
         */
        @NonNull
        ReleaseGuard getStateHolder();
    }

}
