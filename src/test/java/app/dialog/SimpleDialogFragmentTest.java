/*
 * Shows the dialog in a fresh activity and checks its message, that back leaves it showing, and
 * that the confirm button removes it.
 */
package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

// The forbidden dialog tells the user why; it can't be cancelled by back or an outside tap, only its confirm button closes it.
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class SimpleDialogFragmentTest {
    @Test
    public void onlyConfirmClosesTheDialog() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SimpleDialogFragment dialog = new SimpleDialogFragment();
        dialog.show(activity.getSupportFragmentManager(), "ForbiddenDialog");
        // Idling runs the pending fragment transaction, so the view exists for the lookups below.
        shadowOf(Looper.getMainLooper()).idle();
        ArrayList<View> message = new ArrayList<>();
        // Matches text views containing the phrase, ignoring case; exactly one must hold it.
        dialog.requireView().findViewsWithText(message, "no longer allowed to use the service", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, message.size());

        // Back cancels a dialog only when it is cancelable, so a dialog still showing afterwards
        // means cancel is off.
        dialog.getDialog().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.getDialog().isShowing());

        ((TextView) dialog.getBinding().getConfirmButton()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After the click and an idle pass, the fragment is no longer added.
        assertFalse(dialog.isAdded());
    }
}
