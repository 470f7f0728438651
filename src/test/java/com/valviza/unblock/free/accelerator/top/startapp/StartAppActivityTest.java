/*
 * Installs two launchable packages through ProxyAppActivityTest.install, opens StartAppActivity
 * and waits for its app list to arrive off the main thread. A search action with "map" must narrow
 * the adapter to one row. Clicking that row's tvName must then start an activity in
 * org.example.maps, which is read back from the shadow's queue of started activities.
 */
package com.valviza.unblock.free.accelerator.top.startapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import androidx.recyclerview.widget.RecyclerView;
import com.valviza.unblock.free.accelerator.top.AcceleratorApplication;
import com.valviza.unblock.free.accelerator.top.R;
import com.valviza.unblock.free.accelerator.top.proxyapp.ProxyAppActivityTest;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The start-app screen lists the launchable apps, the search key filters them, and a row's button launches its app. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AcceleratorApplication.class)
public class StartAppActivityTest {
    @Test
    public void listsFiltersAndLaunches() throws Exception {
        ProxyAppActivityTest.install("org.example.chrome", "Chrome");
        ProxyAppActivityTest.install("org.example.maps", "Maps");

        StartAppActivity activity = Robolectric.buildActivity(StartAppActivity.class).setup().get();
        // Same polling as on the proxy screen: up to 100 rounds of 50 ms, idling the main looper
        // so the loaded list is delivered; getAppInfoList stays null until it is.
        for (int i = 0; i < 100 && activity.getAppInfoList() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, activity.getAppAdapter().getItemCount());

        EditText search = activity.findViewById(R.id.app_search);
        search.setText("map");
        // The search action is sent after the text is set, and the idle that follows lets the
        // filtered list reach the adapter before it is counted.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, activity.getAppAdapter().getItemCount());

        RecyclerView list = activity.findViewById(R.id.recycler_view);
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        list.getChildAt(0).findViewById(R.id.tvName).performClick();
        // getNextStartedActivity returns the intent passed to startActivity, so its component's
        // package shows which app the clicked row launched.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("org.example.maps", started.getComponent().getPackageName());
    }
}
