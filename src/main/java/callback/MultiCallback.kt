/*
 * Implements three callback interfaces in one class; each method casts target to what its callback
 * needs and acts, whichever interface the caller uses.
 */
package callback

import android.app.Activity
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import app.connect.ServerSelector
import app.user.StoreProvider
import app.vpn.VpnAdBootstrap
import com.valviza.unblock.free.accelerator.top.main.MainActivity
import rx.functions.Action1

/**
 * The main screen's callbacks, by kind: 14 pads the drawer clear of the status bar; 21 takes the
 * VPN consent screen's answer (granted: remembered, then the connect goes on; refused: back to
 * idle); 22 and 23 pass an Rx value on to the wrapped function.
 */
class MultiCallback(private val target: Any?, private val kind: Int) :
    OnApplyWindowInsetsListener, ActivityResultCallback<ActivityResult>, Action1<Any?> {

    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        // Only the top padding changes, set to the status-bar height; insets are returned
        // unconsumed so child views still receive them.
        val top = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top
        v.setPadding(v.paddingLeft, top, v.paddingRight, v.paddingBottom)
        return insets
    }

    override fun onActivityResult(result: ActivityResult) {
        // target must be MainActivity; a different object throws ClassCastException here.
        val activity = target as MainActivity
        if (result.resultCode == Activity.RESULT_OK) {
            // A missing token store skips saving, but the connect still goes ahead.
            StoreProvider.getTokenStore()?.encode("key_vpn_permission", true)
            // Ads are set up before connectVpn starts the connection.
            VpnAdBootstrap.initVpnAds()
            activity.connectVpn()
        } else {
            ServerSelector.setRequestState(0)
        }
    }

    /**
     * target must be a one-argument function; the value passes through unchanged.
     */
    override fun call(value: Any?) {
        @Suppress("UNCHECKED_CAST")
        (target as (Any?) -> Unit).invoke(value)
    }
}
