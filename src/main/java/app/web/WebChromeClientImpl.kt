/*
 * Writes each received title into a TextView found through target, after the default
 * WebChromeClient handling.
 */
package app.web

import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.TextView
import app.ui.terms.SimpleWebViewDialog
import titlebar.TitleBarBinding

/** Shows the page title: 0 in the web page screen's title bar, 1 in the agreement web dialog. */
class WebChromeClientImpl(private val kind: Int, private val target: Any) : WebChromeClient() {
    override fun onReceivedTitle(view: WebView?, title: String?) {
        super.onReceivedTitle(view, title)
        // Kind 0 reaches the title through fragment, activity and binding, and any missing link
        // leaves it unset; any other kind reads the dialog's titleView.
        val titleView = when (kind) {
            0 -> ((target as WebPageFragment).webPageActivity?.binding?.v as TitleBarBinding?)?.title
            else -> (target as SimpleWebViewDialog).titleView
        } as TextView?
        titleView?.text = title
    }
}
