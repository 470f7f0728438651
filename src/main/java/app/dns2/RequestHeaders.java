package app.dns2;

import android.content.res.Resources;
import android.os.Build;
import android.util.Log;

import channel.ChannelManager;
import device.DeviceId;
import http.RequestBuilder;
import app.logging.Logger;
import referrer.InstallReferrerHolder;
import strings.StringConcat;
import app.user.FirebaseIdProvider;
import app.user.StoreProvider;
import user.TokenStore;
import util.DeviceUtil;
import util.TextUtil;
import util.TimeZoneUtil;

import com.google.common.collect.G4_2;
import com.tencent.mmkv.MMKV;
import com.valviza.unblock.free.accelerator.top.AcceleratorApplication;

import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.B_2;
import okhttp3.r_2;

/**
 * Adds the app's identifying headers to outgoing requests and caches values that don't change
 * during a run in the atomic fields below.
 */
public final class RequestHeaders {
    public static final Logger log = new Logger(RequestHeaders.class.getName());

    public static final RequestHeaders INSTANCE = new RequestHeaders();

    /**
     * Starts as the "notxcid" placeholder, which prepareRequest treats as unset, so the first
     * request generates a real id.
     */
    public static final AtomicReference pcId = new AtomicReference<>("notxcid");
    /**
     * These start empty and are filled on first use; an empty value means "not computed yet".
     */
    public static final AtomicReference version = new AtomicReference<>("");
    public static final AtomicReference channel = new AtomicReference<>("");
    public static final AtomicReference userAgent = new AtomicReference<>("");
    public static final AtomicReference osVersion = new AtomicReference<>("");
    public static final AtomicReference model = new AtomicReference<>("");

    public B_2 client;

    /**
     * Rebuilt while the cached value is empty or lacks the "topvpn" prefix, so a cleared cache is
     * refilled on the next call.
     */
    public static String getUserAgent() {
        AtomicReference userAgent = RequestHeaders.userAgent;
        if (TextUtil.isEmpty((CharSequence) userAgent.get()) || !((String) userAgent.get()).startsWith("topvpn")) {
            log.debug("getUserAgent gen User-Agent");
            Locale locale = AcceleratorApplication.instance.getResources().getConfiguration().locale;
            String brand = DeviceUtil.clean(Build.BRAND);
            String fallback = "";
            String cleanBrand = brand == null ? "" : brand.replaceAll("[^0-9a-zA-Z\\s-_.*:]J*", "");
            String deviceModel = DeviceUtil.clean(Build.MODEL);
            String cleanModel = deviceModel == null ? "" : deviceModel.replaceAll("[^0-9a-zA-Z\\s-_.*:]J*", "");
            String release = Build.VERSION.RELEASE;
            String cleanRelease = release == null ? "" : release.replaceAll("[^0-9a-zA-Z\\s-_.*:]J*", "");
            String device = G4_2.i(cleanBrand, " ", cleanModel);
            String os = G4_2.q("Android ", cleanRelease);
            String localeTag = locale.getLanguage() + "_" + locale.getCountry();
            String details = G4_2.l(StringConcat.join5("(", device, "; ", os, "; "), localeTag, ")");
            // Only a version of exactly four dot-separated parts produces a header. Any other
            // shape leaves the cached value as it was, so an empty cache stays "".
            String[] versionParts = getVersion().split("\\.");
            if (versionParts.length == 4) {
                String major = versionParts[0];
                boolean hasMajor = major != null && !"".equals(major);
                String minor = versionParts[1];
                boolean hasMinor = minor != null && !"".equals(minor);
                String patch = versionParts[2];
                boolean hasPatch = patch != null && !"".equals(patch);
                String build = versionParts[3];
                boolean hasBuild = build != null && !"".equals(build);
                boolean detailsEmpty = "".equals(details);
                // Empty parts become "0". For example, "1..3.4" gives version "1.0.3" and revision
                // "4".
                String versionName = (hasMajor ? versionParts[0] : "0") + "." + (hasMinor ? versionParts[1] : "0") + "." + (hasPatch ? versionParts[2] : "0");
                String revision = hasBuild ? versionParts[3] : "0";
                String suffix = !detailsEmpty ? details : fallback;
                userAgent.set(StringConcat.join5("topvpn ", versionName, " rv:", revision, " ").append(suffix).toString());
            }
        }
        return (String) userAgent.get();
    }

    /**
     * Caches the first non-empty version name. An empty result is not cached, so the next call
     * asks DeviceUtil again.
     */
    public static String getVersion() {
        AtomicReference version = RequestHeaders.version;
        String current = (String) version.get();
        if (TextUtil.isEmpty(current)) {
            current = DeviceUtil.getVersionName(AcceleratorApplication.instance);
            version.set(current);
        }
        return current;
    }

    public static void prepareRequest(RequestBuilder request) {
        // A failed id generation is only logged; X-MID is then sent with whatever pcId currently
        // holds.
        try {
            String current = (String) pcId.get();
            // regenerate the id while it is unset or still a placeholder
            if (TextUtil.isEmpty(current) || (current.equals(" ") || current.equals("notxcid") || current.equals("00000000000000000000000000000000"))) {
                setPcId(DeviceId.generate(AcceleratorApplication.instance));
            }
        } catch (Exception e) {
            log.warn(Log.getStackTraceString(e));
        }
        // Each header sits in its own try, so one failing value is logged and the rest are still
        // attempted.
        try {
            ((r_2) request.headers).c("X-MID");
            String value = (String) pcId.get();
            ((r_2) request.headers).a("X-MID", value);
        } catch (Exception e) {
            log.error(e, "prepareRequest addHeader X-MID");
        }
        try {
            ((r_2) request.headers).c("X-TOKEN");
            String value = TokenStore.getToken();
            ((r_2) request.headers).a("X-TOKEN", value);
        } catch (Exception e) {
            log.error(e, "prepareRequest addHeader X-TOKEN");
        }
        // The channel is re-read on every call. If it is empty, the lookup is tried once more
        // before sending.
        String currentChannel = ChannelManager.getInstance().getChannel();
        AtomicReference channel = RequestHeaders.channel;
        channel.set(currentChannel);
        try {
            ((r_2) request.headers).c("X-CHANNEL");
            String value = (String) channel.get();
            if (TextUtil.isEmpty(value)) {
                value = ChannelManager.getInstance().getChannel();
                channel.set(value);
            }
            ((r_2) request.headers).a("X-CHANNEL", value);
        } catch (Exception e) {
            log.error(e, "prepareRequest addHeader X-CHANNEL");
        }
        try {
            ((r_2) request.headers).c("X-PRODUCT");
            String value = "topvpn_android," + getVersion();
            ((r_2) request.headers).a("X-PRODUCT", value);
        } catch (Exception e) {
            log.error(e, "prepareRequest addHeader X-PRODUCT");
        }
        try {
            ((r_2) request.headers).c("X-CLIENT");
            ((r_2) request.headers).a("X-CLIENT", "topvpn");
        } catch (Exception e) {
            log.error(e, "prepareRequest addHeader X-CLIENT");
        }
        try {
            ((r_2) request.headers).c("X-VER");
            String value = getVersion();
            ((r_2) request.headers).a("X-VER", value);
        } catch (Exception e) {
            log.error(e, "prepareRequest addHeader X-VER");
        }
        try {
            ((r_2) request.headers).c("X-OS");
            AtomicReference osVersion = RequestHeaders.osVersion;
            String value = (String) osVersion.get();
            // Cached after the first request. The OS release is used only when Build.SERIAL is
            // non-null.
            if (TextUtil.isEmpty(value)) {
                Object[] deviceState = DeviceId.STATE;
                if (Build.SERIAL != null) {
                    value = Build.VERSION.RELEASE;
                } else {
                    value = "00000000";
                }
                osVersion.set(value);
            }
            ((r_2) request.headers).a("X-OS", value);
        } catch (Exception e) {
            log.error(e, "prepareRequest addHeader X-OS");
        }
        try {
            ((r_2) request.headers).c("X-MODEL");
            AtomicReference model = RequestHeaders.model;
            // Cached after the first request and stripped of characters outside the pattern, the
            // same as the User-Agent parts.
            if (TextUtil.isEmpty((String) model.get())) {
                Object[] deviceState = DeviceId.STATE;
                String cleaned = DeviceUtil.clean(Build.SERIAL != null ? Build.MODEL : "00000000");
                model.set(cleaned == null ? "" : cleaned.replaceAll("[^0-9a-zA-Z\\s-_.*:]J*", ""));
            }
            String value = (String) model.get();
            ((r_2) request.headers).a("X-MODEL", value);
        } catch (Exception e) {
            log.error(e, "prepareRequest addHeader X-MODEL");
        }
        try {
            ((r_2) request.headers).c("X-PLATFORM");
            ((r_2) request.headers).a("X-PLATFORM", "Android");
        } catch (Exception e) {
            log.error(e, "prepareRequest addHeader X-PLATFORM");
        }
        try {
            ((r_2) request.headers).c("X-TIMEZONE");
            String timeZone = TimeZoneUtil.timeZoneId;
            ((r_2) request.headers).a("X-TIMEZONE", timeZone);
        } catch (Exception e) {
            log.error(e, "prepareRequest addHeader X-TIMEZONE");
        }
        try {
            ((r_2) request.headers).c("User-Agent");
            String value = getUserAgent();
            ((r_2) request.headers).a("User-Agent", value);
        } catch (Exception e) {
            log.error(e, "prepareRequest addHeader User-Agent");
            // Clearing the cache makes the next request build the User-Agent from scratch.
            userAgent.set("");
        }
        try {
            ((r_2) request.headers).c("Referer");
            String packageName = AcceleratorApplication.instance.getPackageName();
            ((r_2) request.headers).a("Referer", packageName);
        } catch (Exception e) {
            log.error(e, "prepareRequest addHeader Referer");
        }
        try {
            ((r_2) request.headers).c("X-LANG");
            String value = DeviceUtil.getLanguage();
            ((r_2) request.headers).a("X-LANG", value);
        } catch (Exception e) {
            log.error(e, "prepareRequest addHeader X-LANG");
        }
        try {
            ((r_2) request.headers).c("OS-LANG");
            String value = Resources.getSystem().getConfiguration().locale.toString();
            ((r_2) request.headers).a("OS-LANG", value);
        } catch (Exception e) {
            log.error(e, "prepareRequest addHeader OS-LANG");
        }
        try {
            ((r_2) request.headers).c("X-COUNTRY-ISO");
            String value = DeviceUtil.getCountryIso();
            ((r_2) request.headers).a("X-COUNTRY-ISO", value);
        } catch (Exception e) {
            log.error(e, "prepareRequest addHeader X-COUNTRY-ISO");
        }
        try {
            // Removed first so a referrer from an earlier preparation isn't kept; re-added only
            // while the holder exists.
            request.removeHeader("X-INSTANCE-REF");
            if (InstallReferrerHolder.instance != null) {
                String referrer = InstallReferrerHolder.instance.details.getString("install_referrer");
                ((r_2) request.headers).a("X-INSTANCE-REF", referrer);
            }
        } catch (Exception e) {
            log.error(e, "prepareRequest addHeader X-INSTANCE-REF");
        }
        try {
            ((r_2) request.headers).c("X-VIP-TOKEN");
            MMKV userStore = StoreProvider.userStore();
            // Gives null when the user store is unavailable, and "" when it has no VIP_TOKEN.
            String value = userStore != null ? userStore.decodeString("VIP_TOKEN", "") : null;
            ((r_2) request.headers).a("X-VIP-TOKEN", value);
        } catch (Exception e) {
            log.error(e, "prepareRequest addHeader X-COUNTRY-ISO");
        }
        try {
            ((r_2) request.headers).c("X-ANDROID-ID");
            String value = DeviceUtil.getAndroidId();
            ((r_2) request.headers).a("X-ANDROID-ID", value);
        } catch (Exception e) {
            log.error(e, "prepareRequest addHeader X-ANDROID-ID");
        }
        try {
            ((r_2) request.headers).c("X-FB-INSTALL-ID");
            String installId = FirebaseIdProvider.getInstallId();
            String message = "getFirebaseInstallId ".concat(installId);
            DeviceUtil.log.trace(message);
            ((r_2) request.headers).a("X-FB-INSTALL-ID", installId);
        } catch (Exception e) {
            log.error(e, "prepareRequest addHeader X-FB-INSTALL-ID");
        }
        try {
            ((r_2) request.headers).c("ENC-VER");
            ((r_2) request.headers).a("ENC-VER", "1");
        } catch (Exception e) {
            log.error(e, "prepareRequest addHeader ENC-VE");
        }
        // Added only while the app store's "embezzle" flag is true; a missing store counts as
        // false.
        MMKV appStore = StoreProvider.appStore();
        if (appStore != null ? appStore.decodeBool("embezzle") : false) {
            try {
                ((r_2) request.headers).c("X-EMBEZZLE");
                ((r_2) request.headers).a("X-EMBEZZLE", "1");
            } catch (Exception e) {
                log.error(e, "prepareRequest addHeader X-EMBEZZLE");
            }
        }
        try {
            // Each call makes a new id, so preparing the same request twice changes X-REQID.
            request.removeHeader("X-REQID");
            String value = UUID.randomUUID().toString();
            ((r_2) request.headers).a("X-REQID", value);
        } catch (Exception e) {
            Object[] args = new Object[0];
            log.error(e, "prepareRequest addHeader X-REQID", args);
        }
        // This tag is a separate UUID and does not match X-REQID.
        request.tag(String.class, UUID.randomUUID().toString());
    }

    /**
     * Replaces the id sent as X-MID; prepareRequest calls this when the current id is empty or a
     * placeholder.
     */
    public static void setPcId(String pcId) {
        String s = "setPcId new pcid = " + pcId + "; origin mPcId = " + RequestHeaders.pcId;
        RequestHeaders.log.trace(s);
        RequestHeaders.pcId.set(pcId);
    }
}
