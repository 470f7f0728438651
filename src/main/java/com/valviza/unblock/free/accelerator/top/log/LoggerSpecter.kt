/*
 * Decides where log files live and sets up logging at startup. setFolder is the entry point. In
 * the main process it saves a timestamped folder name to the user store. Every process then runs
 * initLogIfNotOnline, which picks console or release configs for both log targets and makes sure
 * an internal xlog directory exists. It also builds a file name prefix from the process name,
 * opens Xlog with the internal and per-user log directories, and installs it as Log's
 * implementation. The path helpers prefer app-specific external storage and fall back to internal
 * files.
 */
package com.valviza.unblock.free.accelerator.top.log

import android.app.ActivityManager
import android.content.Context
import android.os.Process
import app.user.FirebaseIdProvider
import app.user.StoreProvider
import applog.AppLogs
import applog.NativeLogs
import logprint.LogcatPrinter
import com.accelerator.xlog.Log
import com.accelerator.xlog.Xlog
import com.valviza.unblock.free.accelerator.top.AcceleratorApplication
import logtarget.LogTargets
import logconfig.ConsoleLogConfig
import logconfig.ReleaseLogConfig
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 日志规则设定,文件夹的名字等
 */
object LoggerSpecter {

  /**
   * 获取日志文件夹
   */
  @JvmStatic
  fun getFileLogPath(): String {
    var sPath: String
    val context = AcceleratorApplication.instance
    val externalFilesDir = context.getExternalFilesDir("")
    // getExternalFilesDir can return null when shared storage is unavailable, so logs then go
    // under the internal filesDir, in its xlog subfolder.
    sPath = if (externalFilesDir != null) {
      externalFilesDir.absolutePath + File.separator + "xlog"
    } else {
      context.filesDir.absolutePath + File.separator + "xlog"
    }
    return sPath
  }

  /**
   * 获取日志文当前文件夹绝对路径
   */
  @JvmStatic
  fun getLogCurrentDirPath(): String? {
    val result = StringBuilder()
    // The result is the folder name from FirebaseIdProvider placed under the xlog root, and it is
    // never actually null.
    result.append(getFileLogPath()).append(File.separator)
      .append(FirebaseIdProvider.getLogDirName())
    return result.toString()
  }

  /**
   * 获取日志文压缩包绝对路径
   */
  @JvmStatic
  fun getZipPath(): String {
    val context = AcceleratorApplication.instance
    val externalFilesDir = context.getExternalFilesDir("")
    return if (externalFilesDir !=  null) {
      externalFilesDir.absolutePath + File.separator + "zip" + File.separator
    } else {
      context.filesDir.absolutePath + File.separator + "zip" + File.separator
    }
  }



  /**
   * 设置当前文件夹路径
   */
  @JvmStatic
  fun setFolder() {
    // Only the main process records a new folder name. Other processes skip this step but still
    // set up logging below.
    if(AcceleratorApplication.instance.isMainProcess()){
      val dateFormat = SimpleDateFormat("yy_MM_dd_HH_mm_ss", Locale.CHINA)
      val dateStr = dateFormat.format(Date())
      val store = StoreProvider.getUserStore()
      store?.encode("logger_dir_current", dateStr)
    }

    //init xlog
    initLogIfNotOnline()
  }

  private fun initLogIfNotOnline() {
    AppLogs.logger.trace("initLogIfNotOnline")
    // isConsoleLogOpen always returns false, so the release configs are the ones set here.
    if (isConsoleLogOpen()) {
      AppLogs.logger.trace("setUpLoadCOnfig_debug-->true")
      LogTargets.DEBUG_TAG.delegate = ConsoleLogConfig(18)
      LogTargets.RELEASE_TAG.delegate = ConsoleLogConfig(18)
    } else {
      AppLogs.logger.trace("setUpLoadCOnfig_debugelse-->false")
      LogTargets.DEBUG_TAG.delegate = ReleaseLogConfig(18)
      LogTargets.RELEASE_TAG.delegate = ReleaseLogConfig(18)
    }
    val sdCardLogPath = getLogCurrentDirPath()
    //file不一定指向的是真实存在的文件.如果filesystem认为file存在,则存在,反之不存在.
    val file = File(AcceleratorApplication.instance.filesDir, "xlog")
    if (!file.exists()) {
      file.mkdirs()
    }
    val path = file.path
    NativeLogs.logger.warn("path = %s", sdCardLogPath)
    var processName = ""
    try {
      val pid = Process.myPid()
      val am =
        AcceleratorApplication.instance.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager?
      am?.let {
        // Any exception during this lookup is printed and leaves processName empty.
        for (processInfo in am.runningAppProcesses) {
          if (pid == processInfo.pid) {
            processName = processInfo.processName
            break
          }
        }
      }
    } catch (e: Exception) {
      e.printStackTrace()
    }
    // For example, "com.app:remote" becomes "com.app.remote_v1" before the next suffix, and an
    // empty name gives "_v1".
    var namePrefix = processName.replace(':', '.') + "_v1"
    namePrefix += "_" + "8.37.0.8"
    NativeLogs.logger.warn("namePrefix = %s", namePrefix)

    val logLevel = getLogLevel()
    val compressKey =
      "572d1e2710ae5fbca54c76a382fdd44050b3a675cb2bf39feebe85ef63d947aff0fa4943f1112e8b6af34bebebbaefa1a0aae055d9259b89a1858f7cc9af9df1"
    val xlog = Xlog()
    Xlog.open(
      true, logLevel, 0, path,
      sdCardLogPath, namePrefix, compressKey
    )
    Log.setLogImp(xlog)
    // Replaces the ReleaseLogConfig set earlier on RELEASE_TAG, so that target ends up with a
    // LogcatPrinter.
    LogTargets.RELEASE_TAG.delegate = LogcatPrinter()
    Log.setConsoleLogOpen(isConsoleLogOpen())
    NativeLogs.logger.trace("****** initLogger ****** ： " + Thread.currentThread().name)
    AppLogs.logger.trace("****** initLogger ******")
  }


  /**
   * Gets log level.追查什么范围的日志
   * @return the log level
   */
  @JvmStatic
  fun getLogLevel(): Int {
    // Fixed at 2, and this value is passed to Xlog.open as the log level.
    return 2
  }


  @JvmStatic
  fun isConsoleLogOpen(): Boolean {
    return false
  }
}
