/*
 * Returning false for every request makes the WebView load each link itself rather than passing it
 * to another app.
 */
package app.webview

import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

/** Keeps the agreement pages' links inside their web view. */
class WebViewClientWrapper(private val owner: Any, kind: Int) : WebViewClient() {
    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean = false
}
