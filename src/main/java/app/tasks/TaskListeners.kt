package app.tasks

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.Task

/** A finished task, as a completion listener sees it. */
typealias TaskResult = Task<Any?>

/** Told when a task fails, with the reason. */
interface FailureListener : OnFailureListener

/** Told when a task finishes, whether it succeeded or not. */
interface CompleteListener : OnCompleteListener<Any?>
