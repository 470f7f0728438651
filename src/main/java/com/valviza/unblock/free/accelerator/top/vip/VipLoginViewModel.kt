/*
 * Holds the login screen's network calls and the LiveData shared by the activity and the reply
 * observer. login builds the request URL from the API config's base URL and login endpoint and
 * sends the reply to VipLoginObserver. After a successful login, that observer calls
 * fetchVipStatus, whose reply goes to VipStatusObserver.
 */
package com.valviza.unblock.free.accelerator.top.vip

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import api.client.ApiConfig
import api.client.ApiClient
import com.valviza.unblock.free.accelerator.top.AcceleratorApplication
import com.valviza.unblock.free.accelerator.top.repository.entities.http.VipLoginBean
import com.valviza.unblock.free.accelerator.top.repository.entities.http.VipStatusBean
import app.logging.Logger
import api.client.ApiService
import schedulers.MainScheduler
import services.ServiceManager

class VipLoginViewModel(application: Application) : AndroidViewModel(application){

    @JvmField
    val logger = Logger(VipLoginViewModel::class.java.name)

    /**
     * Resolved on first use from the application's service manager, so nothing is looked up until
     * login or fetchVipStatus runs. The cast throws if the registered manager has another type.
     */
    val repository : ApiClient by lazy {
        (AcceleratorApplication.instance.appContainer.serviceManager as ServiceManager)
            .getService(ApiService::class.java).createApiClient()
    }
    /**
     * The login observer posts true here on success, and the activity finishes when it sees true.
     */
    val vipStatusLiveData: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }
    val loginSuccessLiveData: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }

    /**
     * Uses the status endpoint with no user parameters and, unlike login, sets no schedulers.
     */
    fun fetchVipStatus() {
        val apiConfig = repository.api as ApiConfig
        repository.createRequest(VipStatusBean::class.java,apiConfig.getBaseUrl() + apiConfig.queryStatusEndpoint.url)
            .subscribe(VipStatusObserver(this))
    }

    fun login(userId: String, password: String) {
        val apiConfig = repository.api as ApiConfig
        // The user ID and password are passed to withParameter to build the login endpoint, which
        // is then appended to the base URL.
        repository.createRequest(VipLoginBean::class.java,apiConfig.getBaseUrl() + apiConfig.loginEndpoint.withParameter(userId, password))
            .subscribeOn(MainScheduler.mainThread())
            .observeOn(MainScheduler.mainThread()) // the reply's toast needs the main thread
            .subscribe(VipLoginObserver(this,userId))
    }

}
