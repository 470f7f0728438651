// The download listener pair SharedHelper's onComplete role is written against (no caller in the tree).
package G3

import java.io.IOException

interface ResponseListener {
    fun onComplete(url: String?, code: Int, e: IOException?, data: ByteArray?, headers: Map<*, *>?)
}

interface RequestDispatcher {
    fun dispatch(finished: Boolean, code: Int, e: IOException?, data: ByteArray?, url: String?, list: List<*>)
}
