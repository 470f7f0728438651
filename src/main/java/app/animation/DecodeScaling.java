/*
 * Holds process-wide animation decoding state in static fields and adjusts a resize level. Loading
 * the class creates three counters at zero, a concurrent map and a lazily built worker Handler,
 * then posts the two tasks to that handler. adjustLevel moves ResizeState.level by a delta, clamps
 * it twice, and notifies the state's listener only when the value changed.
 */
package app.animation;

import android.os.Handler;

import app.lazy.LazyHolder;
import app.render.ResizeState;
import app.render.ViewState;
import app.task.RunnableTask;
import app.util.LazyFactory;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class DecodeScaling {

    public static final AtomicInteger successCount;

    public static final AtomicInteger nearestCount;

    public static final AtomicInteger missingCount;

    public static final ConcurrentHashMap entries;

    public static final LazyHolder workerHandler;

    public static final RunnableTask initialTask;

    public static final RunnableTask followingTask;

    static {
        AtomicInteger successCounter = new AtomicInteger(0);
        successCount = successCounter;
        AtomicInteger nearestCounter = new AtomicInteger(0);
        nearestCount = nearestCounter;
        AtomicInteger missingCounter = new AtomicInteger(0);
        missingCount = missingCounter;
        ConcurrentHashMap concurrentHashMap = new ConcurrentHashMap();
        entries = concurrentHashMap;
        // Reading getValue() below forces the HandlerFactory(0) supplier to run, so loading this
        // class starts the worker thread.
        LazyHolder handlerHolder = LazyFactory.lazy(new HandlerFactory(0));
        workerHandler = handlerHolder;
        RunnableTask runnableTask = new RunnableTask(1);
        initialTask = runnableTask;
        RunnableTask runnableTask2 = new RunnableTask(2);
        // Both tasks are posted to the same looper, so initialTask runs before followingTask.
        followingTask = runnableTask2;
        ((Handler) handlerHolder.getValue()).post(runnableTask);
        ((Handler) handlerHolder.getValue()).post(runnableTask2);
    }

    /**
     * Moves resizeState.level by delta within bounds derived from ownerIndex (the owner's index when the view state was made), and tells the listener
     * only on change.
     */
    public static void adjustLevel(ViewState viewState, int delta) {
        // the level may not drop below half of ownerIndex, and never below one
        int lowerBound = (int) (viewState.ownerIndex * 0.5f);
        if (lowerBound < 1.0f) {
            lowerBound = 1;
        }
        ResizeState resizeState = viewState.owner;
        // Example: ownerIndex 10 gives lowerBound 5; a level of 6 with delta -3 gives 3, which is
        // clamped up to 5; that differs from 6, so the update goes ahead.
        int clamped = kotlin.ranges.RangesKt.coerceIn(delta + resizeState.level, lowerBound, viewState.ownerIndex);
        int currentLevel = resizeState.level;
        if (clamped == currentLevel || clamped == currentLevel) {
            return;
        }
        // A second clamp keeps the stored level within 1 to levelLimit even when ownerIndex is
        // larger than levelLimit.
        resizeState.level = kotlin.ranges.RangesKt.coerceIn(clamped, 1, resizeState.levelLimit);
        // With a null listener the new level is still stored, but nothing is notified.
        LevelListener listener = resizeState.listener();
        if (listener == null) {
            return;
        }
        listener.onLevelChanged(resizeState.level);
    }
}
