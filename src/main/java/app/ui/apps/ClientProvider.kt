/*
 * Creates an API service on each call from the application's service factory; a factory of another
 * type throws ClassCastException.
 */
package app.ui.apps

import api.client.ApiService
import app.network.ServiceFactory
import com.valviza.unblock.free.accelerator.top.AcceleratorApplication

object ClientProvider : () -> ApiService {
    override fun invoke(): ApiService {
        val factory = AcceleratorApplication.instance.serviceManager.serviceFactory as ServiceFactory

        return factory.create(ApiService::class.java) as ApiService
    }
}
