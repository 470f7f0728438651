/*
 * Exposes send to page JavaScript through @JavascriptInterface. Each call goes straight to the
 * BridgeHelper with the handler name, the data and the callback id, and returns whatever the
 * helper returns.
 */
package app.jsbridge

import android.webkit.JavascriptInterface
import com.github.lzyzsd.jsbridge.BridgeWebView

/** The "android" object of the web pages: a page's call runs the named bridge handler and gets its answer back. */
class JsBridgeInterface(private val bridgeHelper: BridgeWebView.BridgeHelper) {
    @JavascriptInterface
    fun send(handlerName: String, data: String?, callbackId: String?) = bridgeHelper.handle(handlerName, data, callbackId)
}
