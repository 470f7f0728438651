/*
 * Global-layout callback that makes the floating ad container square by setting its width to its
 * measured height.
 */
package com.valviza.unblock.free.accelerator.top.main

import android.view.ViewTreeObserver

/**
 * 布局完成后把悬浮容器的宽度调整为与其高度相同
 */
class MainLayoutListener(
    activity1: MainActivity,
    ) : ViewTreeObserver.OnGlobalLayoutListener {
    val activity: MainActivity = activity1

    override fun onGlobalLayout() {
        // A content height of 0 means layout has not produced real sizes yet, so nothing is
        // changed.
        if (this.activity.mBinding.contentLayout.measuredHeight != 0) {
            val mFloatLayoutParams =
                this.activity.mBinding.floatAdLayout.layoutParams
            // The width is only reassigned when it differs. Setting layoutParams triggers another
            // layout pass, and the equality check stops the adjustments from repeating.
            if (this.activity.mBinding.floatAdLayout
                    .measuredWidth != this.activity.mBinding.floatAdLayout
                    .measuredHeight
            ) {
                mFloatLayoutParams.width = this.activity.mBinding.floatAdLayout
                    .measuredHeight
                this.activity.mBinding.floatAdLayout.layoutParams =
                    mFloatLayoutParams
            }
        }
    }
}
