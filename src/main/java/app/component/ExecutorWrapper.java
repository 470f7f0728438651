/*
 * Passes every task unchanged to the wrapped executor; the stored kind has no effect on how tasks
 * are passed on.
 */
package app.component;

import java.util.concurrent.Executor;

/**
 * Runs tasks on the executor it wraps.
 */
public final class ExecutorWrapper implements Executor {
    public final Executor executor;
    public final int kind;

    public ExecutorWrapper(Executor executor, int kind) {
        this.executor = executor;
        this.kind = kind;
    }

    @Override
    public void execute(Runnable command) {
        executor.execute(command);
    }
}
