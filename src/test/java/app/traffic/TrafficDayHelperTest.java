/*
 * Seeds MMKV settings directly, then reads the day entry and its derived values through
 * TrafficDayHelper. A missing entry is created with an allowance chosen by country_iso. A stored
 * entry's remaining flow drives the percent, the dialog and exhaustion.
 */
package app.traffic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.dns.AppSettings;

import com.belvetec.ang.AngApplication;
import com.belvetec.ang.dto.ReduceFlowEntry;
import com.google.gson.Gson;
import com.tencent.mmkv.MMKV;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = AngApplication.class)
public class TrafficDayHelperTest {
    @Before
    public void clearSettings() {
        // MMKV must be initialized before any settings call. Both keys are removed, so each test
        // starts with no stored day and no country.
        MMKV.initialize(RuntimeEnvironment.getApplication());
        AppSettings.getSettingMmkv().remove("traffic_day_entry");
        AppSettings.getSettingMmkv().remove("country_iso");
    }

    @Test
    public void aNewDayGivesTheCountrysFullAllowanceAndIsStored() {
        AppSettings.getSettingMmkv().encode("country_iso", "ir");
        ReduceFlowEntry entry = TrafficDayHelper.getDayEntry();
        // With ir the allowance is 1 GiB; with de below it is 1 TiB, so the country decides the
        // amount.
        assertEquals(1024L * 1024 * 1024, entry.getCanUseFlow());
        assertEquals(100, TrafficDayHelper.getDayTrafficPercent());
        assertFalse(TrafficDayHelper.isDayFlowExhausted());
        assertTrue(AppSettings.getSettingMmkv().decodeString("traffic_day_entry").contains("canUseFlow"));

        // The entry is removed so the next read builds a new one under the changed country.
        AppSettings.getSettingMmkv().remove("traffic_day_entry");
        AppSettings.getSettingMmkv().encode("country_iso", "de");
        assertEquals(1024L * 1024 * 1024 * 1024, TrafficDayHelper.getDayEntry().getCanUseFlow());
    }

    @Test
    public void remainingFlowDecidesPercentDialogAndExhaustion() {
        ReduceFlowEntry entry = new ReduceFlowEntry();
        entry.setCanUseFlow(1000L);
        entry.setLastFlow(250L);
        entry.setDialogShowFlow(300L);
        AppSettings.getSettingMmkv().encode("traffic_day_entry", new Gson().toJson(entry));
        // Remaining over allowance gives the percent: 250 of 1000 is 25. 250 is also below the
        // dialog threshold of 300, so the dialog is due.
        assertEquals(25, TrafficDayHelper.getDayTrafficPercent());
        assertTrue(TrafficDayHelper.shouldShowDialog());
        assertFalse(TrafficDayHelper.isDayFlowExhausted());

        entry.setLastFlow(0L);
        AppSettings.getSettingMmkv().encode("traffic_day_entry", new Gson().toJson(entry));
        // Zero remaining flow counts as exhausted even though the allowance is still 1000.
        assertTrue(TrafficDayHelper.isDayFlowExhausted());
    }
}
