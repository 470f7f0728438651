/*
 * Keeps a daily traffic allowance as JSON under "traffic_day_entry" in MMKV, and creates and saves
 * a default entry on the first read. The other methods derive from it: lastFlow clamped at zero, a
 * 0 to 100 percent of lastFlow over canUseFlow, a package list URL, and threshold checks. Every
 * call rereads and parses the stored entry, so nothing is cached.
 */
package app.traffic;

import app.logging.Logger;
import app.dns.AppSettings;

import com.google.gson.Gson;
import com.tencent.mmkv.MMKV;
import com.belvetec.ang.dto.ReduceFlowEntry;


public abstract class TrafficDayHelper {

	public static final Logger logger = new Logger(TrafficDayHelper.class.getName());

	public static boolean loggingEnabled = true;

	public static long getDayUsedFlow() {
		final ReduceFlowEntry entry = getDayEntry();
		final long lastFlow = entry != null ? entry.getLastFlow() : 0L;
		// A negative lastFlow or a missing entry both give 0.
		return lastFlow >= 0 ? lastFlow : 0L;
	}

	public static int getDayTrafficPercent() {
		final ReduceFlowEntry entry = getDayEntry();
		final long canUseFlow = entry != null ? entry.getCanUseFlow() : 0L;
		// A zero allowance becomes 1 so the division is defined; for example, lastFlow of 512 MiB
		// over 1 GiB gives 0.5, which becomes 50 percent.
		final long total = canUseFlow == 0L ? 1L : canUseFlow;
		final float progress = (float) getDayUsedFlow() / total;
		logger.warn("getDayTrafficProgress " + progress, new Object[0]);
		final float scaled = progress * 100;
		// Math.round would turn NaN into 0, so NaN is rejected with an exception instead.
		if (Float.isNaN(scaled)) {
			throw new IllegalArgumentException("Cannot round NaN value.");
		}
		final int percent = Math.round(scaled);
		// Clamped to 0 through 100; for example, a ratio of 1.3 gives 130, which returns 100.
		if (percent > 100) return 100;
		return Math.max(percent, 0);
	}

	public static ReduceFlowEntry getDayEntry() {
		final MMKV mmkv = AppSettings.getSettingMmkv();
		final String json = mmkv != null ? mmkv.decodeString("traffic_day_entry") : null;
		ReduceFlowEntry entry;
		// Blank or whitespace-only JSON counts as no entry.
		if (json == null || json.trim().isEmpty()) {
			// No stored entry yet: create defaults, with a lower allowance for "ir".
			entry = new ReduceFlowEntry();
			final MMKV settingsMmkv = AppSettings.getSettingMmkv();
			String countryIso = settingsMmkv != null ? settingsMmkv.decodeString("country_iso") : null;
			if (countryIso == null) {
				// "??" never equals "ir", so a missing country gets the larger default.
				countryIso = "??";
			}
			final boolean shouldUseLowerUsage = countryIso.equals("ir");
			// 1 GiB for "ir" and 1 TiB otherwise; lastFlow starts at the same value, so a fresh
			// entry reads 100 percent.
			entry.setCanUseFlow(shouldUseLowerUsage ? 1024L * 1024 * 1024 : 1024L * 1024 * 1024 * 1024);
			final MMKV settingsMmkvAgain = AppSettings.getSettingMmkv();
			countryIso = settingsMmkvAgain != null ? settingsMmkvAgain.decodeString("country_iso") : null;
			if (countryIso == null) {
				countryIso = "??";
			}
			final boolean shouldUseLowerUsage2 = countryIso.equals("ir");
			entry.setLastFlow(shouldUseLowerUsage2 ? 1024L * 1024 * 1024 : 1024L * 1024 * 1024 * 1024);
			// Both thresholds default to 100 MiB.
			entry.setRemindFlow(1024L * 1024 * 100);
			entry.setDialogShowFlow(1024L * 1024 * 100);
			// Saved so that later calls parse this entry instead of building a new one.
			AppSettings.getSettingMmkv().encode("traffic_day_entry", new Gson().toJson(entry));
		} else {
			// If parsing yields null, callers here treat it as zero flow or an empty URL.
			entry = new Gson().fromJson(json, ReduceFlowEntry.class);
		}
		if (entry != null) logger.warn("getEntry " + entry, new Object[0]);
		return entry;
	}

	public static String getPackageListUrl() {
		final ReduceFlowEntry entry = getDayEntry();
		if (entry != null) {
			final String url = entry.getPkgListUrl();
			return url != null ? url : "";
		}
		return "";
	}

	public static boolean shouldShowDialog() {
		final long usage = getDayUsedFlow();
		final ReduceFlowEntry entry = getDayEntry();
		final Long dialogShowFlow = entry != null ? entry.getDialogShowFlow() : null;
		final long dialogShowThreshold = dialogShowFlow != null ? dialogShowFlow : 0L;
		// True while lastFlow is below dialogShowFlow, for example 50 MiB against 100 MiB; a
		// missing threshold of 0 gives false, because the flow is never negative.
		return usage < dialogShowThreshold;
	}

	public static boolean isDayFlowExhausted() {
		// Since getDayUsedFlow never returns a negative value, this holds exactly when it returns
		// 0.
		return getDayUsedFlow() <= 0L;
	}
}
