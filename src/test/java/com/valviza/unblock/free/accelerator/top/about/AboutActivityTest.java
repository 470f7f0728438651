package com.valviza.unblock.free.accelerator.top.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import app.logs.MidManager;
import com.valviza.unblock.free.accelerator.top.AcceleratorApplication;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** The About screen: its version, and the device id copied on a long press. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AcceleratorApplication.class)
public class AboutActivityTest {
    @BeforeClass
    public static void noNativeFresco() {
        com.facebook.imagepipeline.core.NativeCodeSetup.setUseNativeCode(false);
    }

    @Test
    public void versionAndDeviceIdCopy() throws Exception {
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        String versionName = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        assertEquals(versionName, activity.getBinding().aboutVersionName.getText().toString());

        assertTrue(activity.getBinding().aboutVersionName.performLongClick());
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(MidManager.getMid(activity), cm.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
