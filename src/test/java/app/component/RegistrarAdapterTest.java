/*
 * Builds system-bar insets and dispatches them twice to one adapter, checking the view's padding
 * after both dispatches.
 */
package app.component;

import static org.junit.Assert.assertEquals;

import android.view.View;
import androidx.core.graphics.Insets;
import androidx.core.view.WindowInsetsCompat;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

// The insets listener pads a view by the system bars' insets, the same however often they are dispatched.
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class RegistrarAdapterTest {
    @Test
    public void repeatedInsetsGiveTheSamePadding() {
        View view = new View(RuntimeEnvironment.getApplication());
        WindowInsetsCompat insets = new WindowInsetsCompat.Builder()
                .setInsets(WindowInsetsCompat.Type.systemBars(), Insets.of(10, 20, 30, 40)).build();
        RegistrarAdapter adapter = new RegistrarAdapter(0);
        adapter.onApplyWindowInsets(view, insets);
        // The second dispatch shows padding is set, not added: summing would give a left padding
        // of 20 instead of 10.
        adapter.onApplyWindowInsets(view, insets);
        assertEquals(10, view.getPaddingLeft());
        assertEquals(30, view.getPaddingRight());
        assertEquals(40, view.getPaddingBottom());
    }
}
