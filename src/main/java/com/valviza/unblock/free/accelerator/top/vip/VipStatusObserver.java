/*
 * Subscriber that takes a VIP status response and, on success, stores in the settings store under
 * IS_VIP whether the user is VIP, then logs the status and last flow. Completion and errors are
 * only logged through the view model's logger.
 */
package com.valviza.unblock.free.accelerator.top.vip;

import reactive.BaseSubscriber;

import com.tencent.mmkv.MMKV;
import com.valviza.unblock.free.accelerator.top.repository.entities.http.VipStatusBean;
import app.user.StoreProvider;

public final class VipStatusObserver extends BaseSubscriber {
    public final VipLoginViewModel viewModel;

    public VipStatusObserver(VipLoginViewModel viewModel2) {
        super();
        viewModel = viewModel2;
    }

    @Override
    public final void onCompleted() {
        viewModel.logger.info("onCompleted");
    }

    @Override
    public final void onError(Throwable th) {
        if (th != null) {
            viewModel.logger.info(th.getMessage());
        }
    }

    @Override
    public final void onNext(Object obj) {
        // Casts the emitted item, so an item of any other type throws ClassCastException.
        VipStatusBean vipStatusBean = (VipStatusBean) obj;
        if (vipStatusBean != null && vipStatusBean.isSuccess()) {
            Integer vipStatus;
            VipStatusBean.Result result = vipStatusBean.getResult();
            Long l = null;
            if (result != null) {
                vipStatus = result.getVipStatus();
            } else {
                vipStatus = null;
            }
            VipStatusBean.Result result2 = vipStatusBean.getResult();
            if (result2 != null) {
                l = result2.getLastFlow();
            }
            boolean isVip = false;
            // Only a status of exactly 1 counts as VIP; null, 0 or 2 all store false.
            if (vipStatus != null && vipStatus == 1) {
                isVip = true;
            }
            MMKV by = StoreProvider.getSettingsStore();
            // If the store is unavailable, the flag is not written, but the result is still
            // logged.
            if (by != null) {
                by.encode("IS_VIP", isVip);
            }
            viewModel.logger.warn("vipStatus : " + vipStatus + ", lastFlow : " + l);
        }
    }
}
