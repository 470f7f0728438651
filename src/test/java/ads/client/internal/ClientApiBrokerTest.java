/*
 * Runs one tint call under Robolectric and compares the drawable's resulting filter by value.
 */
package ads.client.internal;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// Tinting a drawable: without a mode the colour is applied source-in.
@RunWith(RobolectricTestRunner.class)
public class ClientApiBrokerTest {
    @Test
    public void tintWithoutModeUsesSourceIn() {
        ColorDrawable drawable = new ColorDrawable(Color.WHITE);
        // Passing null as the mode is the case under test, with red tinting a white drawable.
        ClientApiBroker.tintDrawable(drawable, Color.RED, null);
        // A fresh filter compares equal only if colour and mode both match, so any mode other than
        // SRC_IN fails the check.
        assertEquals(new PorterDuffColorFilter(Color.RED, PorterDuff.Mode.SRC_IN), drawable.getColorFilter());
    }
}
