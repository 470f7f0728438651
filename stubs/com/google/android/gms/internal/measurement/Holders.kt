// Stand-in for short-named Google Play services measurement internals (H1_2 holder, c_2 event, G2/s2 markers).
@file:Suppress("ClassName")

package com.google.android.gms.internal.measurement

/** Three-slot holder the code builds in several roles (API, binding, upload state). */
open class H1_2(@JvmField val u: Any?, @JvmField val v: Any?, @JvmField val w: Any?) {
    /** As a media service binder (u its Messenger): sends request [what] with [data], replies to [replyTo]. */
    @Throws(android.os.RemoteException::class)
    fun n(what: Int, data: android.os.Bundle?, replyTo: android.os.Messenger?) {
        val msg = android.os.Message.obtain(null, what, 1, 0)
        msg.data = data
        msg.replyTo = replyTo
        (u as android.os.Messenger).send(msg)
    }
}

/** A cloneable measurement event. */
class c_2 : Cloneable {
    public override fun clone(): Any = super.clone()
}

class G2
class s2
