// Play services tasks under the short package the code names them by (J3.Task, J3.TaskCompletionSource).
package J3

typealias Task = com.google.android.gms.tasks.Task<Any?>

typealias TaskCompletionSource = com.google.android.gms.tasks.TaskCompletionSource<Any?>
