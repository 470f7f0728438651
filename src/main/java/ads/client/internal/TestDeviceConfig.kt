/*
 * Holds the mutable settings an ad request is built from; both collections start empty and are
 * filled by callers.
 */
package ads.client.internal

import android.os.Bundle

/** What an ad request carries: network extras keyed by adapter class, and the test device ids. */
class TestDeviceConfig {
    @JvmField
    val extras: Bundle = Bundle()

    @JvmField
    val testDeviceIds: HashSet<String> = HashSet()
}
