package com.valviza.unblock.free.accelerator.top.about

import com.google.android.play.core.appupdate.a_2
import com.valviza.unblock.free.accelerator.top.BaseFragmentActivity
import androidx.lifecycle.MutableLiveData

class UpdateResultHandler(
    val helper: SharedHelper,
    val allowResume: Boolean,
    val activity: BaseFragmentActivity?
) : Function1<a_2, Unit> {
    /**
     * The result is always set on helper.second. Resuming happens only when value.b is 2 and
     * allowResume is set.
     */
    override fun invoke(value: a_2) {
        (helper.second as MutableLiveData<Any?>).value = value
        helper.logger.warn("checkVersionUpdate state=" + value.b + ":versionCode" + value.a)
        if (value.b == 2 && allowResume) {
            helper.startUpdate(activity!!)
        }
    }
}
