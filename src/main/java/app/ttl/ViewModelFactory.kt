package app.ttl

import androidx.lifecycle.u_2
import api.client.ApiService
import app.network.ServiceCreator
import com.valviza.unblock.free.accelerator.top.AcceleratorApplication

/**
 * Each constant is a factory, and invoke builds a new object on every call. The two LIVE_
 * constants produce the same initial value.
 */
enum class ViewModelFactory() : () -> Any? {
    MAIN_VIEW_MODEL() {
        override fun invoke(): Any? {
            return (AcceleratorApplication.instance.serviceManager.creator as ServiceCreator).create(
                ApiService::class.java
            ) as ApiService
        }
    },
    LIVE_ZERO() {
        override fun invoke(): Any? {
            return u_2(0)
        }
    },
    LIVE_ZERO_DEFAULT() {
        override fun invoke(): Any? {
            return u_2(0)
        }
    }
}
