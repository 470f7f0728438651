/*
 * Receives the found apps as an untyped value and pushes the first into connectInfoLiveData and
 * the second into connectResultLiveData.
 */
package viewmodel

import com.belvetec.ang.dto.AppInfo
import com.valviza.unblock.free.accelerator.top.main.MainViewModel

/** Hands the apps found after a connect to the main model: the first and second app icons. */
class ModelCallback(private val model: MainViewModel, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        @Suppress("UNCHECKED_CAST")
        val apps = value as List<AppInfo>? ?: return
        apps.getOrNull(0)?.let { model.connectInfoLiveData.value = it }
        apps.getOrNull(1)?.let { model.connectResultLiveData.value = it }
    }
}
