/*
 * Packs two unrelated one-argument bodies into one function class and switches on caseId. Case 11
 * settles the about screen's state through its callback, and any other id marks saved apps in an
 * installed-apps list. The captured value's expected type depends on the case, so a mismatched id
 * and value fail at the cast.
 */
package app.dispatch

import com.belvetec.ang.dto.AppInfo
import com.belvetec.ang.dto.AppInfoBean
import com.google.android.gms.internal.measurement.H1_2
import com.valviza.unblock.free.accelerator.top.about.AboutUpdateCallback
import com.valviza.unblock.free.accelerator.top.about.AboutViewModel
import kotlin.jvm.internal.Lambda

/**
 * Shared one-argument function object: [caseId] selects the body, [value] is its captured argument.
 */
class DispatchLambda(
    @JvmField val value: Any?,
    @JvmField val caseId: Int,
) : Lambda<Any?>(1), (Any?) -> Any? {
    override fun invoke(arg: Any?): Any? {
        when (caseId) {
            11 -> {
                // A cancelled log upload ends like the other unfinished ones: state 5 unless the
                // state is 2, then 1.
                val holder = value as H1_2
                val viewModel = holder.v as AboutViewModel
                val callback = holder.w as AboutUpdateCallback
                // With state 3, setStateWithCallback gets 5 and then 1; with state 2 it gets only
                // 1. Either way, 1 is the last value passed.
                if (viewModel.state != 2) {
                    viewModel.setStateWithCallback(5, callback)
                }
                viewModel.setStateWithCallback(1, callback)
                return Unit
            }

            else -> {
                // The installed apps, each marked picked, under its saved type, when the saved
                // per-app list holds its package.
                @Suppress("UNCHECKED_CAST")
                val saved = value as List<AppInfoBean>
                @Suppress("UNCHECKED_CAST")
                val apps = arg as List<AppInfo?>?
                apps?.forEach { app ->
                    val entry = saved.firstOrNull { it.packageName == app?.packageName }
                    if (app != null && entry != null) {
                        app.isSelect = true
                        app.from = entry.from
                    }
                }
                // The same list is returned, changed in place; a null input gives null.
                return apps
            }
        }
    }
}
