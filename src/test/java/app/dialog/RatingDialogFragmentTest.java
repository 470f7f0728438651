/*
 * Shows the auto-shown rating dialog twice in one activity: first it is dismissed to check the
 * stored counter, then it is rated five stars with a store package installed to check the started
 * intent and the praise flag.
 */
package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;
import android.widget.RatingBar;
import androidx.fragment.app.FragmentActivity;
import app.user.StoreProvider;
import com.valviza.unblock.free.accelerator.top.AcceleratorApplication;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The rating dialog: five stars go to the store and mark the app praised; "next" on an auto-shown dialog is counted. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AcceleratorApplication.class)
public class RatingDialogFragmentTest {
    /**
     * IS_AUTO true marks the dialog as auto-shown; idling the main looper commits the show so its
     * binding exists.
     */
    private static RatingDialogFragment show(FragmentActivity activity) {
        RatingDialogFragment dialog = new RatingDialogFragment();
        Bundle args = new Bundle();
        args.putBoolean("IS_AUTO", true);
        dialog.setArguments(args);
        dialog.show(activity.getSupportFragmentManager(), "praise");
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void fiveStarsToStoreAndNextCounted() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Starts the counter at 1 so the dismiss can be seen raising it to 2.
        StoreProvider.getUserStore().encode("praise_next_show_multiple", 1);
        RatingDialogFragment next = show(activity);
        ((android.view.View) next.getBinding().getDismissButton()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, StoreProvider.getUserStore().decodeInt("praise_next_show_multiple", 0));
        // Either the fragment is being removed or its dialog is already gone, depending on how far
        // the dismissal has run.
        assertTrue(next.isRemoving() || next.getDialog() == null);

        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        // Registers the store package with the shadow package manager so the dialog can find it.
        shadowOf(activity.getPackageManager()).installPackage(store);
        // Shows a second dialog; five stars followed by the action button is the path that leads
        // to the store.
        RatingDialogFragment rate = show(activity);
        ((RatingBar) rate.getBinding().getContentView()).setRating(5f);
        ((android.view.View) rate.getBinding().getActionButton()).performClick();
        // Pops the intent the activity recorded as started; it must target the store package.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.android.vending", intent.getPackage());
        assertTrue(StoreProvider.getUserStore().decodeBool("is_praise", false));
    }
}
