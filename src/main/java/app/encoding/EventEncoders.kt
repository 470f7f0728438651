/*
 * One shared Gson-backed encoder; encode turns any value, null included, into a JSON string.
 */
package app.encoding

import com.google.gson.Gson

/** Encoders of the events sent to the backend. */
object EventEncoders {
    /** Writes an event as JSON, its fields by name. */
    @JvmField
    val ENCODER = JsonEncoder(Gson())

    class JsonEncoder(private val gson: Gson) {
        fun encode(value: Any?): String = gson.toJson(value)
    }
}
