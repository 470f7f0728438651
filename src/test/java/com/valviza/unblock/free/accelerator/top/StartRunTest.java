/*
 * Drives the app from its launcher intent to the main screen in one Robolectric test, against a
 * stub server started once for the class. run polls the main looper in 100 ms steps with short
 * real sleeps, and screenshots each dialog fragment when it starts showing. It clicks agree on the
 * terms dialog once and follows every activity the app starts in its own package through start,
 * which builds, idles and captures the new screen. shots and shown are per-test state: shots
 * numbers the PNG files and shown keeps each dialog from being captured twice. The app's xlog
 * files are printed afterward even when the run fails.
 */
package com.valviza.unblock.free.accelerator.top;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import com.valviza.unblock.free.accelerator.top.main.ApiRequests;
import com.valviza.unblock.free.accelerator.top.main.MainActivity;
import com.valviza.unblock.free.accelerator.top.splash.SplashActivity;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import server.AppServer;
import server.StubServer;

/**
 * The start run (mvn -B test -Pstart): the stub server first, then the app as Android starts it: the
 * manifest's Application (named again in @Config, as the tests' robolectric.properties gives the plain
 * one), its launcher activity and every screen it starts, the main looper running
 * with its timers, the terms agreed to when they are asked. Once the Application is created, it gets
 * what a device has and this host lacks (AppServer.device). Each screen shown is saved as a PNG under
 * target/screens. It ends once the main screen is up with the initial configs from the stub server.
 * The JVM finds the server by settings alone (the pom's hosts file and trust store) and the
 * app's starting API domain list (api.domains).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@ConscryptMode(ConscryptMode.Mode.OFF) // the JDK's TLS, which the in-process stub server needs too
@Config(application = AcceleratorApplication.class)
public class StartRunTest {
    /**
     * Static so that the class-level setup and teardown share it. It stays null if AppServer.start
     * throws, which the check in stopStubServer covers.
     */
    private static StubServer server;
    private final File screens = new File("target/screens");
    private final List<Object> shown = new ArrayList<>();
    private int shots;

    @BeforeClass
    public static void startStubServer() throws Exception {
        // Sends the app's android.util.Log output to standard output, so it is interleaved with
        // the run's own lines.
        ShadowLog.stream = System.out;
        // The server's state lives under stub.dir, default target/stub-server, the same directory
        // MainScreenTest reads state.json from.
        Path dir = Paths.get(System.getProperty("stub.dir", "target/stub-server"));
        Files.deleteIfExists(dir.resolve("state.json")); // a first run on the server side too
        // the API domains on the server
        server = AppServer.start(Integer.getInteger("stub.port", 0), "api1.example.com", "api2.example.com");
    }

    @AfterClass
    public static void stopStubServer() {
        if (server != null) server.stop();
    }

    @Test
    public void launcherToMainScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppServer.device(); // the Android id, the manifest's providers, Fresco on Java memory
        screens.mkdirs();
        // The intent is resolved from the manifest as a device's launcher would resolve it. The
        // run is only meaningful if it points at the splash activity.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull("no launcher activity in the manifest", launch);
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());

        // printXlogs sits in finally so the app's own logs are printed even when run fails an
        // assertion or reaches its deadline.
        try {
            run(app, launch);
        } finally {
            printXlogs(app);
        }
    }

    private void run(Application app, Intent launch) throws Exception {
        ActivityController<? extends Activity> current = start(launch);
        MainActivity main = null;
        boolean agreed = false;
        // The budget is wall-clock seconds from start.budget, default 120, so the deadline is
        // 120000 ms from now. Real time is used rather than looper time because network replies
        // arrive on real threads.
        long deadline = System.currentTimeMillis() + 1000L * Integer.getInteger("start.budget", 120);
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50); // background work (network, timers) runs in real time
            Activity top = current.get();
            // Only dialog fragments whose dialog exists and is showing are taken. shown keeps them
            // across polls, so a dialog that stays up for many iterations yields one screenshot.
            if (top instanceof FragmentActivity) {
                for (Fragment f : ((FragmentActivity) top).getSupportFragmentManager().getFragments()) {
                    if (!(f instanceof DialogFragment) || ((DialogFragment) f).getDialog() == null
                            || !((DialogFragment) f).getDialog().isShowing() || shown.contains(f)) continue;
                    shown.add(f);
                    shoot(f.getClass().getSimpleName(), ((DialogFragment) f).getDialog().getWindow().getDecorView());
                    // agreed limits the click to the first terms dialog. A later instance with the
                    // same tag is still captured but not clicked.
                    if ("UserAgreementDialog".equals(f.getTag()) && !agreed) {
                        agreed = true;
                        System.out.println("start run: agreeing to the terms");
                        ((DialogFragment) f).getDialog().findViewById(R.id.btn_agree).performClick();
                    }
                }
            }
            // Each poll takes one started intent from the queue. An intent for this package
            // becomes the new current screen, while any other is only logged.
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null && app.getPackageName().equals(next.getComponent().getPackageName())) {
                ActivityController<? extends Activity> previous = current;
                current = start(next);
                // The previous screen is paused and stopped only after the new one is set up, the
                // order of one activity replacing another. It is destroyed only if it called
                // finish.
                previous.pause().stop();
                if (previous.get().isFinishing()) previous.destroy();
                if (current.get() instanceof MainActivity) main = (MainActivity) current.get();
            } else if (next != null) {
                System.out.println("start run: intent for another app: " + next);
            }
            // The loop ends as soon as the main screen exists and the main config LiveData holds a
            // value. Otherwise it runs to the deadline, and the asserts below say which of the two
            // was missing.
            if (main != null && ApiRequests.mainConfig.getValue().getValue() != null) break;
        }
        assertNotNull("the main screen did not come up; last screen: " + current.get(), main);
        assertNotNull("the initial configs did not come from the stub server", ApiRequests.mainConfig.getValue().getValue());
        // One more second of looper time lets the main screen show the configs before the final
        // screenshot.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        shoot("MainActivity-configs", main.getWindow().getDecorView());
    }

    /** The app's own log files (the xlog appender's), after its logcat lines. */
    private static void printXlogs(Application app) throws Exception {
        // Flushing first writes buffered log lines to the files read below.
        com.accelerator.xlog.Log.appenderFlush();
        // getExternalFilesDir may return null, hence the skip. Each root that exists is walked
        // recursively for files ending in .xlog.
        for (File root : new File[]{app.getFilesDir(), app.getExternalFilesDir(null)}) {
            if (root == null) continue;
            try (java.util.stream.Stream<Path> files = Files.walk(root.toPath())) {
                // The stream is turned into an Iterable through its iterator so that a plain loop
                // can call Files.readString, whose checked IOException a lambda could not throw.
                for (Path log : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".xlog"))::iterator) {
                    System.out.println("==== app log " + log);
                    System.out.println(Files.readString(log));
                }
            }
        }
    }

    private ActivityController<? extends Activity> start(Intent intent) throws Exception {
        System.out.println("start run: starting " + intent);
        // The activity class is loaded by the name in the intent's component, so any of the app's
        // activities can be started. asSubclass throws ClassCastException if the class is not an
        // Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        // Half a second of looper time lets the new screen's posted work run before it is
        // captured.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        shoot(type.getSimpleName(), controller.get().getWindow().getDecorView());
        return controller;
    }

    /** Draws a window's decor view into a bitmap and saves it as target/screens/NN-name.png. */
    private void shoot(String name, View decor) throws Exception {
        // A decor view not yet laid out has a size of 0, and createBitmap rejects a zero width or
        // height. Such a view is measured at exactly the display width and at most the display
        // height, then laid out at that size.
        if (decor.getWidth() == 0 || decor.getHeight() == 0) {
            DisplayMetrics dm = decor.getResources().getDisplayMetrics();
            decor.measure(View.MeasureSpec.makeMeasureSpec(dm.widthPixels, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(dm.heightPixels, View.MeasureSpec.AT_MOST));
            decor.layout(0, 0, decor.getMeasuredWidth(), decor.getMeasuredHeight());
        }
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // shots is incremented before formatting, so files are numbered from 01 in capture order.
        // For example, a third capture of SplashActivity is saved as 03-SplashActivity.png.
        File file = new File(screens, String.format("%02d-%s.png", ++shots, name));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("start run: screen " + file);
    }
}
