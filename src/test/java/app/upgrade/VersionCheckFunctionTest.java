/*
 * Wraps each config fragment as the result field of VersionUpdateInfoBean and runs it through
 * VersionCheckFunction. It then reads the force level of the emitted VersionInfo. Every tip range
 * starts at or above the installed versionCode, so the cases differ in updateForce, in the tip's
 * range and in whether the tip was already shown today.
 */
package app.upgrade;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.valviza.unblock.free.accelerator.top.AcceleratorApplication;
import com.valviza.unblock.free.accelerator.top.repository.entities.http.VersionUpdateInfoBean;
import com.valviza.unblock.free.accelerator.top.repository.entities.http.VersionUpdateInfoBean.VersionInfo;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The update config decides forced (2, on an exact version match), a tip once a day (1) or nothing (0). */
@RunWith(RobolectricTestRunner.class)
@Config(application = AcceleratorApplication.class)
public class VersionCheckFunctionTest {
    private static int check(String result) {
        VersionUpdateInfoBean bean = new Gson().fromJson("{\"result\":" + result + "}", VersionUpdateInfoBean.class);
        // single() blocks and fails unless exactly one item is emitted, so every config must yield
        // one VersionInfo.
        return ((VersionInfo) VersionCheckFunction.INSTANCE.invoke(bean).toBlocking().single()).getForceUpdate();
    }

    @Test
    public void forcedTipOnceADayOrNone() throws Exception {
        long v = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), 0).versionCode;
        String tip = "\"updateTip\":[{\"versionNumberLowest\":" + v + ",\"versionNumberHighest\":" + (v + 5) + "}]";
        assertEquals(2, check("{\"updateForce\":[" + (v - 1) + "," + v + "]," + tip + "}"));
        // Without an exact match in updateForce, the in-range tip gives 1. It is also counted as
        // shown for today, which the next line relies on.
        assertEquals(1, check("{\"updateForce\":[" + (v + 1) + "]," + tip + "}"));
        assertEquals(0, check("{" + tip + "}")); // the tip was shown today
        // Here the tip's lowest version is above the installed one, so neither rule applies.
        assertEquals(0, check("{\"updateForce\":[" + (v + 1) + "],\"updateTip\":[{\"versionNumberLowest\":" + (v + 1)
                + ",\"versionNumberHighest\":" + (v + 5) + "}]}"));
    }
}
