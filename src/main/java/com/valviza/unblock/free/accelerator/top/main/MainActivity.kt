/*
 * Main screen of the VPN client. onCreate builds the views by hand from an inflated layout, fills
 * the side drawer and then subscribes to shared LiveData held by InitMainHttp, V2RayConnectHelper
 * and the view models. updateConnectState is the centre: it redraws the switch, status text and
 * layouts for connection states 0, 1 and 3, and starts the timeouts and observers each state
 * needs. handleConnectAction starts or stops a connection, asking for the VPN permission when
 * needed, and connectVpn then picks a server. Traffic, speed-limit, VIP-login, banner-ad and
 * rating-prompt views are refreshed from key-value stores and server config as their data arrives.
 * Many observers are removed before they are added again, so repeated calls do not stack them.
 */
package com.valviza.unblock.free.accelerator.top.main

import app.adconfig.AdLoaderRegistry as AdLoaders
import app.adconfig.AdConfigManager as AdManager
import app.vpn.VpnAdBootstrap
import adview.ListenerAdapter
import app.analytics.AnalyticsReporter
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Application
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.net.VpnService
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.Space
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.webkit.internal.WebViewFeatureInternal
import bus.RxBus
import callback.MultiCallback
import app.adclick.TaskWaiter
import app.ui.home.AdBannerAdapter
import com.accelerator.top.ad.AdType
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView
import com.google.android.material.navigation.NavigationView
import com.google.gson.Gson
import com.valviza.unblock.free.accelerator.top.AcceleratorApplication
import com.valviza.unblock.free.accelerator.top.BaseFragmentActivity
import com.valviza.unblock.free.accelerator.top.firebase.crashlytics.CrashlyticsNative
import com.valviza.unblock.free.accelerator.top.repository.entities.http.AdConfigBean
import com.valviza.unblock.free.accelerator.top.repository.entities.http.LimitSpeedBean
import com.valviza.unblock.free.accelerator.top.repository.entities.http.MessageListBean
import com.valviza.unblock.free.accelerator.top.repository.entities.http.UserBean
import com.valviza.unblock.free.accelerator.top.repository.entities.http.VersionUpdateInfoBean
import com.valviza.unblock.free.accelerator.top.splash.SplashActivity
import com.valviza.unblock.free.accelerator.top.vip.VipLoginActivity
import com.valviza.unblock.free.accelerator.top.vip.VipLoginViewModel
import com.valviza.unblock.free.accelerator.top.web.WebPageActivity
import com.belvetec.ang.dto.ReduceFlowEntry
import com.belvetec.ang.dto.VipAccount
import com.belvetec.ang.service.V2RayServiceManager
import com.zhpan.bannerview.BannerViewPager
import databinding.ActivityMainBinding
import app.dialog.SimpleDialogFragment as ForbiddenDialog
import app.dialog.TrafficDialogFragment as TrafficDayDialog
import app.dns.DnsUtils
import event.AdInitEvent
import api.client.ApiConfig
import androidx.core.view.ViewCompat as InsetsCompat
import app.logging.Logger
import app.reflect2.ViewBinderHelper as ViewLookup
import app.wrapper.TaggedDelegate as MenuClickCallback
import app.logs.MidManager
import app.notify.NotificationHelper
import praise.PraiseManager
import compat.ReceiverCompat
import app.report.EventReporter
import rx.android.schedulers.AndroidSchedulers
import rx.internal.util.InternalObservableUtils
import rx.schedulers.Schedulers
import app.user.ServerConfigProvider
import app.protocol.ProtocolConfig
import app.user.StoreProvider
import app.user.UserCache
import app.traffic.TrafficDayHelper
import app.upgrade.UpgradeOptions as UpgradeDialogHolder
import app.upgrade.VersionCheckFunction
import app.upgrade.UpgradeContext as UpgradeHost
import app.upgrade.UpgradeManager
import app.upgrade.CheckUpdateHandler as UpgradeResultAction
import app.upgrade.UpgradeViews
import utils.ConnectCheck
import app.ttl.NetworkUtil
import utils.PraiseHelper
import app.ttl.SystemUtil as RsrcsUtils
import app.ttl.ServiceLogs
import app.connect.ServerSelector as V2RayConnectHelper
import viewmodel.ModelCallback
import views.MergedBinding
import java.util.ArrayList
import android.text.format.Formatter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.valviza.unblock.free.accelerator.top.main.ApiRequests as InitMainHttp
import com.valviza.unblock.free.accelerator.top.R

/**
 * Implements MainActivityContract. Static helpers in the companion take the activity as an
 * argument, and the static resetConnectingViews reaches into mBinding directly.
 */
class MainActivity : BaseFragmentActivity(), MainActivityContract {
    companion object {
        /**
         * Starting value of pendingState.
         */
        const val DEFAULT_STATE = 0

        @JvmStatic
        fun resetConnectingViews(activity: MainActivity, connected: Boolean) {
            // Drops every TTL observer this activity holds, including the one added in state 1, so
            // progress updates stop driving the connecting views.
            V2RayConnectHelper.getTtlState().removeObservers(activity)
            activity.mBinding.connectSeekBar.visibility = View.GONE
            activity.mBinding.idleLayout.visibility = View.VISIBLE
            activity.mBinding.connectingLayout.visibility = View.GONE
            activity.mBinding.optionLayout.visibility = View.VISIBLE
            activity.mBinding.toolLayout.visibility = View.VISIBLE
            activity.mBinding.bannerView.visibility = View.VISIBLE
            if (connected) {
                V2RayConnectHelper.setRequestState(3)
                if (TrafficDayHelper.shouldShowDialog()) {
                    activity.showTrafficDialog(false, false)
                }
            }
        }

        @JvmStatic
        fun hasLogin(): Boolean {
            val vipUserId = StoreProvider.getSettingsStore()?.decodeString("VIP_USER_ID")
            return !vipUserId.isNullOrEmpty()
        }
    }

    /**
     * Assigned in onCreate. When onCreate returns early for a restored instance, it stays
     * unassigned, and any later access throws UninitializedPropertyAccessException.
     */
    lateinit var mBinding: ActivityMainBinding
    /**
     * Set only when updateVipLoginByConfig starts VipLoginActivity for an account that is not
     * auto-login.
     */
    var vipAccount: VipAccount? = null
    var pendingState = DEFAULT_STATE
    var visibleFlag = false

    val logger = Logger(MainActivity::class.java.name)
    private val mainModel: MainViewModel by viewModels()
    private val vipLoginViewModel: VipLoginViewModel by viewModels()
    /**
     * Read from the "from" intent extra, with a default of 1. The value 2 makes checkPraiseAction
     * only call refresh and return.
     */
    var fromType = 1
    private val uiHandler = Handler(Looper.getMainLooper())
    var lastConnectState = -1

    /**
     * Holds the fixed type-1 items added in onCreate and the server-supplied type-2 items that
     * updateVipLoginByConfig replaces.
     */
    val drawerAdapter = DrawerMenuAdapter()

    /**
     * Registered while the activity is being constructed, because activity-result launchers must
     * be registered before the activity is started. handleConnectAction launches it with the
     * system VPN consent intent, and the result goes to MultiCallback with code 21.
     */
    val vpnPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        MultiCallback(this, 21)
    )

    @get:JvmName("getTimeoutHandlerLazy")
    val timeoutHandler: Handler by lazy { MainTask(this, 1).invoke() as Handler }

    /**
     * Acts only when v is true, hiding the message icon, banner and traffic layout. When v is
     * false it leaves their visibility unchanged. refreshUserInfo passes true when the cached
     * user's checkEnv is 1.
     */
    fun hideVipViews(v: Boolean) {
        if (v) {
            mBinding.messageIcon.visibility = View.GONE
            mBinding.bannerView.visibility = View.GONE
            mBinding.trafficLayout.visibility = View.GONE
        }
    }

    fun showForbiddenDialog() {
        // The tag lookup stops a second copy of the dialog from being added while one is already
        // attached.
        val fragment = supportFragmentManager.findFragmentByTag("ForbiddenDialog")
        if (fragment != null && fragment.isAdded) {
            return
        }
        val bundle = Bundle()
        val dialog = ForbiddenDialog()
        dialog.arguments = bundle
        dialog.show(supportFragmentManager, "ForbiddenDialog")
    }

    /**
     * The two flags reach the dialog as arguments. The event sends only is_use_up, so a dialog
     * shown on disconnect and one shown on connect report the same way when isUseUp matches.
     */
    fun showTrafficDialog(isUseUp: Boolean, isStopService: Boolean) {
        val bundle = Bundle()
        val dialog = TrafficDayDialog()
        bundle.putBoolean("isUseUp", isUseUp)
        bundle.putBoolean("is_stop_service", isStopService)
        dialog.arguments = bundle
        dialog.show(supportFragmentManager, "TrafficDayDialog")
        val jsonObject = JSONObject()
        jsonObject.put("is_use_up", isUseUp)
        EventReporter.report("traffic_dialog_show", jsonObject)
    }

    /**
     * The order of steps is: traffic gate, clear the old server list, network check, write a new
     * session id, then use the stored server or auto-select. For example, if server_net_select
     * holds 7 but getServer(7) returns null, the stored choice is reset to -1 and the server is
     * auto-selected. Later attempts then auto-select as well.
     */
    fun connectVpn() {
        // When the daily-traffic dialog is due, the connection is refused unless
        // hasInstalledTelegram is true. The request state goes back to 0 so the switch returns to
        // its first state.
        if (TrafficDayHelper.shouldShowDialog()) {
            if (!DnsUtils.hasInstalledTelegram()) {
                V2RayConnectHelper.setRequestState(0)
                showTrafficDialog(true, false)
                return
            }
        }
        // The result is unused. The call only makes sure the lazily created view model exists.
        getMainViewModel()
        // Cleared before every attempt so candidates from the last attempt do not mix with the new
        // selection.
        V2RayConnectHelper.serverList.clear()
        // With no network, the only action is request state 0. No dialog or message is shown here.
        if (!NetworkUtil.isNetworkAvailable(true)) {
            V2RayConnectHelper.setRequestState(0)
        } else {
            // A new session id is written on every attempt, before any server is chosen.
            StoreProvider.getCacheStore()?.encode("server_session_id", DnsUtils.generateUuid())
            // -1 is the default when nothing is stored. Any value of 0 or below is treated as no
            // choice and leads to auto-selection.
            val selectServerId = StoreProvider.getCacheStore()?.decodeInt("server_net_select", -1) ?: -1
            if (selectServerId <= 0) {
                V2RayConnectHelper.autoSelectServer()
            } else {
                val server = ServerConfigProvider.getServer(selectServerId)
                if (server == null) {
                    StoreProvider.getCacheStore()?.encode("server_net_select", -1)
                    V2RayConnectHelper.autoSelectServer()
                } else {
                    // Only the explicit-server path resets the connect step here before calling
                    // selectServer.
                    V2RayConnectHelper.resetConnectStep()
                    V2RayConnectHelper.selectServer(this, server, false)
                }
            }
        }
    }

    /**
     * The animated setProgress(int, boolean) overload exists from API 24. Older systems fall back
     * to the plain setter, which does not animate.
     */
    fun setProgressValue(progress: Int) {
        if (Build.VERSION.SDK_INT >= 24) {
            mBinding.connectSeekBar.setProgress(progress, true)
        } else {
            mBinding.connectSeekBar.progress = progress
        }
    }

    /**
     * Only states 0, 1 and 3 change the screen. Any other value, such as 4 or 5 from
     * handleConnectAction, is just logged. Each branch stops and resets the shared ConnectAnimator
     * set before building its own animation, so the animations of two states never run together.
     */
    fun updateConnectState(connectState: Int) {
        logger.debug("connect_state=$connectState")
        when (connectState) {
            0 -> {
                // Cancels the connect timeout that state 1 posted.
                ConnectTimeout.handler.removeMessages(1)
                ConnectAnimator.stopAnim()
                val switchLayout = mBinding.switchLayout
                val mainSwitch = switchLayout.mainSwitch as ImageView
                mainSwitch.setImageResource(2131230979)
                ConnectAnimator.resetAnim(mBinding)
                mainSwitch.alpha = 1.0f
                (switchLayout.gif as SimpleDraweeView).visibility = View.GONE
                val mainBody = switchLayout.mainBody as ImageView
                // A one-second pulse: the body scales from 1.0 to 0.99 while the switch grows from
                // 0.95 to 1.0.
                val scaleBodyX = ConnectAnimator.anim("scaleX", mainBody, 1.0f, 0.99f)
                val scaleBodyY = ConnectAnimator.anim("scaleY", mainBody, 1.0f, 0.99f)
                val scaleSwitchX = ConnectAnimator.anim("scaleX", mainSwitch, 0.95f, 1.0f)
                val scaleSwitchY = ConnectAnimator.anim("scaleY", mainSwitch, 0.95f, 1.0f)
                ConnectAnimator.animatorSet.play(scaleBodyX).with(scaleBodyY).with(scaleSwitchX).with(scaleSwitchY)
                ConnectAnimator.animatorSet.duration = 1000L
                ConnectAnimator.animatorSet.start()
                updateSpeedLimit(false)
                setSpaceVisible(false)
                setStatusText(2131755139)
                setStatusColor(2131099925)
                setWidgetEnabledW(true)
                setWidgetEnabledV(true)
                // A connect request left pending is run once the screen is back in state 0. The
                // flag is cleared before the call, so a return to state 0 during
                // handleConnectAction does not run it a second time.
                if (V2RayConnectHelper.pendingConnect) {
                    V2RayConnectHelper.pendingConnect = false
                    handleConnectAction()
                }
            }

            1 -> {
                val handler = ConnectTimeout.handler
                // The timeout is posted only if none is pending. Repeated state-1 updates
                // therefore keep the first 50-second deadline instead of restarting it.
                if (handler.hasMessages(1)) {
                    ConnectTimeout.logger.debug("postConnectTimeout has msg return")
                } else {
                    handler.sendEmptyMessageDelayed(1, 50000L)
                }
                ConnectAnimator.stopAnim()
                ConnectAnimator.resetAnim(mBinding)
                val switchLayout = mBinding.switchLayout
                val mainSwitch = switchLayout.mainSwitch as ImageView
                mainSwitch.alpha = 0.0f
                mainSwitch.setImageResource(2131230981)
                (switchLayout.gif as SimpleDraweeView).visibility = View.GONE
                // The switch image fades in while it spins from 0 to 360 degrees. Both animations
                // run in the shared set.
                val originAnimator = ObjectAnimator.ofFloat(mainSwitch, "alpha", 0.0f, 1.0f)
                originAnimator.duration = 200L
                val loadingAnim = ConnectAnimator.anim("rotation", mainSwitch, 0.0f, 360.0f)
                loadingAnim.repeatMode = ValueAnimator.RESTART
                loadingAnim.interpolator = LinearInterpolator()
                ConnectAnimator.animatorSet.play(loadingAnim).with(originAnimator)
                ConnectAnimator.animatorSet.duration = 800L
                ConnectAnimator.animatorSet.start()
                updateSpeedLimit(false)
                setStatusText(2131755138)
                setStatusColor(2131099925)
                // While connecting, the tool layout stays enabled and the option layout is dimmed
                // and disabled. State 3 swaps the two, and state 0 enables both.
                setWidgetEnabledW(true)
                setWidgetEnabledV(false)
                setSpaceVisible(false)
                mBinding.idleLayout.visibility = View.INVISIBLE
                mBinding.connectingLayout.visibility = View.VISIBLE
                mBinding.connectingText.text = RsrcsUtils.getStringRes(R.string.connecting_start)
                mBinding.optionLayout.visibility = View.INVISIBLE
                mBinding.toolLayout.visibility = View.INVISIBLE
                updateSpeedLimit(false)
                mBinding.bannerView.visibility = View.INVISIBLE
                mBinding.connectSeekBar.visibility = View.VISIBLE
                mBinding.connectSeekBar.progress = 0
                // Any earlier message 1 is removed first, so there is only one pending ad-wait
                // timeout. The delay is admobLoadTime seconds from the server config, or 12000 ms
                // when that value is 0 or the config is missing. For example, admobLoadTime 8
                // gives 8000 ms.
                getTimeoutHandler().removeMessages(1)
                val adHandler = getTimeoutHandler()
                val admobLoadTime =
                    (InitMainHttp.getApiService() as ApiConfig?)?.config?.result?.admobLoadTime ?: 0
                adHandler.sendEmptyMessageDelayed(1, (if (admobLoadTime == 0) 12000 else admobLoadTime * 1000).toLong())
                // Removing the observers first keeps a single TTL observer, even when state 1 is
                // entered again.
                V2RayConnectHelper.getTtlState().removeObservers(this)
                V2RayConnectHelper.getTtlState().observe(this, Observer(MainCallback(this, 2)))
            }

            3 -> {
                // A connection was reached, so the 50-second connect timeout is cancelled.
                ConnectTimeout.handler.removeMessages(1)
                val model = getMainViewModel()
                // The connection check runs on an io thread, and its result is delivered on the
                // main thread to the model's callback.
                ConnectCheck.request(model.getApplication<Application>())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(MultiCallback(ModelCallback(model, 16), 23))
                // As in state 1, old observers go first, so connecting again adds no second one.
                getMainViewModel().connectInfoLiveData.removeObservers(this)
                getMainViewModel().connectResultLiveData.removeObservers(this)
                getMainViewModel().connectInfoLiveData.observe(this, Observer(MainCallback(this, 11)))
                getMainViewModel().connectResultLiveData.observe(this, Observer(MainCallback(this, 12)))
                ConnectAnimator.stopAnim()
                ConnectAnimator.resetAnim(mBinding)
                val switchLayout = mBinding.switchLayout
                val mainSwitch = switchLayout.mainSwitch as ImageView
                mainSwitch.alpha = 1.0f
                mainSwitch.setImageResource(2131230980)
                val gif = switchLayout.gif as SimpleDraweeView
                gif.visibility = View.VISIBLE
                // Builds a Fresco controller that autoplays the animated image. The gif view is
                // visible only in this state; states 0 and 1 hide it.
                val builder = Fresco.newDraweeControllerBuilder()
                builder.setUri(Uri.parse("asset:///connect.webp"))
                builder.setAutoPlayAnimations(true)
                gif.controller = builder.build()
                // The speed layouts appear only in this connected state. The other states hide
                // both of them.
                updateSpeedLimit(true)
                setStatusText(2131755137)
                setStatusColor(2131099726)
                setWidgetEnabledW(false)
                setWidgetEnabledV(true)
                setSpaceVisible(true)
            }
        }
    }

    /**
     * Takes a string resource id and resolves it through RsrcsUtils.
     */
    fun setStatusText(text: Int) {
        (mBinding.switchLayout.statusText as TextView).text = RsrcsUtils.getStringRes(text)
    }

    /**
     * Takes a color resource id, which RsrcsUtils resolves to a color value.
     */
    fun setStatusColor(color: Int) {
        (mBinding.switchLayout.statusText as TextView).setTextColor(RsrcsUtils.getColor(color))
    }

    /**
     * For a guest, the traffic layout is hidden once today's used flow reaches remindShowFlow.
     * With no day entry the threshold is 0, so it is hidden. For example, 300 MB used against a
     * 500 MB threshold shows the layout. Logged-in users always see it, unless refreshUserInfo
     * hides it again at the end of this method.
     */
    fun updateTrafficInfo() {
        if (!hasLogin()) {
            val isExhausted = TrafficDayHelper.getDayUsedFlow() >= (TrafficDayHelper.getDayEntry()?.remindShowFlow ?: 0L)
            if (isExhausted) {
                mBinding.trafficLayout.visibility = View.GONE
            } else {
                mBinding.trafficLayout.visibility = View.VISIBLE
            }
        } else {
            mBinding.trafficLayout.visibility = View.VISIBLE
        }
        mBinding.trafficProgress.progress = TrafficDayHelper.getDayTrafficPercent()
        val usedText = mBinding.trafficUsedText
        // The format string receives the allowed flow first and the used flow second, both as
        // short sizes such as "1.5 GB". Which string is used depends on login.
        val stringId = if (hasLogin()) 2131755441 else 2131755436
        val dayEntry = TrafficDayHelper.getDayEntry()
        usedText.text = String.format(
            RsrcsUtils.getAppResources().getString(stringId),
            Formatter.formatShortFileSize(this, dayEntry?.canUseFlow ?: 0L),
            Formatter.formatShortFileSize(this, TrafficDayHelper.getDayUsedFlow())
        )
        // An exhausted day takes priority. Otherwise a guest gets the login hint and a logged-in
        // user gets empty text.
        mBinding.trafficHintText.text = if (TrafficDayHelper.isDayFlowExhausted()) {
            RsrcsUtils.getStringRes(R.string.traffic_exhausted)
        } else {
            if (hasLogin()) "" else RsrcsUtils.getStringRes(R.string.traffic_login_hint)
        }
        // The tip layout disappears once the used flow reaches remindFlow. A missing day entry
        // makes the threshold 0, which also hides it.
        val exhaustText = TrafficDayHelper.getDayUsedFlow() >= (TrafficDayHelper.getDayEntry()?.remindFlow ?: 0L)
        if (exhaustText) {
            mBinding.trafficTipLayout.visibility = View.GONE
        } else {
            mBinding.trafficTipLayout.visibility = View.VISIBLE
        }
        // For logged-in users the hint appears only when the day is exhausted, so their empty hint
        // stays hidden. Guests always see it.
        if (hasLogin()) {
            if (TrafficDayHelper.isDayFlowExhausted()) {
                mBinding.trafficHintText.visibility = View.VISIBLE
            } else {
                mBinding.trafficHintText.visibility = View.GONE
            }
        } else {
            mBinding.trafficHintText.visibility = View.VISIBLE
        }
        // This runs last so that checkEnv 1 can hide the traffic layout again after the visibility
        // set above.
        refreshUserInfo()
    }

    /**
     * Despite its name, this toggles the message icon: true hides it and false shows it. onCreate
     * passes true when no messages are stored. refreshUserInfo afterwards can hide the icon in any
     * case.
     */
    fun setBannerVisible(v: Boolean) {
        if (v) {
            mBinding.messageIcon.visibility = View.GONE
        } else {
            mBinding.messageIcon.visibility = View.VISIBLE
        }
        refreshUserInfo()
    }

    /**
     * Picks one of two drawables for the message icon. onCreate passes the current unread flag.
     */
    fun setSwitchIcon(toConnect: Boolean) {
        if (toConnect) {
            mBinding.messageIcon.setImageResource(2131230962)
        } else {
            mBinding.messageIcon.setImageResource(2131230961)
        }
    }

    /**
     * The tool layout is dimmed to 0.49 alpha when disabled and restored to 1.0 when enabled.
     */
    fun setWidgetEnabledW(enable: Boolean) {
        mBinding.toolLayout.isEnabled = enable
        mBinding.toolLayout.alpha = if (enable) 1.0f else .49f
    }

    /**
     * Same rule for the option layout.
     */
    fun setWidgetEnabledV(enable: Boolean) {
        mBinding.optionLayout.isEnabled = enable
        mBinding.optionLayout.alpha = if (enable) 1.0f else .49f
    }

    fun setSpaceVisible(visible: Boolean) {
        (mBinding.switchLayout.statusSpace as Space).visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * When value is true, limitOrNot == 1 shows the limit layout and anything else shows the
     * normal one; a missing entry counts as 0. When value is false, both layouts are hidden.
     */
    fun updateSpeedLimit(value: Boolean) {
        if (value) {
            val limitEntry = InitMainHttp.limitSpeedLiveData.value.value as LimitSpeedBean.Entry?
            if ((limitEntry?.limitOrNot ?: 0) == 1) {
                mBinding.speedNormalLayout.visibility = View.GONE
                mBinding.limitSpeedLayout.visibility = View.VISIBLE
            } else {
                mBinding.speedNormalLayout.visibility = View.VISIBLE
                mBinding.limitSpeedLayout.visibility = View.GONE
            }
        } else {
            mBinding.speedNormalLayout.visibility = View.GONE
            mBinding.limitSpeedLayout.visibility = View.GONE
        }
    }

    /**
     * A null or empty list leaves the banner as it was. Otherwise the lifecycle, adapter, interval
     * and click listener are all set before create builds the pages from the list.
     */
    fun showBannerAds(ad: AdConfigBean.Result) {
        val adList = ad.ad
        if (adList != null && !adList.isEmpty()) {
            EventReporter.report("show_ad_tglive", "")
            mBinding.bannerView.setLifecycleRegistry(lifecycle)
            mBinding.bannerView.setAdapter(AdBannerAdapter())
            mBinding.bannerView.setInterval(ad.intervalTime.toInt())
            mBinding.bannerView.setOnPageClickListener(TaskWaiter(ad, this))
            mBinding.bannerView.create(ad.ad)
            // Runs after the banner is built, so a cached checkEnv of 1 hides it again.
            refreshUserInfo()
        }
    }

    /**
     * Used when VIP is enabled and after a login result, so ad texts do not show for those users.
     */
    fun hideAdViews() {
        mBinding.adLabelText.visibility = View.GONE
        mBinding.adTipText.visibility = View.GONE
        mBinding.adHintText.visibility = View.GONE
    }

    /**
     * Until InitMainHttp reports a login, this only observes userLiveData. Each such call replaces
     * the observer the call before added.
     */
    fun refreshUserInfo() {
        // Until InitMainHttp reports a login, this only observes userLiveData. Each such call
        // replaces the observer the call before added.
        if (InitMainHttp.isLoggedIn) {
            // Once logged in, the cached user JSON decides whether the VIP-hidden views are
            // hidden. An empty value or a parse error, which is logged, falls back to an empty
            // UserBean. A null result counts as checkEnv 0, so nothing is hidden.
            val user = StoreProvider.getSettingsStore()?.decodeString("user", "")
            var userBean: UserBean? = null
            if (!user.isNullOrEmpty()) {
                try {
                    userBean = JSON.parseObject(user, UserBean::class.java)
                } catch (e: Exception) {
                    ServiceLogs.logger.error(Log.getStackTraceString(e))
                }
            }
            val result = (userBean ?: UserBean()).result
            hideVipViews((result?.checkEnv ?: 0) == 1)
        } else {
            InitMainHttp.userLiveData.removeObservers(this)
            InitMainHttp.userLiveData.observe(this, Observer(MainCallback(this, 0)))
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 10001 is the request code that updateVipLoginByConfig uses to start VipLoginActivity.
        // Only the result code 10002 from it triggers this refresh path.
        if (requestCode == 10001 && resultCode == 10002) {
            hideAdViews()
            collapseDrawer()
            InitMainHttp.refresh()
            DnsUtils.requestPermission(this)
        }
    }

    override fun onBackPressed() {
        // The task goes to the background instead of finishing, so this activity and its observers
        // stay alive.
        moveTaskToBack(true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A restored instance is not rebuilt. The splash screen is started and this one finishes
        // before any view or observer is set up.
        if (savedInstanceState != null) {
            startActivity(Intent(this, SplashActivity::class.java))
            finish()
            return
        }
        // The layout is inflated without a parent. Every child is then looked up by id, in place
        // of a generated binding.
        val view = layoutInflater.inflate(2131492895, null, false)

        // Looks up a required child view and fails with the resource name when it is missing
        fun <T : View> requireChild(id: Int, parent: View): T {
            val child = ViewLookup.findChildViewById(id, parent)
                ?: throw NullPointerException(
                    "Missing required view with ID: " + parent.resources.getResourceName(id)
                )
            @Suppress("UNCHECKED_CAST")
            return child as T
        }

        // Some lookups below keep no result. They only check that the view exists, and they throw
        // if it does not.
        val pager = requireChild<BannerViewPager<AdConfigBean.Result.AdBean>>(2131296366, view)
        val includeView = requireChild<View>(2131296412, view)
        requireChild<TextView>(2131296854, includeView)
        includeView as LinearLayout
        val drawerLayout = requireChild<DrawerLayout>(2131296438, view)
        val contentLayout = requireChild<FrameLayout>(2131296471, view)
        val connectingLayout = requireChild<FrameLayout>(2131296472, view)
        val frameLayout = requireChild<FrameLayout>(2131296490, view)
        val trafficTipLayout = requireChild<FrameLayout>(2131296491, view)
        requireChild<ImageView>(2131296543, view)
        requireChild<ImageView>(2131296544, view)
        val messageIcon = requireChild<ImageView>(2131296552, view)
        val leftIcon = requireChild<ImageView>(2131296553, view)
        val iconView = requireChild<ImageView>(2131296554, view)
        requireChild<ImageView>(2131296562, view)
        requireChild<ImageView>(2131296563, view)
        requireChild<ImageView>(2131296564, view)
        requireChild<ImageView>(2131296565, view)
        val rightIcon = requireChild<ImageView>(2131296568, view)
        requireChild<ImageView>(2131296569, view)
        requireChild<ImageView>(2131296570, view)
        val imageView = requireChild<ImageView>(2131296573, view)
        val switchView = requireChild<View>(2131296581, view)
        val switchBodyLayout = requireChild<FrameLayout>(2131296473, switchView)
        val gif = requireChild<SimpleDraweeView>(2131296536, switchView)
        val mainSwitch = requireChild<ImageView>(2131296537, switchView)
        val mainBody = requireChild<ImageView>(2131296538, switchView)
        val statusSpace = requireChild<Space>(2131296773, switchView)
        val statusText = requireChild<TextView>(2131296851, switchView)
        val switchFrame = switchView as FrameLayout
        // Groups the switch's child views into one holder, which the connection states use through
        // mBinding.switchLayout.
        val switchLayout = MergedBinding(switchFrame, switchBodyLayout, gif, mainSwitch, mainBody, statusSpace, statusText, 3)
        val vipLayout = requireChild<LinearLayout>(2131296594, view)
        val navigationView = requireChild<NavigationView>(2131296660, view)
        val trafficProgress = requireChild<ProgressBar>(2131296686, view)
        val idleLayout = requireChild<RelativeLayout>(2131296707, view)
        val connectingAdLayout = requireChild<RelativeLayout>(2131296708, view)
        val floatAdLayout = requireChild<RelativeLayout>(2131296709, view)
        val connectedAdLayout = requireChild<RelativeLayout>(2131296710, view)
        val limitSpeedLayout = requireChild<RelativeLayout>(2131296711, view)
        val optionLayout = requireChild<RelativeLayout>(2131296720, view)
        val toolLayout = requireChild<RelativeLayout>(2131296721, view)
        val speedNormalLayout = requireChild<RelativeLayout>(2131296722, view)
        val trafficLayout = requireChild<RelativeLayout>(2131296723, view)
        requireChild<RelativeLayout>(2131296724, view)
        val menuRecyclerView = requireChild<RecyclerView>(2131296730, view)
        val connectSeekBar = requireChild<SeekBar>(2131296736, view)
        val connectingText = requireChild<TextView>(2131296852, view)
        val adHintText = requireChild<TextView>(2131296856, view)
        val adTipText = requireChild<TextView>(2131296857, view)
        val adLabelText = requireChild<TextView>(2131296858, view)
        val noticeText = requireChild<TextView>(2131296869, view)
        val textView = requireChild<TextView>(2131296880, view)
        val trafficUsedText = requireChild<TextView>(2131296885, view)
        val trafficHintText = requireChild<TextView>(2131296886, view)
        val moreTrafficText = requireChild<TextView>(2131296887, view)
        val root = view as FrameLayout
        // The arguments are positional, so their order must match the ActivityMainBinding
        // constructor exactly.
        mBinding = ActivityMainBinding(
            root, pager, includeView, drawerLayout,
            contentLayout, connectingLayout, frameLayout, trafficTipLayout,
            messageIcon, leftIcon, iconView, rightIcon, imageView, switchLayout,
            vipLayout, navigationView, trafficProgress, idleLayout, connectingAdLayout,
            floatAdLayout, connectedAdLayout, limitSpeedLayout, optionLayout,
            toolLayout, speedNormalLayout, trafficLayout, menuRecyclerView,
            connectSeekBar, connectingText, adHintText, adTipText, adLabelText,
            noticeText, textView, trafficUsedText, trafficHintText, moreTrafficText
        )
        setContentView(root)
        val drawer = mBinding.drawerLayout
        InsetsCompat.setOnApplyWindowInsetsListener(drawer, MultiCallback(drawer, 14))
        fromType = intent.getIntExtra("from", 1)
        // The application keeps a reference to the newest main screen. Each new instance replaces
        // the one before.
        AcceleratorApplication.instance.mainActivity = this
        (mBinding.switchLayout.switchFrame as FrameLayout).setOnClickListener(MainClickListener(this, 3))
        mBinding.optionLayout.setOnClickListener(MainClickListener(this, 0))

        // Builds the fixed drawer items, all with type 1, which updateVipLoginByConfig never
        // removes.
        val list = ArrayList<DrawerMenu>()
        val rlMenuItem = DrawerMenu().apply {
            iconUrl = ResourceUris.getResourceUri(this@MainActivity, 2131230967)
            title = RsrcsUtils.getStringRes(R.string.menu_service)
            action = "rl_menu_service"
            type = 1
        }
        list.add(rlMenuItem)
        // The rating item is added only when the praise checker is available and the country's
        // switch is 1 or absent. An unknown country, "??", uses the "default" entry. For example,
        // an entry for "br" with switchState 0 removes the item, while no entry for "br" keeps it.
        if (PraiseManager.instance.checker.isAvailable()) {
            var country = RsrcsUtils.getCountryIso()
            if (country == "??") {
                country = "default"
            }
            val praiseSwitch = (ResourceUris.lazyViewModel.value as ApiConfig?)?.config?.result?.praiseSwitch
                ?.firstOrNull { it.countryIso == country }
            if (praiseSwitch == null || praiseSwitch.switchState == 1) {
                val praiseMenuItem = DrawerMenu().apply {
                    iconUrl = ResourceUris.getResourceUri(this@MainActivity, 2131230956)
                    title = RsrcsUtils.getStringRes(R.string.menu_praise)
                    action = "rl_menu_praise"
                    type = 1
                }
                list.add(praiseMenuItem)
            }
        }
        val shareMenuItem = DrawerMenu().apply {
            iconUrl = ResourceUris.getResourceUri(this@MainActivity, 2131230968)
            title = RsrcsUtils.getStringRes(R.string.menu_share)
            action = "rl_menu_share"
            type = 1
        }
        list.add(shareMenuItem)
        val languageMenuItem = DrawerMenu().apply {
            iconUrl = ResourceUris.getResourceUri(this@MainActivity, 2131230958)
            title = RsrcsUtils.getStringRes(R.string.menu_language)
            action = "rl_menu_language"
            type = 1
        }
        list.add(languageMenuItem)
        val aboutMenuItem = DrawerMenu().apply {
            iconUrl = ResourceUris.getResourceUri(this@MainActivity, 2131230952)
            title = RsrcsUtils.getStringRes(R.string.menu_about)
            action = "rl_menu_about"
            type = 1
        }
        list.add(aboutMenuItem)
        val tgMenuItem = DrawerMenu().apply {
            iconUrl = ResourceUris.getResourceUri(this@MainActivity, 2131230971)
            title = RsrcsUtils.getStringRes(R.string.menu_tg)
            action = "rl_menu_tg"
            type = 1
        }
        list.add(tgMenuItem)
        // The fixed items go in before the adapter is attached. Server items are appended later by
        // updateVipLoginByConfig.
        drawerAdapter.menuList.addAll(list)
        drawerAdapter.clickHandler = MenuClickCallback(this, 26)
        mBinding.menuRecyclerView.layoutManager = LinearLayoutManager(this)
        mBinding.menuRecyclerView.adapter = drawerAdapter
        mBinding.toolLayout.setOnClickListener(MainClickListener(this, 1))
        mBinding.speedNormalLayout.setOnClickListener(MainClickListener(this, 2))
        mBinding.rightIcon.setOnClickListener(MainClickListener(this, 9))
        mBinding.leftIcon.setOnClickListener(MainClickListener(this, 4))
        getMainViewModel().eventLiveData.observe(this, Observer(EventCallback(this)))
        mBinding.adHintText.setOnClickListener(MainClickListener(this, 5))
        mBinding.adTipText.setOnClickListener(MainClickListener(this, 6))
        // Sets the drawer to half the screen width, for example 540 px on a screen 1080 px wide.
        val layoutParams = mBinding.navigationView.layoutParams
        val displayMetrics = DisplayMetrics()
        val windowManager = getSystemService("window") as WindowManager
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        layoutParams.width = displayMetrics.widthPixels / 2
        mBinding.navigationView.layoutParams = layoutParams
        mBinding.contentLayout.viewTreeObserver.addOnGlobalLayoutListener(MainGlobalLayoutListener(this))
        // The seek bar only displays progress. Touches are blocked, it is disabled and it has no
        // change listener. Code sets its value through setProgressValue or directly.
        mBinding.connectSeekBar.setOnTouchListener(BlockTouchListener())
        mBinding.connectSeekBar.isEnabled = false
        mBinding.connectSeekBar.setOnSeekBarChangeListener(null)
        mBinding.noticeText.setOnClickListener(MainClickListener(this, 10))
        InitMainHttp.getUnreadLiveData().observe(this, Observer(MainCallback(this, 6)))
        // Draws the icon from the current unread value before the observer fires. A null value
        // counts as no unread messages.
        val unread = InitMainHttp.getUnreadLiveData().value as Boolean?
        setSwitchIcon(unread ?: false)
        mBinding.messageIcon.setOnClickListener(MainClickListener(this, 11))
        InitMainHttp.noticeLiveData.observe(this, Observer(NoticeCallback(this)))
        // A blank stored list gives an empty collection. setBannerVisible(true) then hides the
        // message icon.
        val messageJson = StoreProvider.getMessageStore()?.decodeString("message_list")
        val messages: Collection<MessageListBean.Message> = if (!messageJson.isNullOrBlank()) {
            Gson().fromJson(messageJson, Array<MessageListBean.Message>::class.java).toList()
        } else {
            ArrayList()
        }
        setBannerVisible(messages.isEmpty())
        V2RayConnectHelper.getVpnState().observe(this, Observer(MainCallback(this, 10)))
        val model = getMainViewModel()
        // Set before the receiver below is registered. It is registered once: it is on the
        // application, which outlives this screen, and a main screen created again would else get
        // each broadcast twice.
        val registered = V2RayConnectHelper.initialized
        V2RayConnectHelper.initialized = true
        val application = AcceleratorApplication.instance
        val filter = IntentFilter("com.belvetec.ang.action.activity")
        val receiver = V2RayConnectHelper.messageReceiver
        if (registered) {
            // Registered by an earlier main screen.
        } else if (Build.VERSION.SDK_INT >= 33) {
            ReceiverCompat.register(application, receiver, filter)
        } else {
            application.registerReceiver(receiver, filter)
        }
        // Initialises the notification helper and tags notifications and crash reports with the
        // same mid.
        NotificationHelper.init(model.getApplication<Application>(), 1)
        getMainViewModel()
        NotificationHelper.getInstance().setUserId(MidManager.getMid(AcceleratorApplication.instance))
        CrashlyticsNative.setUserId(MidManager.getMid(AcceleratorApplication.instance))
        // The first draw uses the current VPN state, with null treated as 0. Later changes arrive
        // through the observer registered above.
        val requestState = V2RayConnectHelper.getVpnState().value as Int?
        updateConnectState(requestState ?: 0)
        // A forbidden user gets only the dialog: no rating check and no config observer. Otherwise
        // the rating and upgrade checks run now if initial loading is flagged, or once config
        // arrives.
        if (UserCache.isForbidden()) {
            showForbiddenDialog()
        } else {
            if (InitMainHttp.isLoadingInitial) {
                logger.debug("checkIsForbiddenFirst api request true")
                checkPraiseAction()
            } else {
                logger.debug("checkIsForbiddenFirst api request false")
                InitMainHttp.configLiveData.observe(this, Observer(MainCallback(this, 1)))
            }
        }
        // Ad config already loaded is shown at once. The observer then handles any later update.
        val adConfig = InitMainHttp.getAdConfigLiveData().value as AdConfigBean.Result?
        if (adConfig != null) {
            showBannerAds(adConfig)
        }
        InitMainHttp.getAdConfigLiveData().observe(this, Observer(AdConfigCallback(this)))

        // If the ad loader is already running, ads load now. If not, the first AdInitEvent on
        // RxBus triggers the load, and take(1) ends that subscription after one event.
        if (AdLoaders.get(AdType.AD_MOB.value).running) {
            loadVpnAds()
        } else {
            RxBus.getDefault().subject
                .filter(InternalObservableUtils.isInstanceOf(AdInitEvent::class.java))
                .take(1)
                .subscribe(MultiCallback(MainCallback(this, 7), 22))
        }
        // Passes a fallback task that updateVipLoginByConfig runs only while the server config is
        // still missing.
        updateVipLoginByConfig(MainTask(this, 2))
        getMainViewModel().loadConfig()
        (InitMainHttp.getApiService() as ApiConfig).state.observe(this, Observer(MainCallback(this, 9)))
        // The reduce-flow entry enables the notification and the traffic views. If it is not there
        // yet, its observer does this when it arrives.
        if (InitMainHttp.reduceFlowLiveData.value as ReduceFlowEntry? != null) {
            V2RayServiceManager.showNotification(this, true)
            setupTrafficListeners()
        } else {
            InitMainHttp.reduceFlowLiveData.observe(this, Observer(MainCallback(this, 3)))
        }
        InitMainHttp.limitSpeedLiveData.value.observe(this, Observer(LimitSpeedCallback(this)))
        // A web_url extra opens that page in WebPageActivity right after this screen is set up.
        if (intent.hasExtra("web_url")) {
            val webUrl = intent.getStringExtra("web_url")
            logger.debug("goto web page if need")
            if (webUrl != null) {
                val webIntent = Intent(this, WebPageActivity::class.java)
                webIntent.putExtra("url", webUrl)
                startActivity(webIntent)
            }
        }
        refreshUserInfo()
        // Reports whether WebView supports proxy override. Any exception from the internal check
        // is recorded in the same event instead of being thrown.
        val featureObject = JSONObject()
        try {
            featureObject.put("PROXY_OVERRIDE", WebViewFeatureInternal.isSupported("PROXY_OVERRIDE"))
        } catch (e: Exception) {
            featureObject.put("errorMsg", e.message)
            featureObject.put("errorDetail", Log.getStackTraceString(e))
        }
        EventReporter.report("webview_feature_support", featureObject)
    }

    override fun onDestroy() {
        super.onDestroy()
        logger.debug("onDestroy")
        // Drops the pending timeout so it cannot fire into a destroyed screen. The call creates
        // the handler if it was never used.
        getTimeoutHandler().removeCallbacksAndMessages(null)
        // Resets the loading flags, so the next main screen waits for config instead of assuming
        // it was loaded.
        InitMainHttp.isLoadingInitial = false
        InitMainHttp.isLoadingConfig = false
    }

    override fun onResume() {
        super.onResume()
        // Adds a new idle handler on every resume. It runs when the main message queue next
        // becomes idle.
        Looper.myQueue().addIdleHandler(MainIdleHandler(this))
    }

    fun collapseDrawer() {
        mBinding.drawerLayout.closeDrawers()
    }

    fun handleConnectAction() {
        // When the embezzle flag is stored, every tap logs and reports it with its type, which
        // defaults to 0, before normal handling.
        if (StoreProvider.getTokenStore()?.decodeBool("embezzle") ?: false) {
            val embezzleObject = JSONObject()
            embezzleObject.put("embezzle_type", StoreProvider.getTokenStore()?.decodeInt("embezzle_type", 0) ?: 0)
            com.accelerator.xlog.Log.i("embezzle", embezzleObject.toString())
            EventReporter.report("embezzle", embezzleObject)
        }
        // Nothing happens while the VPN state is 5, 1 or 4; such a tap only logs
        // "connectAction:ing". A null state counts as none of these, so the tap goes ahead.
        val requestState = V2RayConnectHelper.getVpnState().value as Int?
        if (requestState == null || requestState != 5) {
            val currentState = V2RayConnectHelper.getVpnState().value as Int?
            if (currentState == null || currentState != 1) {
                val latestState = V2RayConnectHelper.getVpnState().value as Int?
                if (latestState == null || latestState != 4) {
                    logger.debug("connectAction")
                    // For an active VPN, the disconnect is reported first. If the traffic dialog
                    // is due, it replaces the rest of the action and is shown with isStopService
                    // true.
                    if (V2RayConnectHelper.isVpnActive()) {
                        AnalyticsReporter.reportClick("cont", "close", null)
                        EventReporter.report("click_disconnect_vpn", "")
                        if (TrafficDayHelper.shouldShowDialog()) {
                            showTrafficDialog(TrafficDayHelper.isDayFlowExhausted(), true)
                            return
                        }
                        DnsUtils.requestPermission(this)
                    } else {
                        // State 5 is set before the permission check, so further taps hit the
                        // guard above while the consent screen is open.
                        V2RayConnectHelper.setRequestState(5)
                        AnalyticsReporter.reportClick("home", "open", null)
                        EventReporter.report("click_connect_vpn", "")
                        // prepare returns null when permission is already granted. The grant is
                        // stored, ads are set up and the connection starts at once. Otherwise the
                        // system consent screen opens through vpnPermissionLauncher.
                        val intent = VpnService.prepare(this)
                        if (intent == null) {
                            StoreProvider.getTokenStore()?.encode("key_vpn_permission", true)
                            VpnAdBootstrap.initVpnAds()
                            connectVpn()
                        } else {
                            vpnPermissionLauncher.launch(intent)
                        }
                    }
                    return
                }
            }
        }
        logger.debug("connectAction:ing")
    }

    fun checkPraiseAction() {
        // Opened with "from" 2, the screen only refreshes. The rating observer, the rating
        // decision, the upgrade check and loadConfig are all skipped.
        if (fromType == 2) {
            InitMainHttp.refresh()
            return
        }
        getMainViewModel().showPraiseLiveData.observe(this, Observer(MainCallback(this, 5)))
        val model = getMainViewModel()
        val praised = StoreProvider.getTokenStore()?.decodeBool("is_praise", false) ?: false
        var show: Boolean
        // Rule when the user has not rated: with a multiple of 0, the prompt shows from launch day
        // 5; with a multiple of n, from day n times 30. For example, n = 2 waits until day 60. A
        // rated user never gets it.
        if (!praised) {
            val showMultiple = StoreProvider.getTokenStore()?.decodeInt("praise_next_show_multiple", 0) ?: 0
            if (showMultiple == 0) {
                PraiseHelper.logger.debug("checkPraiseAction:not fist_show")
                val appDay = StoreProvider.getTokenStore()?.decodeInt("launch_app_day", 0) ?: 0
                if (appDay < 5) {
                    show = false
                } else {
                    PraiseHelper.logger.debug("checkPraiseAction:fist_show_show")
                    show = true
                }
            } else {
                val appDay = StoreProvider.getTokenStore()?.decodeInt("launch_app_day", 0) ?: 0
                if (appDay < showMultiple * 30) {
                    show = false
                } else {
                    PraiseHelper.logger.debug("checkPraiseAction:next_show_show")
                    show = true
                }
            }
        } else {
            PraiseHelper.logger.debug("checkPraiseAction:isPraise=true")
            show = false
        }
        // A wanted prompt can still be turned off per country. A switchState other than 1 hides
        // it, and a missing entry leaves it shown.
        if (show) {
            var country = RsrcsUtils.getCountryIso()
            if (country == "??") {
                country = "default"
            }
            val praiseSwitchBean = (model.configService as ApiConfig?)?.config?.result?.praiseSwitch
                ?.firstOrNull { it.countryIso == country }
            show = if (praiseSwitchBean != null) praiseSwitchBean.switchState == 1 else true
        }
        // setValue must run on the main thread. onCreate and the observers that call this method
        // run there.
        model.showPraiseLiveData.value = show
        val statusModel = getMainViewModel()
        // This scope is not tied to the activity's lifecycle, so the task keeps running after the
        // screen is destroyed.
        CoroutineScope(Dispatchers.Default).launch { MainViewModelTask(statusModel, null).invoke() }
        // Version check: the URL is the base URL plus the update endpoint path, and the response
        // passes through VersionCheckFunction on an io thread. The result is handled on the main
        // thread with the upgrade views placed on the root view group. Errors are logged under
        // "checkVersion".
        val group = mBinding.root.rootView as ViewGroup
        val upgradeViews = UpgradeViews(this, group)
        val dialogHolder = UpgradeDialogHolder()
        val upgradeManager = UpgradeManager(upgradeViews, dialogHolder)
        val upgradeHost = UpgradeHost(this)
        val httpClient = dialogHolder.httpClient
        val apiConfig = httpClient.api as ApiConfig
        val baseUrl = apiConfig.getBaseUrl()
        val path = apiConfig.androidUpdateEndpoint.url
        httpClient.createRequest(VersionUpdateInfoBean::class.java, baseUrl + path)
            .flatMap { VersionCheckFunction.invoke(it) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ UpgradeResultAction(upgradeHost, upgradeManager).invoke(it) }, { upgradeManager.logger.error(Exception(it), "checkVersion") })
        getMainViewModel().loadConfig()
    }

    fun getTimeoutHandler(): Handler {
        // Reading the property creates the handler on first use.
        return timeoutHandler
    }

    fun getMainViewModel(): MainViewModel {
        // The viewModels delegate creates the model on first access, and it lives through
        // configuration changes.
        return mainModel
    }

    /**
     * Called once a reduce-flow entry exists. It subscribes to flow updates, makes the tip and
     * hint texts clickable and draws the traffic views once.
     */
    fun setupTrafficListeners() {
        V2RayConnectHelper.flowLiveData.observe(this, Observer(MainCallback(this, 4)))
        mBinding.trafficTipLayout.setOnClickListener(MainClickListener(this, 7))
        mBinding.trafficHintText.setOnClickListener(MainClickListener(this, 8))
        updateTrafficInfo()
    }

    fun loadVpnAds() {
        // Ads load only after the VPN permission was granted, which handleConnectAction stores,
        // and never for a VIP user.
        val tokenStore = StoreProvider.getTokenStore()
        if (tokenStore == null || !tokenStore.decodeBool("key_vpn_permission", false)) {
            return
        }

        val isVip = StoreProvider.getSettingsStore()?.decodeBool("IS_VIP", false) ?: false

        if (isVip) {
            return
        }

        // Slots 1, 2 and 3 fill the connecting, connected and floating ad layouts. A platform
        // named "default" leaves its slot empty. Each slot is loaded with the loader registered
        // under its platform name.
        val connectingAdPlatform = AdManager.getInstance().getPlatform(1)

        if ("default" != connectingAdPlatform.name) {
            val listener = ListenerAdapter(mBinding.connectingAdLayout, AdCallbacks.connectingAdCallback)
            AdLoaders.get(connectingAdPlatform.name).loadBanner(this, connectingAdPlatform.unitId, listener)
        }

        val connectedAdPlatform = AdManager.getInstance().getPlatform(2)

        if ("default" != connectedAdPlatform.name) {
            val listener = ListenerAdapter(mBinding.connectedAdLayout, AdCallbacks.connectedAdCallback)
            AdLoaders.get(connectedAdPlatform.name).loadBanner(this, connectedAdPlatform.unitId, listener)
        }

        val floatNativeAdPlatform = AdManager.getInstance().getPlatform(3)

        if ("default" != floatNativeAdPlatform.name) {
            val listener = ListenerAdapter(mBinding.floatAdLayout, MainTask(this, 0))
            AdLoaders.get(floatNativeAdPlatform.name).loadBanner(this, floatNativeAdPlatform.unitId, listener)
        }
    }

    fun openWebLink() {
        // Both branches give the package-list URL. The traffic-more report records whether the day
        // is exhausted.
        val webUrl = if (TrafficDayHelper.isDayFlowExhausted()) TrafficDayHelper.getPackageListUrl() else TrafficDayHelper.getPackageListUrl()
        AnalyticsReporter.reportTrafficMore("ui", webUrl, TrafficDayHelper.isDayFlowExhausted())
        val uri = Uri.parse(webUrl)
        // An inAppStartWeb value of 1 opens the page inside the app. Otherwise it goes to the
        // system viewer, pinned to the installed Telegram app when the link points at Telegram.
        if (TrafficDayHelper.getDayEntry()?.inAppStartWeb == 1) {
            val webIntent = Intent(this, WebPageActivity::class.java)
            webIntent.putExtra("url", uri.toString())
            startActivity(webIntent)
        } else {
            val intent = Intent(Intent.ACTION_VIEW, uri)
            if (uri.toString().contains("t.me") && DnsUtils.hasInstalledTelegram()) {
                intent.setPackage(DnsUtils.getInstalledTelegramPackage())
            }
            startActivity(intent)
        }
    }

    /** Makes the channel's share handler (its link) ready before the share sheet opens. */
    fun prepareShare() {
        ProtocolConfig.instanceHolder.value
    }

    fun openTelegramGroup() {
        AnalyticsReporter.reportClick("side", "tg", null)
        // A missing config gives an empty URL. The resolveActivity check skips the launch when
        // nothing can handle the intent, and launch errors are caught.
        val androidUrl = (InitMainHttp.getApiService() as ApiConfig?)?.config?.result?.tgGroupAndroid ?: ""
        val uri = Uri.parse(androidUrl)
        val intent = Intent(Intent.ACTION_VIEW, uri)
        if (uri.toString().contains("t.me") && DnsUtils.hasInstalledTelegram()) {
            intent.setPackage(DnsUtils.getInstalledTelegramPackage())
        }
        if (intent.resolveActivity(packageManager) != null) {
            try {
                startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * The VIP part runs only when is_vip_open is stored as true. The more-traffic title and the
     * server drawer items are updated in every case. e_ is invoked only when the server config is
     * still absent.
     */
    fun updateVipLoginByConfig(e_: MainTask?) {
        logger.debug("updateVipLoginByConfig, isVipEnable : " + (StoreProvider.getTokenStore()?.decodeBool("is_vip_open", false) ?: false))
        val isVipEnable = StoreProvider.getTokenStore()?.decodeBool("is_vip_open", false) ?: false
        if (isVipEnable) {
            mBinding.vipLayout.visibility = View.VISIBLE
            hideAdViews()
            var gotoLogin = true
            // A logged-in user is kept unless the intent's vip_data carries a different userId.
            // Then the status is fetched and the login flow is skipped. A mismatched userId goes
            // on to log in with the account from vip_data.
            if (hasLogin()) {
                var isValid = true
                if (intent.hasExtra("vip_data")) {
                    val storedUserId = StoreProvider.getSettingsStore()?.decodeString("VIP_USER_ID")
                    val account = intent.getParcelableExtra<VipAccount>("vip_data")
                    val extractedUserId = account?.userId
                    if (extractedUserId != null && extractedUserId != storedUserId) {
                        isValid = false
                    }
                }
                if (isValid) {
                    logger.debug("queryVipStatus")
                    vipLoginViewModel.fetchVipStatus()
                    InitMainHttp.setVipFlag(false)
                    gotoLogin = false
                }
            }
            if (gotoLogin) {
                logger.debug("before gotoVipLoginActivity")
                if (intent.hasExtra("vip_data")) {
                    val account = intent.getParcelableExtra<VipAccount>("vip_data")
                    val userId = account?.userId
                    val password = account?.password
                    logger.debug("gotoVipLoginActivity ,userId :$userId, password : ***")
                    logger.debug("gotoVipLoginActivity")
                    if (account != null && userId != null && password != null) {
                        // An auto-login account signs in directly, with an observer for success.
                        // Any other account opens VipLoginActivity with request code 10001, which
                        // onActivityResult checks.
                        if (account.autoLogin) {
                            logger.debug("loginAuto")
                            vipLoginViewModel.loginSuccessLiveData.observe(this, Observer(MainCallback(this, 8)))
                            vipLoginViewModel.login(userId, password)
                        } else {
                            logger.debug("startVipLoginActivity")
                            vipAccount = account
                            val loginIntent = Intent(this, VipLoginActivity::class.java)
                            loginIntent.putExtra("vip_data", account)
                            startActivityForResult(loginIntent, 10001)
                        }
                        // The link is acted on once: the observers that run this again find no
                        // vip_data.
                        intent.removeExtra("vip_data")
                    }
                }
            }
        }
        val moreTrafficTitle = (InitMainHttp.getApiService() as ApiConfig?)?.config?.result?.moreTrafficTitle
        if (moreTrafficTitle.isNullOrEmpty()) {
            mBinding.moreTrafficText.text = RsrcsUtils.getStringRes(R.string.more_traffic)
        } else {
            // The server title is a JSON object keyed by short language codes, with "en" as the
            // fallback. For example, {"en":"More"} with language "fr" shows "More". optString
            // returns an empty string, never null, for a missing key.
            val language = RsrcsUtils.getLanguageShort()
            val moreTitleStr = org.json.JSONObject(moreTrafficTitle).optString(language)
            val titleText = if (moreTitleStr == null || moreTitleStr.length == 0) {
                org.json.JSONObject(moreTrafficTitle).optString("en")
            } else {
                moreTitleStr
            }
            mBinding.moreTrafficText.text = titleText
        }
        // Each server menu is marked type 2. All earlier type-2 items are then removed and the new
        // ones appended, so repeated config updates replace them instead of adding duplicates.
        // Type-1 items stay.
        val menuList = ArrayList<DrawerMenu>()
        val drawerMenuList = (InitMainHttp.getApiService() as ApiConfig?)?.config?.result?.drawerMenuList
        if (drawerMenuList != null) {
            for (menu in drawerMenuList) {
                menu.type = 2
                menuList.add(menu)
            }
        }
        drawerAdapter.menuList.removeAll { it.type == 2 }
        drawerAdapter.menuList.addAll(menuList)
        drawerAdapter.notifyDataSetChanged()
        // The fallback task runs only while the server config is missing. onCreate passes
        // MainTask(this, 2) for this.
        if ((InitMainHttp.getApiService() as ApiConfig?)?.config == null && e_ != null) {
            e_.invoke()
        }
    }
}
