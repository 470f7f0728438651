/*
 * Small callback objects for the main screen. Each one holds the MainActivity and forwards a
 * LiveData value or an event to one of its methods. The typealiases give other names to the
 * observer, layout-listener and idle-handler classes.
 */
package com.valviza.unblock.free.accelerator.top.main

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import app.connect.ServerSelector
import com.valviza.unblock.free.accelerator.top.repository.entities.http.AdConfigBean

/** The LiveData observer of the main screen, one branch per source (MainActivityObserver). */
typealias MainCallback = MainActivityObserver

/** Makes the floating ad box square once laid out. */
typealias MainGlobalLayoutListener = MainLayoutListener

/** Asks for the notification permission once the screen is idle. */
typealias MainIdleHandler = NotificationPermissionIdleHandler

/** A changed configuration: the views that depend on it are set again. */
class EventCallback(private val activity: MainActivity) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        // Only a Boolean true triggers a redraw; false, null and any other value are ignored.
        if (value == true) activity.updateVipLoginByConfig(null)
    }
}

/** A notice from the API: shown in the speed-limit bar. */
class NoticeCallback(private val activity: MainActivity) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        // toString lets a notice of any type through, while null leaves the current text in place.
        if (value != null) activity.mBinding.noticeText.text = value.toString()
    }
}

/** A new banner-ad config: the banner shows it. */
class AdConfigCallback(private val activity: MainActivity) : (Any?) -> Unit {
    /**
     * Null skips the banner; any non-null value is expected to be an AdConfigBean.Result.
     */
    override fun invoke(value: Any?) {
        (value as AdConfigBean.Result?)?.let { activity.showBannerAds(it) }
    }
}

/** A new speed-limit entry: the speed bars follow it while connected. */
class LimitSpeedCallback(private val activity: MainActivity) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        // The posted value is not read; only whether the VPN is active right now is passed on.
        activity.updateSpeedLimit(ServerSelector.isVpnActive())
    }
}

/** Swallows every touch (the connect progress bar only shows progress). */
class BlockTouchListener : View.OnTouchListener {
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View?, event: MotionEvent?): Boolean = true
}

/** The native ads' slot callbacks. */
object AdCallbacks {
    /**
     * Both callbacks do nothing and return Unit.
     */
    @JvmField
    val connectingAdCallback: () -> Any? = {}

    @JvmField
    val connectedAdCallback: () -> Any? = {}
}
