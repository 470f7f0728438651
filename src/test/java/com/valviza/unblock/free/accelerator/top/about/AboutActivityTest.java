/*
 * Exercises the About screen under Robolectric, with AppServer.device run before each test. Each
 * test builds the activity and acts on a view of its binding. It then checks the resulting text,
 * started intent, clipboard contents or uploaded file. Answers that depend on the network or on
 * posted work are read only after idling the main looper or polling with AppServer.await.
 */
package com.valviza.unblock.free.accelerator.top.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.content.Intent;
import com.valviza.unblock.free.accelerator.top.web.WebPageActivity;
import com.google.firebase.storage.FirebaseStorage;
import com.valviza.unblock.free.accelerator.top.R;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import app.logs.MidManager;
import com.valviza.unblock.free.accelerator.top.AcceleratorApplication;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import server.AppServer;

/** The About screen: its version and the store's answer, the device id copied on a long press, the terms page, and the log upload. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AcceleratorApplication.class)
public class AboutActivityTest {
    /** Android starts the manifest's providers (the Firebase init provider among them) with the app. */
    @Before
    public void device() throws Exception {
        AppServer.device();
    }

    @Test
    public void versionAndDeviceIdCopy() throws Exception {
        // The version name shown is the package's own and is checked right after setup. The
        // store's answer is checked only after the main looper is idled, so posted work has run
        // first.
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        String versionName = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        assertEquals(versionName, activity.getBinding().aboutVersionName.getText().toString());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.latest_app), activity.getBinding().aboutVersion.getText().toString());

        // performLongClick returns true only when a long-click listener handled the press. Here
        // the listener opens the dialog whose positive button copies the id.
        assertTrue(activity.getBinding().aboutVersionName.performLongClick());
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling after the click lets the copy finish before the clipboard's first item is
        // compared with MidManager's id.
        shadowOf(Looper.getMainLooper()).idle();
        ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(MidManager.getMid(activity), cm.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void termsOpenInTheWebPage() {
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        activity.getBinding().checkVersion.performClick();
        // The click's effect is read from the activity's started-intent queue: the web page
        // activity, with a url extra naming the terms of service.
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebPageActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("url").contains("terms_of_service"));
    }

    @Test
    public void uploadLogZipsAndStoresIt() throws Exception {
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        activity.getBinding().checkUpload.performClick();
        // The upload finishes asynchronously, so the test polls until the view model's state is 1
        // before it reads the status text.
        AppServer.await("the upload", () -> activity.getViewModel().getState() == 1);
        assertEquals(activity.getString(R.string.about_upload_done), activity.getBinding().uploadStatus.getText().toString());
        // The test computes the folder name with the same US-locale yyMMdd pattern the upload path
        // is expected to use. listFiles returns null when that folder is missing, and the null
        // check turns that into a failed assertion rather than an exception.
        String day = new SimpleDateFormat("yyMMdd", Locale.US).format(new Date());
        File[] zips = new File(FirebaseStorage.root, FirebaseStorage.defaultBucket + "/log/" + day).listFiles();
        assertTrue(zips != null && Arrays.stream(zips).anyMatch(f -> f.getName().startsWith(MidManager.getMid(activity))));
    }
}
