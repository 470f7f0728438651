// Stand-in for Play Core's logger: formats the message and writes it to the log as an error.
package I0

import android.util.Log
import java.util.Locale

object PlayLogger {
    @JvmStatic
    fun log(tag: String, format: String, args: Array<Any?>) {
        Log.e(tag, String.format(Locale.US, format, *args))
    }
}
