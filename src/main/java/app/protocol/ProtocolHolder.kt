/*
 * Holds the install channel's store object and opens the app's page, either through that store or
 * through a plain view intent on the share link. One instance is made from ClientFactory.instance
 * on first use and reached through the companion.
 */
package app.protocol

import android.app.Activity
import android.content.Intent
import android.net.Uri
import app.core.AppHelper
import app.ttl.SystemUtil

/**
 * The channel's store and share handler, made by ClientFactory from the channel id: on the Play
 * channel (AppHelper) the update opens the Play Store listing, elsewhere the app's page.
 */
class ProtocolHolder {
    /**
     * The store object; open only uses it when it is an AppHelper.
     */
    var value: Any? = null

    /**
     * provider and handler both return this same holder.
     */
    val provider: ProtocolHolder
        get() = this

    val handler: ProtocolHolder
        get() = this

    /**
     * Gives empty text when SystemUtil has no link.
     */
    fun getShareLink(): String = SystemUtil.getShareLink() ?: ""

    fun open(activity: Activity) {
        val store = value
        if (store is AppHelper) {
            store.openStore(activity)
        } else {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(getShareLink())))
        }
    }

    companion object {
        /** The handler of this install's channel, made once on first use. */
        @JvmStatic
        val instanceHolder: Lazy<ProtocolHolder> = lazy(ClientFactory.instance)

        /**
         * The first read runs the lazy initializer; later reads return the same holder.
         */
        @JvmStatic
        val instance: ProtocolHolder
            get() = instanceHolder.value
    }
}

/**
 * ProtocolConfig and ProtocolService are other names for this same class.
 */
typealias ProtocolConfig = ProtocolHolder

typealias ProtocolService = ProtocolHolder
