/*
 * Registers two launchable packages with Robolectric's package manager and saves a per-app proxy
 * list that holds only one of them. It then opens ProxyAppActivity and waits for its app list,
 * which is filled off the main thread. The test checks that each app's selection mirrors the saved
 * list, that search text narrows the adapter, and that toggling the row left after filtering adds
 * that app to the saved list. install is public and static so StartAppActivityTest can reuse it.
 */
package com.valviza.unblock.free.accelerator.top.proxyapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.EditText;
import androidx.recyclerview.widget.RecyclerView;
import app.dns.AppSettings;
import com.belvetec.ang.dto.AppInfo;
import com.belvetec.ang.dto.AppInfoBean;
import com.valviza.unblock.free.accelerator.top.AcceleratorApplication;
import com.valviza.unblock.free.accelerator.top.R;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPackageManager;

/** The per-app proxy screen lists the launchable apps with the saved selection; search filters; a switch is saved. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AcceleratorApplication.class)
public class ProxyAppActivityTest {
    /**
     * Installs a package with a plain label and a .Main activity whose filter answers ACTION_MAIN
     * with CATEGORY_LAUNCHER, so the package shows up in a query for launcher activities.
     */
    public static void install(String pkg, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.installPackage(info);
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        pm.addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, filter);
    }

    @Test
    public void listsAppsWithSavedSelectionFiltersAndSavesSwitch() throws Exception {
        install("org.example.chrome", "Chrome");
        install("org.example.maps", "Maps");
        ArrayList<AppInfoBean> saved = new ArrayList<>();
        saved.add(new AppInfoBean("org.example.maps", 0));
        // Only maps is saved, so after loading, maps must be selected and chrome must not.
        AppSettings.setPerAppProxyList(saved);

        ProxyAppActivity activity = Robolectric.buildActivity(ProxyAppActivity.class).setup().get();
        // Polls up to 100 rounds of 50 ms (about 5 s), idling the main looper each round so that a
        // result posted back from another thread is delivered; getAppList stays null until then.
        for (int i = 0; i < 100 && activity.getAppList() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, activity.getAdapter().getItemCount());
        for (AppInfo app : activity.getAppList()) {
            // The package name is the failure message, so a failure names the app whose flag is
            // wrong.
            assertEquals(app.getPackageName(), app.getPackageName().equals("org.example.maps"), app.isSelect());
        }

        ((EditText) activity.findViewById(R.id.app_search)).setText("chr");
        // Idling lets the text change reach the filter; "chr" matches only Chrome, leaving one
        // row.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, activity.getAdapter().getItemCount());

        RecyclerView list = activity.findViewById(R.id.recycler_view);
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        // Row 0 is Chrome, the only row the filter left, and the click is on a view of that row.
        list.getChildAt(0).findViewById(0x7f090094).performClick();
        ArrayList<AppInfoBean> now = AppSettings.getPerAppProxyList();
        // A size of 2 shows that Chrome was added while the saved maps entry was kept, not
        // replaced; contains relies on AppInfoBean equality.
        assertEquals(2, now.size());
        assertTrue(now.toString(), now.contains(new AppInfoBean("org.example.chrome", 0)));
    }
}
