/*
 * Only stores the ad config and activity for the banner's item views; its own onPageClick is empty
 * and does nothing on a click.
 */
package app.adclick

import com.zhpan.bannerview.BannerViewPager

/**
 * The banner ads' click target: the ad config and the activity the clicked ad opens from. The
 * banner's item views handle the click (app.ui.home.ClickHandler kind 0) and read both from here.
 */
class TaskWaiter(@JvmField val adConfig: Any?, @JvmField val activity: Any?) : BannerViewPager.OnPageClickListener {
    override fun onPageClick(clickedView: android.view.View, position: Int) {}
}
