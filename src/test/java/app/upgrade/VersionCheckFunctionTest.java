package app.upgrade;

import static org.junit.Assert.assertEquals;

import com.valviza.unblock.free.accelerator.top.AcceleratorApplication;
import com.valviza.unblock.free.accelerator.top.repository.entities.http.VersionUpdateInfoBean;
import java.util.Collections;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

// The version check: the installed version in the forced list forces the update; in a tip range it tips once a day.
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = AcceleratorApplication.class)
public class VersionCheckFunctionTest {
    private static VersionUpdateInfoBean.VersionInfo check(VersionUpdateInfoBean.VersionInfo info) {
        VersionUpdateInfoBean bean = new VersionUpdateInfoBean();
        bean.setResult(info);
        return (VersionUpdateInfoBean.VersionInfo) VersionCheckFunction.INSTANCE.invoke(bean).toBlocking().single();
    }

    @Test
    public void forcedThenTipOncePerDay() {
        VersionUpdateInfoBean.VersionInfo forced = new VersionUpdateInfoBean.VersionInfo();
        forced.setUpdateForce(Collections.singletonList(1L));
        assertEquals(2, check(forced).getForceUpdate());

        VersionUpdateInfoBean.VersionInfo.TipUpdateInfo range = new VersionUpdateInfoBean.VersionInfo.TipUpdateInfo();
        range.setVersionNumberLowest(0);
        range.setVersionNumberHighest(5);
        VersionUpdateInfoBean.VersionInfo tip = new VersionUpdateInfoBean.VersionInfo();
        tip.setUpdateTip(Collections.singletonList(range));
        assertEquals(1, check(tip).getForceUpdate());
        assertEquals(0, check(tip).getForceUpdate());
    }
}
