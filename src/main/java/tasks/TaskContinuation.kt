package tasks

/** A step run on a finished Play services task. */
typealias TaskContinuation = app.tasks.TaskContinuation

/** A Play services task. */
typealias TaskHandle = app.tasks.TaskHandle
