/*
 * Sets up statistics reporting in processes other than the main app process and forwards events to
 * the shared reporter. init records the process id and initializes AcceleratorManager only outside
 * the main process. getsModule then fetches the reporter lazily, so reportStatistics drops events
 * without a word until init has run in such a process.
 */
package com.valviza.unblock.free.accelerator.top.stat;

import app.logging.Logger;

import android.os.Process;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.valviza.unblock.free.accelerator.top.AcceleratorApplication;
import com.belvetec.ang.service.XpnV2RayVpnService;

import app.ixmevia.AcceleratorManager;
import app.ixmevia.StatisticsReporter;

public class ChildProcessStatUtil {

    public final static int DEFAULT_VALUE = 0;

    private static volatile StatisticsReporter sModule;
    private static int sPid = -1;

    /**
     * Double-checked lazy lookup that stays null while sPid is still -1, that is, in the main
     * process or before init, so no reporter is fetched there; the volatile field makes the stored
     * reference visible across threads.
     */
    private static StatisticsReporter getsModule() {
        if (sModule == null && sPid > DEFAULT_VALUE) {
            synchronized (ChildProcessStatUtil.class) {
                if (sModule == null) {
                    sModule = AcceleratorManager.INSTANCE.getAccelerator(AcceleratorManager.INSTANCE.application);
                }
            }
        }
        return sModule;
    }

    /**
     * 初始化模块
     */
    public static void init() {
        String processName = AcceleratorApplication.currentProcessName();
        // In the main process nothing is set up, so sPid stays at -1.
        if (!TextUtils.isEmpty(processName) && processName.equals(AcceleratorApplication.instance.getPackageName())) {
        } else {
            sPid = Process.myPid();
            AcceleratorManager.INSTANCE.init(AcceleratorApplication.instance, false);

            Class aClass = XpnV2RayVpnService.class;
            String pageName = aClass.getName();
            Logger logger = StatisticsReporter.log;
            logger.debug("setActivityName: " + pageName);
            StatisticsReporter.pageName = pageName;
        }
    }


    /**
     * 数据统计
     */
    public static void reportStatistics(String k, JSONObject params) {
        StatisticsReporter sModule = getsModule();
        if (sModule == null) {
            return;
        }
        String v = (params != null) ? params.toJSONString() : "";
        Logger logger = StatisticsReporter.log;
        if (k == null) {
            logger.error("invalid k!!!");
        } else if (v == null) {
            logger.error("invalid v!!!");
        } else {
            sModule.reportAt(k, v, System.currentTimeMillis(), false);
        }
    }
}
