package views

import android.view.View

/** The views of the main screen's connect switch: its frame, body, animation, switch and status. */
class MergedBinding(
    @JvmField val switchFrame: View,
    @JvmField val switchBodyLayout: View,
    @JvmField val gif: View,
    @JvmField val mainSwitch: View,
    @JvmField val mainBody: View,
    @JvmField val statusSpace: View,
    @JvmField val statusText: View,
    @JvmField val kind: Int,
)
