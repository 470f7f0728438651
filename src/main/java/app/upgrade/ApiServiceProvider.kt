/*
 * Supplies the version-update request as an Observable by taking the application's service manager
 * client, casting it to ServiceBinding and building ApiService through it.
 */
package app.upgrade

import app.api.ApiService
import app.net.ServiceBinding
import com.valviza.unblock.free.accelerator.top.AcceleratorApplication
import com.valviza.unblock.free.accelerator.top.repository.entities.http.VersionUpdateInfoBean
import rx.Observable

object ApiServiceProvider : Function0<Observable<VersionUpdateInfoBean>> {
    override fun invoke(): Observable<VersionUpdateInfoBean> {
      val binding=AcceleratorApplication.instance.serviceManager.client
      val binder=binding as ServiceBinding
        return binder.create(ApiService::class.java).checkVersionUpdate()
    }
}
