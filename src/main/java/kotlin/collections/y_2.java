package kotlin.collections;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** Outlined task helpers: finished tasks, and a task that finishes once all given tasks have. */
public final class y_2 {
    private y_2() {
    }

    public static <T> Task<T> m(T result) {
        return Tasks.forResult(result);
    }

    public static <T> Task<T> l(Exception e) {
        return Tasks.forException(e);
    }

    /** Succeeds with null once every task has succeeded; fails with the first failure once all have finished. */
    public static <T> Task<T> E(Collection<? extends Task<?>> tasks) {
        if (tasks.isEmpty()) return Tasks.forResult(null);
        TaskCompletionSource<T> source = new TaskCompletionSource<>();
        List<Task<?>> all = new ArrayList<>(tasks);
        int[] left = {all.size()};
        for (Task<?> task : all) {
            task.addOnCompleteListener(done -> {
                synchronized (left) {
                    if (--left[0] > 0) return;
                }
                for (Task<?> t : all) {
                    if (!t.isSuccessful()) {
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
