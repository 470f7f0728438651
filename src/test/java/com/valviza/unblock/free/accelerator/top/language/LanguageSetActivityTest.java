/*
 * Drives LanguageSetActivity under Robolectric with English stored as the language before the
 * screen is built. It taps rows of the screen's RecyclerView at the position equal to each
 * Language's ordinal. It then checks the stored int, the resources' locale and the intent that
 * restarts the main screen.
 */
package com.valviza.unblock.free.accelerator.top.language;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import app.user.StoreProvider;
import com.valviza.unblock.free.accelerator.top.AcceleratorApplication;
import com.valviza.unblock.free.accelerator.top.main.MainActivity;
import com.valviza.unblock.free.accelerator.top.util.Language;
import java.util.Locale;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Choosing a language stores it, sets the locale and restarts the main screen; the current one does nothing. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AcceleratorApplication.class)
public class LanguageSetActivityTest {
    /** The store outlives the test: later ones get the default language back. */
    @After
    public void forgetTheChoice() {
        StoreProvider.getUserStore().remove("language");
    }

    @Test
    public void choiceIsStoredAndMainRestarted() {
        // English is stored first, so the first tap below lands on the current language and must
        // start nothing.
        StoreProvider.getUserStore().encode("language", Language.EN.getIntVal());
        LanguageSetActivity activity = Robolectric.buildActivity(LanguageSetActivity.class).setup().get();
        RecyclerView list = (RecyclerView) activity.binding.getRecyclerView();
        // The list is measured and laid out by hand so that the rows tapped below exist as
        // children. getChildAt only returns rows that have been laid out.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        list.getChildAt(Language.EN.ordinal()).performClick(); // the current language
        assertNull(shadowOf(activity).getNextStartedActivity());

        list.getChildAt(Language.RU.ordinal()).performClick();
        assertEquals(Language.RU.getIntVal(), StoreProvider.getUserStore().decodeInt("language", -1));
        assertEquals("ru", activity.getResources().getConfiguration().getLocales().get(0).getLanguage());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The restart intent carries a from extra of 2. getIntExtra's default of 0 would show up
        // here if the extra were missing.
        assertEquals(2, next.getIntExtra("from", 0));
    }
}
