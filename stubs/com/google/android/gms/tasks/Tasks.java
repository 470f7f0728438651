// Stand-in for Google Play services Tasks (already finished tasks, and one that finishes once all given tasks have).
package com.google.android.gms.tasks;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class Tasks {
    public static <T> Task<T> forResult(T result) {
        return new Task<>(result, null);
    }

    public static <T> Task<T> forException(Exception e) {
        return new Task<>(null, e);
    }

    /** Succeeds once every task has succeeded; fails with the first failure once all have finished. */
    public static Task<Void> whenAll(Collection<? extends Task<?>> tasks) {
        if (tasks.isEmpty()) return forResult(null);
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        List<Task<?>> all = new ArrayList<>(tasks);
        int[] left = {all.size()};
        for (Task<?> task : all) {
            task.addOnCompleteListener(done -> {
                synchronized (left) {
                    if (--left[0] > 0) return;
                }
                for (Task<?> t : all) {
                    if (!t.isSuccessful()) {
                        // Fails with this task's own exception, unlike Play services, which fails
                        // with an ExecutionException that counts the failed tasks.
                        source.setException(t.getException());
                        return;
                    }
                }
                source.setResult(null);
            });
        }
        return source.getTask();
    }
}
