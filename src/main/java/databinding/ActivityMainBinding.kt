package databinding

import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.navigation.NavigationView
import com.valviza.unblock.free.accelerator.top.repository.entities.http.AdConfigBean
import com.zhpan.bannerview.BannerViewPager
import views.MergedBinding

/** The views of the main screen's layout (activity_main), as MainActivity looks them up. */
class ActivityMainBinding(
    @JvmField val root: FrameLayout,
    @JvmField val bannerView: BannerViewPager<AdConfigBean.Result.AdBean>,
    @JvmField val include: LinearLayout,
    @JvmField val drawerLayout: DrawerLayout,
    @JvmField val contentLayout: FrameLayout,
    @JvmField val connectingLayout: FrameLayout,
    @JvmField val frameLayout: FrameLayout,
    @JvmField val trafficTipLayout: FrameLayout,
    @JvmField val messageIcon: ImageView,
    @JvmField val leftIcon: ImageView,
    @JvmField val iconView: ImageView,
    @JvmField val rightIcon: ImageView,
    @JvmField val imageView: ImageView,
    @JvmField val switchLayout: MergedBinding,
    @JvmField val vipLayout: LinearLayout,
    @JvmField val navigationView: NavigationView,
    @JvmField val trafficProgress: ProgressBar,
    @JvmField val idleLayout: RelativeLayout,
    @JvmField val connectingAdLayout: RelativeLayout,
    @JvmField val floatAdLayout: RelativeLayout,
    @JvmField val connectedAdLayout: RelativeLayout,
    @JvmField val limitSpeedLayout: RelativeLayout,
    @JvmField val optionLayout: RelativeLayout,
    @JvmField val toolLayout: RelativeLayout,
    @JvmField val speedNormalLayout: RelativeLayout,
    @JvmField val trafficLayout: RelativeLayout,
    @JvmField val menuRecyclerView: RecyclerView,
    @JvmField val connectSeekBar: SeekBar,
    @JvmField val connectingText: TextView,
    @JvmField val adHintText: TextView,
    @JvmField val adTipText: TextView,
    @JvmField val adLabelText: TextView,
    @JvmField val noticeText: TextView,
    @JvmField val textView: TextView,
    @JvmField val trafficUsedText: TextView,
    @JvmField val trafficHintText: TextView,
    @JvmField val moreTrafficText: TextView,
)
