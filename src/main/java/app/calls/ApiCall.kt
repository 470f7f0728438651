/*
 * A mutable description of one API call. It is made either empty with defaults, or by taking a
 * builder's remote call and setting the other fields from arguments.
 */
package app.calls

import com.google.android.gms.common.Feature

/** One call to a Play services API: its method key, the features it needs, auto-resolve, and the remote call. */
class ApiCall() {
    @JvmField var methodKey: Int = 0
    @JvmField var features: Array<Feature>? = null
    @JvmField var autoResolve: Boolean = true
    @JvmField var remoteCall: Any? = null

    /** A call built from a builder's remote call and the given fields. */
    constructor(builder: ApiCall, features: Array<Feature>?, autoResolve: Boolean, methodKey: Int) : this() {
        // Only remoteCall is taken from the builder; its features, autoResolve and methodKey are
        // replaced by the arguments.
        this.remoteCall = builder.remoteCall
        this.features = features
        this.autoResolve = autoResolve
        this.methodKey = methodKey
    }
}
