package app.web

import android.view.View

/** Views of the web page fragment. */
class WebPageBinding(val root: View, val webView: Any?, val closeButton: Any?, kind: Int)
