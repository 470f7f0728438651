/*
 * Names the Play services Task type and two callback shapes for chaining tasks.
 */
package app.tasks

import com.google.android.gms.tasks.Task as PlayTask

/** A Play services task. */
typealias Task = PlayTask<Any?>

/**
 * The same type again, under another name.
 */
typealias TaskImpl = PlayTask<Any?>

/** Runs after a task succeeded, on its result, and gives the next task. */
interface SuccessStep {
    fun proceed(o: Any?): Task
}

/** Runs when a task finished and gives what follows from it. */
interface TaskContinuation {
    fun then(task: Task): Any?
}
