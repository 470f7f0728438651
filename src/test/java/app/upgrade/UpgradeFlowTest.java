/*
 * Drives the upgrade UI on a real MainActivity against the stub server from AppTest. The first
 * test goes through the served update config. The others build UpgradeViews, UpgradeManager and an
 * UpgradeContext by hand and click the dialog buttons. Downloads run off the main thread, so the
 * tests poll the shadow activity for the install intent, alternating real time with main looper
 * runs.
 */
package app.upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import app.core.AppHelper;
import app.protocol.ProtocolHolder;
import app.ttl.SystemUtil;
import com.valviza.unblock.free.accelerator.top.R;
import com.valviza.unblock.free.accelerator.top.main.ApiRequests;
import com.valviza.unblock.free.accelerator.top.main.AppStateKt;
import com.valviza.unblock.free.accelerator.top.main.MainActivity;
import com.valviza.unblock.free.accelerator.top.repository.entities.http.VersionUpdateInfoBean.VersionInfo;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.time.Duration;
import org.junit.Test;
import server.AppTest;
import org.robolectric.Robolectric;
import server.AppServer;

/** The upgrade flow on the main screen: the forced dialog from the update config, and the APK download behind it. */
public class UpgradeFlowTest extends AppTest {
    /**
     * The sleep gives background download threads real time. Idling the paused main looper for 50
     * ms then runs what they posted back, such as progress updates and the install start.
     */
    private static void idle() throws InterruptedException {
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** The update config lists this version (1) as forced: the dialog shows its description, and on the Play channel confirm opens the store page. */
    @Test
    public void forcedUpdateShowsDescriptionAndOpensStore() throws Exception {
        // The stub server answers the update request with this body, and its en description is the
        // text the dialog must show.
        AppServer.data("update.json", "{\"updateDescMap\": {\"en\": \"Faster connections and fixes.\"}, \"updateForce\": [1]}");
        AppStateKt.setHttpApiRequested(ApiRequests.INSTANCE, true); // as the splash screen does before the main one
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The dialog appears only after the config request completes, so the test waits until its
        // title is shown rather than checking right after setup.
        AppServer.await("the upgrade dialog", () -> {
            View title = main.findViewById(R.id.upgrade_dialog_title);
            return title != null && title.isShown();
        });
        View dialog = (View) main.findViewById(R.id.upgrade_dialog_title).getParent();
        assertEquals("Faster connections and fixes.", ((TextView) dialog.findViewById(R.id.upgrade_dialog_message)).getText().toString());
        // Earlier started activities are cleared so that the next started intent is the one from
        // confirm.
        shadowOf(main).clearNextStartedActivities();
        ProtocolHolder channel = ProtocolHolder.getInstance();
        Object other = channel.getValue();
        // The channel holder is swapped only around the click and restored in finally, so other
        // tests keep the original channel.
        channel.setValue(new AppHelper(24));
        try {
            dialog.findViewById(R.id.upgrade_dialog_confirm).performClick();
        } finally {
            channel.setValue(other);
        }
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("com.android.vending", store.getPackage());
        assertEquals(SystemUtil.getShareLink(), store.getDataString());
        assertEquals(View.GONE, dialog.getVisibility());
    }

    /** Off the Play channel the dialog's confirm downloads the update's APK with progress, its MD5 matches, and it is installed through the file provider. */
    @Test
    public void confirmOffPlayDownloadsAndInstalls() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        UpgradeViews views = new UpgradeViews(main, (ViewGroup) main.getMBinding().root.getRootView());
        UpgradeManager manager = new UpgradeManager(views, new UpgradeOptions());
        // A force value of 2 is what puts the forced-upgrade view up when CheckUpdateHandler
        // receives the info.
        UpgradeContext context = updateOfTheServersApk(main, 2);
        VersionInfo info = context.getVersionInfo();
        new CheckUpdateHandler(context, manager).invoke(info);
        shadowOf(main).clearNextStartedActivities();

        // Confirm hides the forced view and shows the download progress at once, while the
        // download goes on in the background.
        views.getForceUpgradeView().getConfirmButton().performClick();
        assertEquals(View.GONE, views.getForceUpgradeView().getRootView().getVisibility());
        assertEquals(View.VISIBLE, views.getDownloadView().getProgressBar().getVisibility());
        Intent[] install = new Intent[1];
        AppServer.await("the install", () -> (install[0] = shadowOf(main).getNextStartedActivity()) != null);
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // The install uri's authority is the package name plus .provider, so the APK is handed
        // over as a provider uri rather than a file path.
        assertEquals(main.getPackageName() + ".provider", install[0].getData().getAuthority());
        assertEquals(100, views.getDownloadView().getProgressBar().getProgress());
        assertFalse(UpgradeManager.Companion.needsDownload(context));
    }

    /** An update (forced as given) of the stub server's APK, with its MD5, not yet downloaded. */
    private static UpgradeContext updateOfTheServersApk(MainActivity main, int force) throws Exception {
        UpgradeContext context = new UpgradeContext(main);
        VersionInfo info = new VersionInfo();
        info.setForceUpdate(force);
        info.setUpdateUrl("https://api1.example.com:" + server.port + "/download/update.apk");
        info.setUpdateFileSign(apkMd5());
        context.setVersionInfo(info);
        // Deleting the cached APK from the download folder under the external cache makes the flow
        // download it rather than reuse an earlier test's file.
        new File(new File(main.getExternalCacheDir(), "download"), context.getApkName()).delete();
        return context;
    }

    /**
     * Hashes the stub server's APK, read relative to the working directory, and renders each byte
     * as two lowercase hex digits to compare with updateFileSign.
     */
    private static String apkMd5() throws Exception {
        StringBuilder md5 = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(Files.readAllBytes(Paths.get("stubs/server/data/update.apk")))) {
            // %02x keeps leading zeros, so every byte gives exactly two characters and the hash is
            // 32 long.
            md5.append(String.format("%02x", b));
        }
        return md5.toString();
    }

    /** The retry on the error prompt downloads the APK with progress and installs it through the file provider; confirm installs again only while the MD5 matches; a failed download shows the prompt again. */
    @Test
    public void retryDownloadsChecksMd5AndInstalls() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        UpgradeViews views = new UpgradeViews(main, (ViewGroup) main.getMBinding().root.getRootView());
        UpgradeManager manager = new UpgradeManager(views, new UpgradeOptions());
        UpgradeContext context = updateOfTheServersApk(main, 1);
        VersionInfo info = context.getVersionInfo();
        shadowOf(main).clearNextStartedActivities();

        // The error view is shown directly, so its confirm acts as the retry without any failed
        // download before it.
        views.showErrorView(context);
        views.getPromptView().getConfirmButton().performClick();
        Intent install = null;
        // Up to 200 rounds, about ten seconds of real sleep. If no install starts, install stays
        // null and getType below fails the test.
        for (int i = 0; i < 200 && install == null; i++) {
            idle();
            install = shadowOf(main).getNextStartedActivity();
        }
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(main.getPackageName() + ".provider", install.getData().getAuthority());
        assertEquals(100, views.getDownloadView().getProgressBar().getProgress());

        views.getDownloadView().getConfirmButton().performClick();
        for (int i = 0; i < 10; i++) idle();
        assertNotNull(shadowOf(main).getNextStartedActivity());
        // A sign of 0 can never equal the file's hash, so confirm must now start nothing.
        info.setUpdateFileSign("0");
        views.getDownloadView().getConfirmButton().performClick();
        for (int i = 0; i < 10; i++) idle();
        assertNull(shadowOf(main).getNextStartedActivity());

        // The stub server does not serve this path, so the retry fails and must bring the prompt
        // back with the download-failed text.
        info.setUpdateUrl("https://api1.example.com:" + server.port + "/download/missing.apk");
        views.getPromptView().getConfirmButton().performClick();
        AppServer.await("the error prompt", () -> views.getPromptView().getRootView().isShown());
        assertEquals(main.getString(R.string.download_failed_2), views.getPromptView().getMessageView().getText().toString());
    }
}
