package androidx.appcompat.widget

import android.text.Editable
import android.text.TextWatcher
import com.valviza.unblock.free.accelerator.top.proxyapp.ProxyAppActivity
import java.util.Locale

/** Text watcher: kind 3 filters the per-app proxy list as the search text changes. */
class d0(private val target: Any, private val kind: Int) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        (target as ProxyAppActivity).filterApps(s.toString().uppercase(Locale.ROOT))
    }
}
