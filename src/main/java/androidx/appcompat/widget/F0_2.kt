/*
 * Works as a fluent builder: callers set the untyped fields, b sets the status and returns the
 * same object for chaining, and a checks the fields and casts them into an InstallationEntry.
 */
package androidx.appcompat.widget

import com.google.firebase.installations.local.PersistedInstallation
import installations.persistence.InstallationEntry

/** Plain field holder (the VIP login screen's views; installation entry builder fields). */
class F0_2 {
    @JvmField var c: Any? = null
    @JvmField var v: Any? = null
    @JvmField var w: Any? = null
    @JvmField var x: Any? = null
    @JvmField var y: Any? = null
    @JvmField var z: Any? = null
    @JvmField var B: Any? = null

    /** Sets the installation entry's registration status. */
    fun b(status: PersistedInstallation.RegistrationStatus): F0_2 {
        v = status
        return this
    }

    /** Builds the installation entry from the fields; the status and both times are required. */
    fun a(): InstallationEntry {
        // Collects every missing required name before failing, so one message lists them all; for
        // example, with the status and expiry unset, check throws IllegalStateException reading
        // "Missing required properties: registrationStatus expiresInSecs".
        var missing = ""
        if (v == null) missing += " registrationStatus"
        if (y == null) missing += " expiresInSecs"
        if (z == null) missing += " tokenCreationEpochInSecs"
        check(missing.isEmpty()) { "Missing required properties:$missing" }
        // The casts take the fields in constructor order; c, w, x and B may stay null, and a field
        // holding the wrong type fails here with ClassCastException.
        return InstallationEntry(c as String?, v as PersistedInstallation.RegistrationStatus, w as String?, x as String?, y as Long, z as Long, B as String?)
    }
}
