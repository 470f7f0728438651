/*
 * Holds replaceable global hooks for an rx Observable and Single pipeline. Each assembly method
 * passes the new object through the current hook and returns the hook's result, and reportError
 * sends errors to the current handler. The fields are volatile, so a hook replaced on one thread
 * is seen by the next call on any thread.
 */
package app.hooks;

import app.core.AppHelper;

import app.mapping.ObservableHookFunction;

import app.measurement.FlagProvider;

import app.transform.SingleHookFunction;

import rx.Observable;
import rx.Single;

public abstract class Hooks {
    public static volatile FlagProvider errorHandler = new FlagProvider(15);
    public static volatile SingleHookFunction singleHook = new SingleHookFunction(16);
    public static volatile AppHelper throwableHook = new AppHelper(16);
    public static volatile ObservableHookFunction scheduleHook = new ObservableHookFunction(15);

    public static Observable onObservableAssembly(Observable source) {
        return (Observable) scheduleHook.apply(source);
    }

    /** The subscribe action of a new Observable, as it is. */
    public static <T> Observable.OnSubscribe<T> onCreate(Observable.OnSubscribe<T> onSubscribe) {
        return onSubscribe;
    }

    /**
     * The handler is read once into a local, so one snapshot is used even if the field is swapped
     * meanwhile. If the handler throws, its exception is printed and passed to the current
     * thread's uncaught exception handler, and then the original error is passed too.
     */
    public static void reportError(Throwable th) {
        FlagProvider flagProvider = errorHandler;
        try {
            flagProvider.call(th);
        } catch (Throwable th2) {
            System.err.println("The onError handler threw an Exception. It shouldn't. => " + th2.getMessage());
            th2.printStackTrace();
            Thread currentThread = Thread.currentThread();
            currentThread.getUncaughtExceptionHandler().uncaughtException(currentThread, th2);
            Thread currentThread2 = Thread.currentThread();
            currentThread2.getUncaughtExceptionHandler().uncaughtException(currentThread2, th);
        }
    }

    public static Throwable onThrowableAssembly(Throwable th) {
        return (Throwable) throwableHook.call(th);
    }

    public static Single onSingleAssembly(Single singleSource) {
        return (Single) singleHook.apply(singleSource);
    }
}
