/*
 * Handles the login request's reply. On success it stores the VIP token and user ID in the
 * settings store, signals the view model's LiveData so the activity closes, starts a VIP status
 * fetch and logs a sign-in event. A failure, whether an error, a rejected reply or a missing
 * token, is logged and reported with the user ID. Rejected replies and a missing token are also
 * shown as a toast.
 */
package com.valviza.unblock.free.accelerator.top.vip

import analytics.EventReporter
import android.app.Application
import android.widget.Toast
import com.alibaba.fastjson.JSONObject
import com.valviza.unblock.free.accelerator.top.repository.entities.http.VipLoginBean
import reactive.Subscriber
import app.user.StoreProvider

class VipLoginObserver(private val viewModel: VipLoginViewModel,
                       private val userId: String) : Subscriber<VipLoginBean>() {
    override fun onCompleted() {
        viewModel.logger.info("onCompleted")
    }

    override fun onError(e: Throwable?) {
        // A null throwable is ignored, and nothing is logged or reported.
        e?.let {
            viewModel.logger.info(it.message)
            EventReporter.reportLoginFailure(userId,it.message)
        }
    }

    override fun onNext(vipLoginBean: VipLoginBean?) {
        vipLoginBean?.let {
            if(vipLoginBean.isSuccess()){
                // A successful reply with a null token falls to the run branch below and is
                // treated as a failure.
                vipLoginBean.result?.vipToken?.let{
                    // If the settings store is null, nothing is saved, but the LiveData is still
                    // posted and the login still goes ahead.
                    StoreProvider.getSettingsStore()?.encode("VIP_TOKEN", it)
                    StoreProvider.getSettingsStore()?.encode("VIP_USER_ID", userId)
                    // postValue delivers to the activity's observer later on the main thread, so
                    // the store writes above have already run when the activity reacts.
                    viewModel.vipStatusLiveData.postValue(true)
                    viewModel.loginSuccessLiveData.postValue(true)
                    viewModel.fetchVipStatus()
                    val tracker = EventReporter.tracker
                    if (tracker != null) {
                        val params = JSONObject()
                        params.put("userId", userId)
                        params.put("isSuccess", true)
                        tracker.logEvent("sign-in", params)
                    }
                }?:run {
                    viewModel.logger.info("vip token is null")
                    Toast.makeText(viewModel.getApplication<Application>(), "vip token is null", Toast.LENGTH_LONG).show()
                    EventReporter.reportLoginFailure(userId,"vip token is null")
                }
            }else{
                viewModel.logger.info("login fail, retCode : ${vipLoginBean.retCode}, retMsg : ${vipLoginBean.retMsg}")
                // The server's retMsg is shown as the toast text exactly as received.
                Toast.makeText(viewModel.getApplication<Application>(), vipLoginBean.retMsg, Toast.LENGTH_LONG).show()
                EventReporter.reportLoginFailure(userId,vipLoginBean.retMsg)
            }
        }
    }

}
