// Stand-in for a library callback that takes a Bundle.
package state

import android.os.Bundle

interface BundleReceiver {
    fun receive(bundle: Bundle?)
}
