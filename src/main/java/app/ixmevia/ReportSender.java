/*
 * Turns one StatRecord into a JSON report and either posts it to the statistics hosts or writes it
 * to the stat cache with target "delay". run() builds the JSON through buildReportJson, which adds
 * device, user, VPN and install-referrer fields. It then posts at once for immediate records, or
 * on WiFi or no network; on other networks it writes to the "cache_buffer_" cache first and posts
 * only if that write fails. postReport tries each host in ReportUrls.urls in turn and falls back
 * to the cache when none accepts. Static fields throttle how often StatCache.checkBufferCache
 * runs, across all senders.
 */
package app.ixmevia;

import app.measurement.support.RuntimeTask;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tencent.mmkv.MMKV;
import com.valviza.unblock.free.accelerator.top.AcceleratorApplication;
import com.valviza.unblock.free.accelerator.top.util.NetUtil;
import com.belvetec.ang.dto.ServerConfig;

import java.util.List;

import kotlin.Pair;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import app.analytics.AnalyticsReporter;
import app.connect.ServerSelector;
import app.dns.AppSettings;
import app.dns.DnsUtils;
import app.dns2.HttpClients;
import app.report.EventReporter;
import app.form.FormBuilder;
import referrer.ReferrerStore;
import app.logging.Logger;
import app.logs.MidManager;
import app.referrer.InstallReferrerInfo;
import rom.RomVersion;
import app.storage.MmkvStore;
import app.ttl.NetworkUtil;
import app.ttl.SystemUtil;
import app.ttl.TimeZoneInfo;
import app.ttl.UrlUtils;
import app.user.UserCache;

/**
 * Sends one statistics report to the stats hosts, or writes it to the stat cache.
 */
public class ReportSender implements Runnable {
    public static final Logger log = new Logger(ReportSender.class.getName());

    public final Context context;

    public final StatRecord record;

    /**
     * Set when the sender is created; run() logs the difference to its start time as the wait in
     * the queue.
     */
    public final long createTime = System.currentTimeMillis();

    /**
     * When true, run() posts without buffering, and a post that fails on every host is not written
     * to the cache.
     */
    public boolean immediate = false;

    public ReportSender(Context context, StatRecord record) {
        this.context = context;
        this.record = record;
    }

    /**
     * Copies install-referrer data into the report only when ReferrerStore holds referrer info;
     * otherwise the JSON is left unchanged.
     */
    public static void addReferrerInfo(JSONObject jsonObject) {
        InstallReferrerInfo referrerInfo = ReferrerStore.referrerInfo;
        if (referrerInfo != null) {
            if (!TextUtils.isEmpty(referrerInfo.bundle.getString("install_referrer"))) {
                jsonObject.put("referrerUrl", referrerInfo.bundle.getString("install_referrer"));
            }
            // Bundle.getLong and getBoolean return 0 or false for absent keys, so these numeric
            // fields are always written once referrer info exists, while the two string fields are
            // skipped when empty.
            jsonObject.put("referrerClickTime", referrerInfo.bundle.getLong("referrer_click_timestamp_seconds"));
            jsonObject.put("appInstallTime", referrerInfo.bundle.getLong("install_begin_timestamp_seconds"));
            jsonObject.put("instantLaunched", referrerInfo.bundle.getBoolean("google_play_instant") ? 1 : 0);
            if (!TextUtils.isEmpty(referrerInfo.bundle.getString("install_version"))) {
                jsonObject.put("installVersion", referrerInfo.bundle.getString("install_version"));
            }
            jsonObject.put("installBegin", referrerInfo.bundle.getLong("install_begin_timestamp_server_seconds"));
            jsonObject.put("clickTimeServerSeconds", referrerInfo.bundle.getLong("referrer_click_timestamp_server_seconds"));
        }
    }

    /**
     * Adds vpn_server_connected, plus the server address and port only when that flag is true.
     * Address "" and port 0 are the defaults when no server is known.
     */
    public static void addVpnInfo(JSONObject jsonObject) {
        boolean flag = false;
        String vpnServerAddress = "";
        int vpnServerPort = 0;

        if (AcceleratorApplication.instance.isMainProcess()) {
            // In the main process the flag follows ServerSelector.isRequestCompleted, while the
            // address and port come from getCurrentServerAddress whatever that flag is.
            final boolean serverIdValid = ServerSelector.isRequestCompleted();
            Pair serverAddress = ServerSelector.getCurrentServerAddress();
            vpnServerAddress = (String) serverAddress.getFirst();
            vpnServerPort = (int) serverAddress.getSecond();
            flag = serverIdValid;
        } else {
            // Other processes read the selected server from the "MAIN" MMKV store, creating it on
            // first use and keeping it in MmkvStore.mainStore for later calls.
            if (MmkvStore.mainStore == null) {
                MmkvStore.mainStore = MMKV.mmkvWithID("MAIN", 2, DnsUtils.getToolkitId());
            }
            MMKV mmkv = MmkvStore.mainStore;
            ServerConfig serverConfig = AppSettings.getServerConfig(mmkv.decodeString("SELECTED_SERVER", ""));
            // A missing or unknown SELECTED_SERVER entry gives a null config, which leaves the
            // flag false.
            Pair serverPair = serverConfig != null ? new Pair(serverConfig.getV2rayPointDomain(), serverConfig.getV2rayPointPort()) : null;
            if (serverPair != null) {
                vpnServerAddress = (String) serverPair.getFirst();
                vpnServerPort = (int) serverPair.getSecond();
                flag = true;
            }
        }

        jsonObject.put("vpn_server_connected", flag);
        if (flag) {
            jsonObject.put("vpn_server_address", vpnServerAddress);
            jsonObject.put("vpn_server_port", vpnServerPort);
        }
    }

    /**
     * Sends the report as a form POST and writes it to the cache with target "delay" if no host
     * accepts it. The call is synchronous and runs on the thread that calls it.
     */
    public final void postReport(JSONObject jsonObject) {
        final long recordId = this.record.uniqueTime;
        log.warn("postOneReport id=%d", recordId);
        final long now = System.currentTimeMillis();
        final Request.Builder requestBuilder = new Request.Builder();
        ReportHeaders.applyNetHeader(requestBuilder, null, context);
        // This target value goes to the server; the cache paths below overwrite it with "delay"
        // before writing.
        jsonObject.put("target", "immediate");
        FormBody requestBody = null;
        try {
            // The form has two fields: the whole report JSON as "module", and the send time in
            // milliseconds as "report_time".
            final FormBuilder bodyBuilder = new FormBuilder(8);
            bodyBuilder.add("module", jsonObject.toString());
            bodyBuilder.add("report_time", String.valueOf(System.currentTimeMillis()));
            requestBody = new FormBody(bodyBuilder.names, bodyBuilder.values);
        } catch (Exception e) {
            log.error(e, "postOneReport id=" + recordId);
        }
        if (requestBody != null) {
            boolean succeed = false;
            Response response = null;
            // Try each host until one accepts the report.
            for (String host : (List<String>) ReportUrls.urls) {
                try {
                    requestBuilder.url(host + "/livestatistics");
                    // The same builder and body are reused for each host; only the URL changes
                    // between attempts.
                    requestBuilder.method("POST", requestBody);
                    response = HttpClients.execute(requestBuilder.build());

                    ResponseBody body = response.body();
                    if (response.isSuccessful()) {
                        succeed = true;
                        log.warn("statistic success id=%d", recordId);
                        if (body != null) {
                            try {
                                body.close();
                            } catch (Exception e) {
                                log.error(e, "postOneReport id=" + recordId);
                            }
                        }
                        break;
                    }

                    log.info("statistic asyn post failed and to cache %d %s, id=%d",
                            response.code(), response.message(), recordId);
                    if (body != null) {
                        try {
                            body.close();
                        } catch (Exception e) {
                            log.error(e, "postOneReport id=" + recordId);
                            // A failure to close the body skips straight to the next host; the
                            // reset of response below is skipped, so the catch paths that follow
                            // may close the same response again.
                            continue;
                        }
                    }
                } catch (Exception e) {
                    log.error(e, "postOneReport id=" + recordId);
                    if (response != null) {
                        try {
                            ResponseBody body = response.body();
                            if (body != null) {
                                body.close();
                            }
                        } catch (Exception closeError) {
                            log.error(closeError, "postOneReport id=" + recordId);
                            continue;
                        }
                    }
                } catch (Error error) {
                    if (response != null) {
                        try {
                            ResponseBody body = response.body();
                            if (body != null) {
                                body.close();
                            }
                        } catch (Exception closeError) {
                            log.error(closeError, "postOneReport id=" + recordId);
                        }
                    }
                    throw error;
                }
                // Cleared so that a later exception does not close a response from an earlier
                // host.
                response = null;
            }
            if (!succeed) {
                log.trace("request fail save statistics to file");
                if (!immediate) {
                    jsonObject.put("target", "delay");
                    StatCache.writeStatistics(jsonObject.toString(), "cache_buffer_");
                }
            }
        } else {
            // If the body cannot be built, the report is cached even for immediate records, since
            // nothing was sent.
            log.info("postOneReport requestBody==null to buffer, id=%d", recordId);
            jsonObject.put("target", "delay");
            StatCache.writeStatistics(jsonObject.toString(), "cache_buffer_");
        }

        log.warn("postOneReport post to server free time = %d, id = %d", System.currentTimeMillis() - now, recordId);
    }

    /**
     * Returns null only if creating the JSONObject itself throws. A failure later leaves the
     * fields added so far and still returns the object, so a record.value that is not valid JSON
     * gives a report without "value".
     */
    public final JSONObject buildReportJson() {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();

            // userId
            jsonObject.put("userId", UserCache.getUserId());

            // mid
            String mid = MidManager.getMid(AcceleratorApplication.instance);
            jsonObject.put("mid", mid);

            // module
            String module = "accelerator";
            jsonObject.put("module", module);

            // gmt
            jsonObject.put("gmt", record.timestamp);

            // key
            jsonObject.put("evtKey", record.name);

            // net
            jsonObject.put("network", record.netType);

            // device
            final String brandModel = Build.BRAND + " " + Build.MODEL;
            jsonObject.put("brand_model", brandModel);

            // appPage
            jsonObject.put("pageName", record.pageName);

            // timestamp
            jsonObject.put("timestamp", record.uniqueTime);
            jsonObject.put("manufacturer", Build.MANUFACTURER);
            // Load the ROM version in the background once.
            if (UrlUtils.isEmpty(RomVersion.version) && !RomVersion.pending) {
                RomVersion.pending = true;
                Thread thread = new Thread(new RuntimeTask(2));
                thread.setName("get_build_version");
                thread.start();
            }
            jsonObject.put("romVersion", RomVersion.version == null ? "" : RomVersion.version);
            jsonObject.put("isForeground", record.foreground);
            jsonObject.put("X-CLIENT", "topvpn");
            jsonObject.put("X-TIMEZONE", TimeZoneInfo.timeZoneId);
            jsonObject.put("language", SystemUtil.getLanguageShort());
            jsonObject.put("androidId", SystemUtil.getAndroidId());
            jsonObject.put("os_language", Resources.getSystem().getConfiguration().locale);
            jsonObject.put("fb_instance_id", AnalyticsReporter.firebaseInstallId);
            jsonObject.put("country_iso", SystemUtil.getCountryIso());

            addVpnInfo(jsonObject);
            addReferrerInfo(jsonObject);

            // value
            jsonObject.put("value", JSON.parseObject(record.value)); // Parse as json.
        } catch (Exception e) {
            log.dump(e);
            try {
                String key = record.name;
                String message = e.getMessage();
                if (EventReporter.instance != null) {
                    JSONObject errorJson = new JSONObject();
                    errorJson.put("key", key);
                    errorJson.put("message", message);
                    EventReporter.instance.report("statistics-util-error", errorJson);
                }
            } catch (Throwable error) {
                log.dump(error);
            }
        }
        return jsonObject;
    }

    /**
     * Shared by all senders: time of the last buffer check and the number of checks done, used to
     * space out StatCache.checkBufferCache calls.
     */
    public static long lastBufferCheckTime = 0L;

    public static int bufferCheckCount = 0;

    @Override
    public void run() {
        final JSONObject jsonObject = buildReportJson();
        // A null JSON drops the record, with no post and no cache write.
        if (jsonObject == null) {
            log.dump("");
            return;
        }

        final long recordId = this.record.uniqueTime;
        final long now = System.currentTimeMillis();
        log.warn("statistic doit id=%d, wait time = %d", recordId, now - createTime);
        final String key = this.record.name;
        log.warn("statistic do key = %s", key);
        if (immediate) {
            postReport(jsonObject);
        } else {
            boolean toBuffer;
            // On WiFi or with no network the report is posted directly; on any other network it
            // goes to the buffer cache first.
            if (NetworkUtil.getNetType() == NetUtil.NetType.NET_TYPE_WIFI ||
                    NetworkUtil.getNetType() == NetUtil.NetType.NET_TYPE_NO) {
                // Post directly instead of buffering.
                toBuffer = false;
            } else {
                jsonObject.put("target", "delay");
                // writeStatistics returning false makes toBuffer false, so the report is then
                // posted directly as a fallback.
                toBuffer = StatCache.writeStatistics(jsonObject.toString(), "cache_buffer_");
            }

            log.warn("statistic to buffer %b, id=%d", toBuffer, recordId);
            if (!toBuffer) {
                // post to the server directly.
                postReport(jsonObject);
            }
            // The gap between checks grows linearly with the number of checks, and the count is
            // never reset here.
            long dt = System.currentTimeMillis() - lastBufferCheckTime;
            long waitTime = bufferCheckCount * 5000L;
            log.trace("getWaitTimeExp: waiTime: " + waitTime);
            // Example: with count 0 the wait is 0, so the first report checks and sets count to 1.
            // The next check needs more than 5000 ms, then more than 10000 ms, and so on.
            if (dt > waitTime) {
                bufferCheckCount++;
                lastBufferCheckTime = System.currentTimeMillis();
                log.trace("checkBufferCache");
                StatCache.checkBufferCache();
            } else {
                log.event("no checkBufferCache");
            }
        }
    }
}
