/*
 * Adapts banner-load callbacks to one view slot: a loaded ad replaces whatever the slot held and
 * is shown, while a failure hides the slot.
 */
package adview

import android.view.View
import android.view.ViewGroup
import app.ads2.BannerListener

/** Puts a loaded banner into its slot on the main screen, then runs the slot's callback. */
class ListenerAdapter(private val slot: ViewGroup, private val callback: (() -> Any?)?) : BannerListener {
    override fun onLoaded(adView: View) {
        slot.removeAllViews()
        slot.addView(adView)
        slot.visibility = View.VISIBLE
        callback?.invoke()
    }

    override fun onFailed(code: Int, message: String?) {
        // GONE rather than INVISIBLE, so the empty slot takes no layout space.
        slot.visibility = View.GONE
    }
}
