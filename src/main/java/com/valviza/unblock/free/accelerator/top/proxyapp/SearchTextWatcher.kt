/*
 * Feeds each finished edit of the search box to ProxyAppActivity.filterApps. Only afterTextChanged
 * acts; the other two callbacks are left empty.
 */
package com.valviza.unblock.free.accelerator.top.proxyapp

import android.text.Editable
import android.text.TextWatcher
import java.util.Locale

/** Filters the per-app proxy list as the search text changes. */
class SearchTextWatcher(private val activity: ProxyAppActivity) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        // Upper-cases with Locale.ROOT, so the text matches however the user typed it and whatever
        // the device locale.
        activity.filterApps(s.toString().uppercase(Locale.ROOT))
    }
}
