// Stand-in for Play Core's task listener adapter: kind 2 hands a task's result to a function.
package W5

import com.google.android.gms.tasks.OnSuccessListener

class ListenerAdapter(private val callback: Function1<*, *>, private val kind: Int) : OnSuccessListener<Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun onSuccess(result: Any?) {
        (callback as (Any?) -> Any?).invoke(result)
    }
}
