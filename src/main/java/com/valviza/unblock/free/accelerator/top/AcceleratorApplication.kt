/*
 * Sets up the application process and tears it down. onCreate picks console or default log
 * factories, then builds a service registry of four module entries and initializes the ones that
 * accept the registry. In the main process only, it also registers lifecycle observers and
 * activity callbacks, starts the image pipeline and binds the install-referrer service; in every
 * process it finally caches an encrypted channel id under a file lock. The ON_START and ON_STOP
 * handlers share the inForeground flag, so a splash ad is shown only when the app returns from the
 * background. shutdownApp flushes and closes the logs, destroys the modules once, then kills the
 * process.
 */
package com.valviza.unblock.free.accelerator.top

import measurement.ActivityCallbacks
import measurement.InstallReferrerListener
import app.logging.Logger
import report.ReportCallback
import app.task.DispatchRunnable
import app.vpn.VpnAdBootstrap
import app.vpn.SplashAdManager
import app.util.DataHolder
import app.overlay.SymbolTable
import referrer.ReferrerStore
import app.user.StoreProvider
import api.client.ApiService
import api.client.ApiConfig
import app.ttl.CryptoStore
import app.ttl.UrlUtils
import app.ttl.SystemUtil
import common.StatTask
import app.ixmevia.AcceleratorManager
import app.notify.NotificationHelper
import sniff.SniffState
import service.ServiceManager
import service.ServiceLocator
import service.ConfigModule
import service.ServiceInitializer
import service.ServiceModule
import token.TokenModule
import event.EventModule
import app.report.EventReporter
import event.EventReporterModule
import crash.CrashHandler
import holder.ContextHolder
import logfactory.ConsoleInstanceFactory
import logfactory.InstanceFactory
import logs.LogDelegates
import taglog.TagLogger
import result.ReferrerResult

import android.app.ActivityManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.content.pm.ServiceInfo
import android.os.Handler
import android.os.Process
import android.text.TextUtils

import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import com.accelerator.ToolKit
import com.facebook.drawee.backends.pipeline.Fresco
import com.accelerator.xlog.Log
import com.google.firebase.analytics.FirebaseAnalytics
import com.tencent.mmkv.MMKV
import com.valviza.unblock.free.accelerator.top.about.SharedHelper
import com.valviza.unblock.free.accelerator.top.log.LoggerSpecter
import com.valviza.unblock.free.accelerator.top.main.MainActivity
import com.belvetec.ang.AngApplication

import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Registered as a ProcessLifecycleOwner observer in onCreate, and only in the main process, so
 * onForeground and onBackground never run in other processes.
 */
class AcceleratorApplication : AngApplication(), LifecycleObserver {
    /**
     * Assigned in initLogger during onCreate; the lifecycle and low-memory handlers use it
     * unchecked, while shutdownApp checks isInitialized first.
     */
    lateinit var logger: Logger

    var mainActivity: MainActivity? = null

    /**
     * Created in onCreate; its registry is attached only after every module in it has been
     * initialized.
     */
    lateinit var serviceManager: ServiceManager

    /** What holds the service manager (the application itself). */
    val appContainer: AcceleratorApplication
        get() = this

    /**
     * Stays null outside the main process, which makes onTerminate skip unregistering.
     */
    @JvmField
    var activityCallbacks: ActivityCallbacks? = null

    var firebaseAnalytics: FirebaseAnalytics? = null

    @JvmField
    @Volatile
    var inForeground =  true

    /**
     * Set this early so that code running before onCreate can already reach the instance; onCreate
     * assigns it again.
     */
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(newBase)
        instance = this
    }

    /**
     * Flushes the xlog appender, then reports event 48 through NotificationHelper, but only from
     * the main process.
     */
    fun flushLog() {
        Log.appenderFlush()
        if (isMainProcess()) NotificationHelper.reportEvent(this, 48)
    }

    /**
     * Each warning calls getProcessName again, which repeats the ActivityManager lookup.
     */
    fun initLogger() {
        // init logger
        logger = Logger("AcceleratorApplication")
        LoggerSpecter.setFolder()
        logger.warn("initLogger  %s", packageName)
        logger.warn("logger has inited!!! getToneName = %s ", AcceleratorApplication.getProcessName())
        logger.warn("current process name:  %s", packageName)
    }

    /**
     * A null or empty name gives false, and getProcessName returns empty when the lookup fails. A
     * secondary process named like "package:suffix" is not equal to packageName, so it also gives
     * false.
     */
    fun isMainProcess(): Boolean {
        val processName: String? = AcceleratorApplication.getProcessName()
        return if (TextUtils.isEmpty(processName)) {
            false
        } else processName == packageName
    }

    /**
     * Double-checked locking on the class object creates the SniffState singleton once; the
     * started flag turns later calls into no-ops. The handler thread is started before its looper
     * is read to build the Handler, and the empty message 0 then starts the first ReportCallback
     * cycle.
     */
    fun startReporting()  {
        // only in main process
        if (isMainProcess()) {
            if (SniffState.instance == null) {
                synchronized(SniffState::class.java) {
                    if (SniffState.instance == null) {
                        SniffState.instance = SniffState()
                    }
                }
            }
            val state = SniffState.instance
            if (!state.started) {
                state.started = true
                state.logger.debug("startReport")
                state.handlerThread.start()
                state.handler = Handler(state.handlerThread.looper, ReportCallback(state, 1))
                state.worker.start()
                state.handler.sendEmptyMessage(0)
            }
        }
    }

    /**
     * Logs are flushed before the appender is closed so buffered lines reach storage. The created
     * flag is cleared before modules get onDestroy, so a second call only logs "service not
     * created" and destroys nothing twice.
     */
    fun shutdownApp() {
        flushLog()
        Log.appenderClose()
        if (isMainProcess()) NotificationHelper.reportEvent(
            this,
            49
        )

        if (this::logger.isInitialized) logger.trace("destroyService")
        // destroy service
        val manager = serviceManager
        if (manager != null) {
            val l = manager.logger as Logger
            l.trace("detroy")
            val created = manager.created as AtomicBoolean
            if (created.get()) {
                created.set(false)
                // Every registered module must be a ServiceModule, because each one is cast before
                // onDestroy is called.
                for (task in (manager.registry as ServiceLocator).services as ArrayList<StatTask>) {
                    (task.module as ServiceModule).onDestroy()
                }
                l.trace("destroy service")
            } else {
                l.trace("service not created, return")
            }

        }

        // quit
        Process.killProcess(Process.myPid())
        System.exit(0)
    }

    /**
     * Clearing the flag here is what lets the next ON_START count as a return from the background.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onBackground() {
        inForeground = false
        logger.trace("mAppOnForeground false")
        flushLog()
    }

    /**
     * MMKV and the log factory targets are set up before initLogger creates the first Logger and
     * before any module is registered.
     */
    override fun onCreate() {
        super.onCreate()

        instance = this
        MMKV.initialize(this)
        // Both delegates receive the same factory kind, console or default, each built with 18.
        if (LoggerSpecter.isConsoleLogOpen()) {
            LogDelegates.secondary.target = ConsoleInstanceFactory(18)
            LogDelegates.primary.target = ConsoleInstanceFactory(18)
        } else {
            LogDelegates.secondary.target = InstanceFactory(18)
            LogDelegates.primary.target = InstanceFactory(18)
        }

        // init service
        serviceManager = ServiceManager()
        ContextHolder.getInstance().context = this

        // init logger
        initLogger()
        val kit = ToolKit.getInstance(this)
        val contextHolder = ContextHolder()
        contextHolder.context = this
        kit.contextHolder = contextHolder
        // The locator owns the list of module entries, and the list order sets the init order:
        // ConfigModule, then ApiConfig registered under ApiService, then TokenModule, then
        // EventReporterModule registered under EventModule.
        val binding : ServiceLocator = ServiceLocator(0, false)
        binding.logger = Logger(ServiceLocator::class.java.name)
        val services = ArrayList<StatTask>()
        binding.services = services
        val configModule = ConfigModule()
        configModule.logger = Logger(ConfigModule::class.java.name)
        configModule.config = null
        services.add(
            StatTask(
                ConfigModule::class.java,
                configModule
            )
        )
        services.add(
            StatTask(
                ApiService::class.java,
                ApiConfig()
            )
        )
        services.add(
            StatTask(
                TokenModule::class.java,
                TokenModule()
            )
        )
        services.add(
            StatTask(
                EventModule::class.java,
                EventReporterModule()
            )
        )
        // Only modules that implement ServiceInitializer get init, and each one receives the
        // shared locator.
        for (task in services) {
            val module = task.module
            if (module is ServiceInitializer) {
                module.init(binding)
            }
        }
        // Attached only after init, so onLowMemory and shutdownApp walk the same list the modules
        // were initialized from.
        serviceManager?.registry = binding
        AcceleratorManager.INSTANCE.init(this, isMainProcess())

        // init crash handler
        Thread.setDefaultUncaughtExceptionHandler(CrashHandler())
        if(isMainProcess()) {
            ProcessLifecycleOwner.get().lifecycle.addObserver(this)
            val callbacks = ActivityCallbacks()
            activityCallbacks = callbacks
            registerActivityLifecycleCallbacks(callbacks)
            SystemUtil.setLocale2(resources)

            // image pipeline setup
            Fresco.initialize(this)

            // install referrer connection
            ReferrerStore.client = SymbolTable(instance)
            val client = ReferrerStore.client
            if (client != null) {
                val listener = ReferrerResult(17)
                val state = client.state
                // An already bound client, state 2 with both service and connection set, reports 0
                // without binding again. States 1 and 3 report 3, and any other state tries a
                // fresh bind.
                if (state == 2 && client.service != null && client.connection != null) {
                    ReferrerResult.onSetupFinished(0)
                } else if (state == 1) {
                    ReferrerResult.onSetupFinished(3)
                } else if (state == 3) {
                    ReferrerResult.onSetupFinished(3)
                } else {
                    // The intent is explicit, naming a component inside com.android.vending, so
                    // only that package's service can resolve it.
                    val intent = Intent("com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE")
                    intent.setComponent(
                        ComponentName(
                            "com.android.vending",
                            "com.google.android.finsky.externalreferrer.GetInstallReferrerService"
                        )
                    )
                    val context = client.context as Context
                    // Only the first resolved service is checked; it must belong to
                    // com.android.vending and have a class name.
                    val resolveInfos: List<ResolveInfo>? = context.packageManager.queryIntentServices(intent, 0)
                    val serviceInfo: ServiceInfo? =
                        if (resolveInfos != null && !resolveInfos.isEmpty()) resolveInfos[0].serviceInfo else null
                    // the Play Store service must be present and recent enough
                    var canBind = false
                    if (serviceInfo != null && "com.android.vending" == serviceInfo.packageName && serviceInfo.name != null) {
                        canBind = try {
                            // The installed com.android.vending must be at least version code
                            // 80837300; if the package is missing, canBind stays false.
                            context.packageManager.getPackageInfo("com.android.vending", PackageManager.GET_META_DATA).versionCode >= 80837300
                        } catch (e: PackageManager.NameNotFoundException) {
                            false
                        }
                    }
                    if (canBind) {
                        val bindIntent = Intent(intent)
                        // The connection is stored on the client before binding, so the listener's
                        // callbacks can find it.
                        val connection = InstallReferrerListener(1, client, listener)
                        client.connection = connection
                        // null when binding was refused with a SecurityException
                        val bound = try {
                            context.bindService(bindIntent, connection, Context.BIND_AUTO_CREATE)
                        } catch (e: SecurityException) {
                            client.state = 0
                            ReferrerResult.onSetupFinished(4)
                            null
                        }
                        // A refused bind resets the state to 0 and reports 1.
                        if (bound == false) {
                            client.state = 0
                            ReferrerResult.onSetupFinished(1)
                        }
                    } else {
                        // Without a suitable service nothing is bound, the state goes back to 0
                        // and 2 is reported.
                        client.state = 0
                        ReferrerResult.onSetupFinished(2)
                    }
                }
            }
            VpnAdBootstrap.initVpnAds()
        }
        // Runs in every process, not just the main one.
        Thread(DispatchRunnable(this, 6)).start()
        // Creates the store singleton before its static fields, hasChannelId and cacheDir, are
        // read.
        CryptoStore.getInstance()
        // The channel id is written only once. The file holds store.key followed by the encrypted
        // bytes of the channel read from the assets.
        if (!CryptoStore.hasChannelId()) {
            val store = CryptoStore.getInstance()
            val channelId = DataHolder.getInstance().readChannelFromAssets()
            val storeLogger = CryptoStore.logger
            // When there is no cache directory nothing is cached.
            if (!UrlUtils.isEmpty(CryptoStore.cacheDir)) {
                var lock: SharedHelper? = null
                var stream: FileOutputStream? = null
                try {
                    val file = File(CryptoStore.cacheDir + "/channel_id.dct")
                    if (file.exists() || file.createNewFile()) {
                        val fileLock = SharedHelper(File(file.absolutePath))
                        lock = fileLock
                        // If another holder already has the lock, the file is left untouched and
                        // only a log line is written.
                        if (!fileLock.lock()) {
                            (LogDelegates.secondary.target as TagLogger)
                                .log(storeLogger.tag, "saveToCache file(%s) locked", file.name)
                        } else {
                            // FileOutputStream truncates an existing file, so the key and
                            // ciphertext replace any earlier content.
                            val output = FileOutputStream(file)
                            stream = output
                            output.write(store.key)
                            output.write(store.cipher.crypt(channelId.toByteArray()))
                        }
                    }
                } catch (e: Exception) {
                    storeLogger.error(e, "saveToCache")
                } finally {
                    // The stream is flushed and closed before the lock is released; errors while
                    // closing are logged, not thrown.
                    val output = stream
                    if (output != null) {
                        try {
                            output.flush()
                            output.close()
                        } catch (e: Exception) {
                            storeLogger.error(e, "saveToCache")
                        }
                    }
                    lock?.unlock()
                }
            }
        }
        logger.trace("application_onCreated")
    }


    /**
     * With inForeground false, which only ON_STOP sets, coming back reports "foreground" and shows
     * the splash ad. The ad is skipped only when MMKV exists and IS_VIP decodes true, so a null
     * store counts as non-VIP.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public fun onForeground() {

        if(!inForeground){
            EventReporter.report("foreground", "")
            val mmkv = StoreProvider.getMmkv()
            if (mmkv == null || !mmkv.decodeBool("IS_VIP", false)) {
                (VpnAdBootstrap.splashAdLazy.value as SplashAdManager).showAd(true)
            }
        }
        inForeground = true
        logger.trace("mAppOnForeground true")
        flushLog()

    }

    /**
     * Forwards the callback to every registered module in registration order; this needs onCreate
     * to have set serviceManager and its registry.
     */
    override fun onLowMemory() {
        super.onLowMemory()
        logger.trace("onLowMemory")
        for (task in (serviceManager!!.registry as ServiceLocator).services as ArrayList<StatTask>) {
            (task.module as ServiceModule).onLowMemory()
        }
    }

    /**
     * Unregisters the callbacks only if onCreate registered them, which happens in the main
     * process.
     */
    override fun onTerminate() {
        logger.trace("onTerminate")
        val callbacks = activityCallbacks
        if (callbacks != null)
            unregisterActivityLifecycleCallbacks(callbacks)
        super.onTerminate()
    }

    companion object {
        /**
         * Reading it before attachBaseContext throws UninitializedPropertyAccessException.
         */
        lateinit var instance: AcceleratorApplication

        @JvmStatic
        fun getApplicationLike(): AcceleratorApplication = instance

        @JvmStatic
        @JvmName("currentProcessName") // Application has a static getProcessName() of its own
        fun getProcessName(): String? {
            if (!TextUtils.isEmpty(null)) {
                return null
            }
            // Finds the process name by matching this pid among the running app processes. It
            // returns empty when ActivityManager is unavailable, when no entry matches, or when
            // any exception is thrown during the scan.
            try {
                val pid = Process.myPid()
                val mActivityManager =  AcceleratorApplication.instance.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager?
                if (mActivityManager == null) {
                    return ""
                }
                for (appProcess in mActivityManager.getRunningAppProcesses()) {
                    if (pid == appProcess.pid) {
                        return appProcess.processName
                    }
                }
                return ""
            } catch (e: Exception) {
                e.printStackTrace()
                return ""
            }

        }
    }

}
