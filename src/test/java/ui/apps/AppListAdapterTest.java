/*
 * Binds a single app row of AppListAdapter in a bare BaseFragmentActivity, then clicks its switch
 * on and off. Each time it checks the AppInfo's select flag and the per-app list that AppSettings
 * keeps in MMKV. The saved list key is removed first, so the list starts empty whatever an earlier
 * test left.
 */
package ui.apps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.FrameLayout;
import android.widget.TextView;
import app.dns.AppSettings;
import com.belvetec.ang.AngApplication;
import com.belvetec.ang.dto.AppInfo;
import com.tencent.mmkv.MMKV;
import com.valviza.unblock.free.accelerator.top.BaseFragmentActivity;
import com.valviza.unblock.free.accelerator.top.customview.CustomSwitchView;
import java.util.Collections;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

// A row of the per-app proxy list: its switch puts the app into the saved per-app list or takes it out.
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = AngApplication.class)
public class AppListAdapterTest {
    @Test
    public void theSwitchSavesTheAppInThePerAppList() {
        MMKV.initialize(RuntimeEnvironment.getApplication());
        AppSettings.getSettingMmkv().remove("pref_per_app_proxy_list");
        // get() without create() gives an activity that has run no lifecycle and serves only as
        // the context.
        BaseFragmentActivity activity = Robolectric.buildActivity(BaseFragmentActivity.class).get();
        AppInfo app = new AppInfo("Browser", "org.example.browser", "android.resource://org.example.browser/1", false, 0);
        AppListAdapter adapter = new AppListAdapter(Collections.singletonList(app), activity);

        AppViewHolder holder = (AppViewHolder) adapter.onCreateViewHolder(new FrameLayout(activity), 0);
        adapter.onBindViewHolder(holder, 0);
        // The binding's views are read by position: the third is the name text and the first is
        // the switch.
        assertEquals("Browser", ((TextView) holder.getBinding().getThird()).getText().toString());

        CustomSwitchView toggle = (CustomSwitchView) holder.getBinding().getFirst();
        toggle.performClick();
        assertTrue(app.isSelect());
        assertEquals("org.example.browser", AppSettings.getPerAppProxyList().get(0).getPackageName());

        // The second click deselects, and the package is removed rather than kept unselected.
        toggle.performClick();
        assertFalse(app.isSelect());
        assertTrue(AppSettings.getPerAppProxyList().isEmpty());
    }
}
