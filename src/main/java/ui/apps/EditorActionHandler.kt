/*
 * Reacts to the keyboard's search action in an app-list search field. It hides the soft keyboard
 * and hands the typed text, upper-cased, to the activity's filterApps. The mode decides which
 * activity type the held activity is cast to.
 */
package ui.apps

import android.content.Context
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import com.valviza.unblock.free.accelerator.top.BaseFragmentActivity
import com.valviza.unblock.free.accelerator.top.proxyapp.ProxyAppActivity
import com.valviza.unblock.free.accelerator.top.startapp.StartAppActivity
import java.util.Locale

class EditorActionHandler(
    private val activity: BaseFragmentActivity,
    private val mode: Int // 0 = ProxyAppActivity, else StartAppActivity
) : TextView.OnEditorActionListener {

    override fun onEditorAction(view: TextView, actionId: Int, event: KeyEvent?): Boolean {
        return when (mode) {
            0 -> {
                // Throws ClassCastException if mode is 0 but the activity is not a
                // ProxyAppActivity.
                val appActivity = activity as ProxyAppActivity
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    (view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                        .toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS)
                    // Locale.ROOT makes upper-casing independent of the device language, so
                    // "chrome" always becomes "CHROME".
                    appActivity.filterApps(view.text.toString().uppercase(Locale.ROOT))
                    // Returning true marks the search action as handled. Any other action returns
                    // false and keeps its default handling.
                    true
                } else {
                    false
                }
            }
            else -> {
                // Every mode other than 0, for example 1, lands here and needs a StartAppActivity.
                val appActivity = activity as StartAppActivity
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    (view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                        .toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS)
                    appActivity.filterApps(view.text.toString().uppercase(Locale.ROOT))
                    true
                } else {
                    false
                }
            }
        }
    }
}
