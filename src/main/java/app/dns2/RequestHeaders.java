/*
 * Attaches the app's identifying headers to outgoing OkHttp requests. prepareRequest is the entry
 * point, and each header is handled in its own try block, so one failure is only logged and that
 * header is left off. The id, version, channel, user agent, OS version and model values are cached
 * in static AtomicReferences shared by all callers and filled on first use. getVersion and
 * getUserAgent fill their own caches, and setPcId replaces the id. AcceleratorApplication.instance
 * must be set before these run, because the version, User-Agent and Referer values are read
 * through it.
 */
package app.dns2;

import android.content.res.Resources;
import android.os.Build;
import android.util.Log;

import app.logs.MidManager;
import app.util.DataHolder;
import app.logging.Logger;
import referrer.ReferrerStore;
import app.ttl.SystemUtil;
import app.ttl.TimeZoneInfo;
import app.ttl.UrlUtils;
import app.user.FirebaseIdProvider;
import app.user.StoreProvider;
import app.user.UserCache;

import com.tencent.mmkv.MMKV;
import com.valviza.unblock.free.accelerator.top.AcceleratorApplication;

import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.OkHttpClient;
import okhttp3.Request;

public final class RequestHeaders {
    public static final Logger log = new Logger(RequestHeaders.class.getName());

    public static final RequestHeaders INSTANCE = new RequestHeaders();

    /**
     * Starts as the placeholder "notxcid", which prepareRequest treats as unset, so the first
     * request fetches a real id from MidManager.
     */
    public static final AtomicReference pcId = new AtomicReference<>("notxcid");
    /**
     * An empty string means the value has not been computed yet; the getters and prepareRequest
     * fill these on first use and reuse them afterwards.
     */
    public static final AtomicReference version = new AtomicReference<>("");
    public static final AtomicReference channel = new AtomicReference<>("");
    public static final AtomicReference userAgent = new AtomicReference<>("");
    public static final AtomicReference osVersion = new AtomicReference<>("");
    public static final AtomicReference model = new AtomicReference<>("");

    public OkHttpClient client;

    public static String getUserAgent() {
        AtomicReference userAgent = RequestHeaders.userAgent;
        if (UrlUtils.isEmpty((CharSequence) userAgent.get()) || !((String) userAgent.get()).startsWith("topvpn")) {
            log.debug("getUserAgent gen User-Agent");
            Locale locale = AcceleratorApplication.instance.getResources().getConfiguration().locale;
            String brand = Build.BRAND;
            String fallback = "";
            // The pattern keeps only letters, digits, whitespace and a few punctuation marks, so a
            // device name with other characters does not make addHeader reject the value; a null
            // field becomes an empty string.
            String cleanBrand = brand == null ? "" : brand.replaceAll("[^0-9a-zA-Z\\s-_.*:]*", "");
            String deviceModel = Build.MODEL;
            String cleanModel = deviceModel == null ? "" : deviceModel.replaceAll("[^0-9a-zA-Z\\s-_.*:]*", "");
            String release = Build.VERSION.RELEASE;
            String cleanRelease = release == null ? "" : release.replaceAll("[^0-9a-zA-Z\\s-_.*:]*", "");
            String device = cleanBrand + " " + cleanModel;
            String os = "Android " + cleanRelease;
            String localeTag = locale.getLanguage() + "_" + locale.getCountry();
            String details = "(" + device + "; " + os + "; " + localeTag + ")";
            // The version is split on literal dots, and only a four-part version can produce a new
            // agent.
            String[] versionParts = getVersion().split("\\.");
            if (versionParts.length == 4) {
                String major = versionParts[0];
                // An empty part is replaced with "0", so "1..3.7" becomes "1.0.3 rv:7".
                boolean hasMajor = major != null && !"".equals(major);
                String minor = versionParts[1];
                boolean hasMinor = minor != null && !"".equals(minor);
                String patch = versionParts[2];
                boolean hasPatch = patch != null && !"".equals(patch);
                String build = versionParts[3];
                boolean hasBuild = build != null && !"".equals(build);
                boolean detailsEmpty = "".equals(details);
                String versionName = (hasMajor ? versionParts[0] : "0") + "." + (hasMinor ? versionParts[1] : "0") + "." + (hasPatch ? versionParts[2] : "0");
                String revision = hasBuild ? versionParts[3] : "0";
                String suffix = !detailsEmpty ? details : fallback;
                userAgent.set("topvpn " + versionName + " rv:" + revision + " " + suffix);
            }
        }
        return (String) userAgent.get();
    }

    /**
     * Caches the version name from SystemUtil on first call. An empty result is stored but still
     * counts as unset, so the lookup is retried on the next call.
     */
    public static String getVersion() {
        AtomicReference version = RequestHeaders.version;
        String current = (String) version.get();
        if (UrlUtils.isEmpty(current)) {
            current = SystemUtil.getVersionName(AcceleratorApplication.instance);
            version.set(current);
        }
        return current;
    }

    public static void prepareRequest(Request.Builder request) {
        try {
            String current = (String) pcId.get();
            // regenerate the id while it is unset or still a placeholder
            if (UrlUtils.isEmpty(current) || (current.equals(" ") || current.equals("notxcid") || current.equals("00000000000000000000000000000000"))) {
                // An exception here is only logged as a warning and the previous id is kept, so
                // the header below may still carry the placeholder.
                setPcId(MidManager.getMid(AcceleratorApplication.instance));
            }
        } catch (Exception e) {
            log.warn(Log.getStackTraceString(e));
        }
        try {
            // addHeader appends rather than replaces, so every header is removed first; without
            // that, a reused builder would send duplicate values. A null value makes addHeader
            // throw, and the catch then leaves that header off.
            request.removeHeader("X-MID");
            String value = (String) pcId.get();
            request.addHeader("X-MID", value);
        } catch (Exception e) {
            log.error(e, "prepareRequest addHeader X-MID");
        }
        try {
            request.removeHeader("X-TOKEN");
            String value = UserCache.getToken();
            request.addHeader("X-TOKEN", value);
        } catch (Exception e) {
            log.error(e, "prepareRequest addHeader X-TOKEN");
        }
        // The cache is overwritten from DataHolder on every call. The check below therefore only
        // reads DataHolder again when that first result is empty.
        String currentChannel = DataHolder.getInstance().getChannel();
        AtomicReference channel = RequestHeaders.channel;
        channel.set(currentChannel);
        try {
            request.removeHeader("X-CHANNEL");
            String value = (String) channel.get();
            if (UrlUtils.isEmpty(value)) {
                value = DataHolder.getInstance().getChannel();
                channel.set(value);
            }
            request.addHeader("X-CHANNEL", value);
        } catch (Exception e) {
            log.error(e, "prepareRequest addHeader X-CHANNEL");
        }
        try {
            request.removeHeader("X-PRODUCT");
            String value = "topvpn_android," + getVersion();
            request.addHeader("X-PRODUCT", value);
        } catch (Exception e) {
            log.error(e, "prepareRequest addHeader X-PRODUCT");
        }
        try {
            request.removeHeader("X-CLIENT");
            request.addHeader("X-CLIENT", "topvpn");
        } catch (Exception e) {
            log.error(e, "prepareRequest addHeader X-CLIENT");
        }
        try {
            request.removeHeader("X-VER");
            String value = getVersion();
            request.addHeader("X-VER", value);
        } catch (Exception e) {
            log.error(e, "prepareRequest addHeader X-VER");
        }
        try {
            request.removeHeader("X-OS");
            AtomicReference osVersion = RequestHeaders.osVersion;
            String value = (String) osVersion.get();
            // Computed once: a non-null Build.SERIAL gives the OS release string, otherwise
            // "00000000" is cached and sent from then on.
            if (UrlUtils.isEmpty(value)) {
                Object[] deviceState = MidManager.EMPTY_ARGS;
                if (Build.SERIAL != null) {
                    value = Build.VERSION.RELEASE;
                } else {
                    value = "00000000";
                }
                osVersion.set(value);
            }
            request.addHeader("X-OS", value);
        } catch (Exception e) {
            log.error(e, "prepareRequest addHeader X-OS");
        }
        try {
            request.removeHeader("X-MODEL");
            AtomicReference model = RequestHeaders.model;
            if (UrlUtils.isEmpty((String) model.get())) {
                Object[] deviceState = MidManager.EMPTY_ARGS;
                // Uses the same rule as X-OS, and the result is then cleaned with the same pattern
                // as the User-Agent parts and cached.
                String cleaned = Build.SERIAL != null ? Build.MODEL : "00000000";
                model.set(cleaned == null ? "" : cleaned.replaceAll("[^0-9a-zA-Z\\s-_.*:]*", ""));
            }
            String value = (String) model.get();
            request.addHeader("X-MODEL", value);
        } catch (Exception e) {
            log.error(e, "prepareRequest addHeader X-MODEL");
        }
        try {
            request.removeHeader("X-PLATFORM");
            request.addHeader("X-PLATFORM", "Android");
        } catch (Exception e) {
            log.error(e, "prepareRequest addHeader X-PLATFORM");
        }
        try {
            request.removeHeader("X-TIMEZONE");
            // The value is read directly from the static field, so if it is null the add throws
            // and the header is omitted.
            String timeZone = TimeZoneInfo.timeZoneId;
            request.addHeader("X-TIMEZONE", timeZone);
        } catch (Exception e) {
            log.error(e, "prepareRequest addHeader X-TIMEZONE");
        }
        try {
            request.removeHeader("User-Agent");
            String value = getUserAgent();
            request.addHeader("User-Agent", value);
        } catch (Exception e) {
            log.error(e, "prepareRequest addHeader User-Agent");
            // Clearing the cache forces getUserAgent to rebuild the agent on the next request.
            userAgent.set("");
        }
        try {
            request.removeHeader("Referer");
            String packageName = AcceleratorApplication.instance.getPackageName();
            request.addHeader("Referer", packageName);
        } catch (Exception e) {
            log.error(e, "prepareRequest addHeader Referer");
        }
        try {
            request.removeHeader("X-LANG");
            String value = SystemUtil.getLanguageShort();
            request.addHeader("X-LANG", value);
        } catch (Exception e) {
            log.error(e, "prepareRequest addHeader X-LANG");
        }
        try {
            request.removeHeader("OS-LANG");
            String value = Resources.getSystem().getConfiguration().locale.toString();
            request.addHeader("OS-LANG", value);
        } catch (Exception e) {
            log.error(e, "prepareRequest addHeader OS-LANG");
        }
        try {
            request.removeHeader("X-COUNTRY-ISO");
            String value = SystemUtil.getCountryIso();
            request.addHeader("X-COUNTRY-ISO", value);
        } catch (Exception e) {
            log.error(e, "prepareRequest addHeader X-COUNTRY-ISO");
        }
        try {
            request.removeHeader("X-INSTANCE-REF");
            // The header is sent only after referrer info has been loaded; until then no
            // X-INSTANCE-REF is added.
            if (ReferrerStore.referrerInfo != null) {
                String referrer = ReferrerStore.referrerInfo.bundle.getString("install_referrer");
                request.addHeader("X-INSTANCE-REF", referrer);
            }
        } catch (Exception e) {
            log.error(e, "prepareRequest addHeader X-INSTANCE-REF");
        }
        try {
            request.removeHeader("X-VIP-TOKEN");
            MMKV userStore = StoreProvider.getSettingsStore();
            // A missing key yields an empty header. A null store yields a null value, so the add
            // throws and the header is skipped.
            String value = userStore != null ? userStore.decodeString("VIP_TOKEN", "") : null;
            request.addHeader("X-VIP-TOKEN", value);
        } catch (Exception e) {
            log.error(e, "prepareRequest addHeader X-VIP-TOKEN");
        }
        try {
            request.removeHeader("X-ANDROID-ID");
            String value = SystemUtil.getAndroidId();
            request.addHeader("X-ANDROID-ID", value);
        } catch (Exception e) {
            log.error(e, "prepareRequest addHeader X-ANDROID-ID");
        }
        try {
            request.removeHeader("X-FB-INSTALL-ID");
            String installId = FirebaseIdProvider.getInstallId();
            // If the install id is null, concat throws before the add, and the header is left off.
            String message = "getFirebaseInstallId ".concat(installId);
            SystemUtil.LOG.trace(message);
            request.addHeader("X-FB-INSTALL-ID", installId);
        } catch (Exception e) {
            log.error(e, "prepareRequest addHeader X-FB-INSTALL-ID");
        }
        try {
            request.removeHeader("ENC-VER");
            request.addHeader("ENC-VER", "1");
        } catch (Exception e) {
            log.error(e, "prepareRequest addHeader ENC-VE");
        }
        MMKV appStore = StoreProvider.getUserStore();
        // X-EMBEZZLE is sent only when the user store holds true for "embezzle"; a null store
        // counts as false.
        if (appStore != null ? appStore.decodeBool("embezzle") : false) {
            try {
                request.removeHeader("X-EMBEZZLE");
                request.addHeader("X-EMBEZZLE", "1");
            } catch (Exception e) {
                log.error(e, "prepareRequest addHeader X-EMBEZZLE");
            }
        }
        try {
            request.removeHeader("X-REQID");
            // A new random UUID is generated on every call, so each prepared request gets its own
            // X-REQID.
            String value = UUID.randomUUID().toString();
            request.addHeader("X-REQID", value);
        } catch (Exception e) {
            Object[] args = new Object[0];
            log.error(e, "prepareRequest addHeader X-REQID", args);
        }
        // The String tag is a second, independent UUID, so it differs from the X-REQID value.
        request.tag(String.class, UUID.randomUUID().toString());
    }

    /**
     * Logs the old and new ids, then replaces the shared value. If a placeholder such as "notxcid"
     * is passed in, it is replaced again on the next prepareRequest.
     */
    public static void setPcId(String pcId) {
        String s = "setPcId new pcid = " + pcId + "; origin mPcId = " + RequestHeaders.pcId;
        RequestHeaders.log.trace(s);
        RequestHeaders.pcId.set(pcId);
    }
}
