/*
 * An enum whose constants act as zero-argument factories: one returns the config manager, and two
 * each return a new MutableLiveData starting at 0.
 */
package app.ttl

import androidx.lifecycle.MutableLiveData
import com.valviza.unblock.free.accelerator.top.main.ApiRequests

enum class ViewModelFactory() : () -> Any? {
    CONFIG_MANAGER() {
        override fun invoke(): Any? {
            // The config service the startup config reply is written to.
            return ApiRequests.getConfigManager()
        }
    },
    LIVE_ZERO() {
        override fun invoke(): Any? {
            // A new instance is created on each call, so callers never share state.
            return MutableLiveData(0)
        }
    },
    LIVE_ZERO_DEFAULT() {
        override fun invoke(): Any? {
            return MutableLiveData(0)
        }
    }
}
