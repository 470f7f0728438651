/*
 * Stores a not-yet-agreed answer, starts the splash screen, and finds the terms dialog by its tag
 * once the main looper runs. It then sends back key presses, clicks the first link span with the
 * network removed and then restored, and presses disagree. Results are read from the fragment
 * managers, the activity state and the user store.
 */
package app.ui.terms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.text.Spanned;
import android.view.KeyEvent;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import app.user.StoreProvider;
import com.valviza.unblock.free.accelerator.top.R;
import com.valviza.unblock.free.accelerator.top.splash.SplashActivity;
import org.junit.After;
import org.junit.Test;
import server.AppTest;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The terms dialog at start: back can't close it, its links open the page only with a network, disagree closes the app. */
public class AgreementDialogFragmentTest extends AppTest {
    /** Other tests start the main screen as after an agreement: the absent key reads as agreed. */
    @After
    public void forgetTheAnswer() {
        StoreProvider.getUserStore().remove("private_statement");
    }

    @Test
    public void backBlockedLinksNeedNetworkDisagreeCloses() {
        // Storing false is what makes the splash screen show the dialog.
        StoreProvider.getUserStore().encode("private_statement", false);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Idling the main looper lets the splash post and commit the dialog fragment before it is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        AgreementDialogFragment dialog = (AgreementDialogFragment)
                splash.getSupportFragmentManager().findFragmentByTag("UserAgreementDialog");

        // Both down and up are sent, as a real back press would be, so a handler acting on either
        // one is covered.
        dialog.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(dialog.getDialog().isShowing());

        TextView text = dialog.requireView().findViewById(R.id.tv_content);
        AgreementLinkSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), AgreementLinkSpan.class);
        assertEquals(2, links.length);
        ConnectivityManager cm = (ConnectivityManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is kept so it can be restored for the second click.
        NetworkInfo up = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        links[0].onClick(text);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(dialog.getChildFragmentManager().findFragmentByTag("SimpleWebViewDialog"));

        shadowOf(cm).setActiveNetworkInfo(up);
        links[0].onClick(text);
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment page = (DialogFragment) dialog.getChildFragmentManager().findFragmentByTag("SimpleWebViewDialog");
        // The url argument ends with the terms page, which shows that the first span is the terms
        // link.
        assertTrue(page.requireArguments().getString("url").endsWith("terms_of_service.html"));

        dialog.getDialog().findViewById(R.id.btn_diss_agree).performClick();
        assertTrue(splash.isFinishing());
        // The default of true means this passes only while the key still holds false after
        // disagree.
        assertFalse(StoreProvider.getUserStore().decodeBool("private_statement", true));
    }
}
