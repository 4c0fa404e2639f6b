/*
 * Holds global hooks that can replace or wrap RxJava schedulers. initScheduler builds a scheduler
 * from a Callable, either directly or through initHandler when one is set, and rejects a null
 * result. decorateScheduler passes a scheduler through schedulerHandler when one is set and
 * otherwise returns it as is. Both handlers live in volatile static fields that any thread may
 * set. Each method reads its field once into a local, so the null check and the call see the same
 * handler.
 */
package app.schedulers;

import java.util.Objects;
import java.util.concurrent.Callable;

import io.reactivex.functions.Function;

import io.reactivex.exceptions.Exceptions;

import io.reactivex.Scheduler;

/**
 * Scheduler 的钩子处理
 *
 */

public final class SchedulerHooks {
    /**
     * volatile so that a handler set on one thread is seen by schedulers built on any other.
     */
    private static volatile Function<Callable<Scheduler>, Scheduler> initHandler;
    private static volatile Function<Scheduler, Scheduler> schedulerHandler;

    /** A null handler removes it. */
    public static void setInitHandler(Function<Callable<Scheduler>, Scheduler> handler) {
        initHandler = handler;
    }

    public static void setSchedulerHandler(Function<Scheduler, Scheduler> handler) {
        schedulerHandler = handler;
    }


    /**
     * Exceptions.propagate rethrows RuntimeExceptions and Errors unchanged and wraps checked
     * exceptions in a RuntimeException. Callers therefore never declare checked exceptions.
     */
    static <T, R> R applyHandler(Function<T, R> f, T x) {
        try {
            return f.apply(x);
        } catch (Throwable ex) {
            throw Exceptions.propagate(ex);
        }
    }

    /**
     * The handler receives the Callable itself, so it may call it, ignore it or wrap its result. A
     * null return becomes a NullPointerException.
     */
    static Scheduler applyInitHandler(Function<Callable<Scheduler>, Scheduler> f, Callable<Scheduler> s) {
        final Scheduler scheduler = applyHandler(f ,s);
        if(scheduler == null){
            throw new NullPointerException("Scheduler Callable returned null");
        }
        return scheduler;
    }

    /**
     * The NullPointerException thrown inside the try is caught and passed through propagate, which
     * rethrows it unchanged.
     */
    static Scheduler invokeCallable(Callable<Scheduler> s) {
        try {
            Scheduler scheduler = s.call();
            if(scheduler == null){
                throw new NullPointerException("Scheduler Callable returned null");
            }
            return scheduler;
        } catch (Throwable ex) {
            throw Exceptions.propagate(ex);
        }
    }

    public static Scheduler initScheduler(Callable<Scheduler> s) {
        Objects.requireNonNull(s, "scheduler == null");
        Function<Callable<Scheduler>, Scheduler> f = initHandler;
        if(f == null){
            return invokeCallable(s);
        }
        return applyInitHandler(f, s);
    }

    /**
     * With no handler set, the same instance comes back.
     */
    public static Scheduler decorateScheduler(Scheduler s) {
        Objects.requireNonNull(s, "scheduler == null");
        Function<Scheduler, Scheduler> f = schedulerHandler;
        if(f == null){
            return s;
        }
        return applyHandler(f, s);
    }

}
