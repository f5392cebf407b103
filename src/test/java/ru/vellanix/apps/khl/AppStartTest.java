/*
 * Starts the app once from its launcher activity, with local servers in place of the real ones,
 * and reports the first screen a user would see. Before the tests a local MQTT broker and HTTP
 * server start and publish their addresses through system properties, and both stop after the
 * class. After each test the Firebase instances and the stored common data are cleared, so a later
 * test in the same process starts fresh. The test follows the launcher into the activity it
 * started, if there is one, prints that screen's visible texts and draws its window into a PNG.
 */
package ru.vellanix.apps.khl;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.firebase.FirebaseApp;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import localserver.LocalBroker;
import localserver.LocalServer;
import ru.vellanix.apps.khl.storage.CommonDataStorage;

/**
 * The app's start as its launcher starts it: MainActivity with KhlApplication, the servers pointed at
 * the local replacements (stubs/localserver: the HTTP servers and the MQTT broker). Prints what the
 * first screen shows and saves it as target/first-screen.png (the README's start command runs this
 * test alone).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = KhlApplication.class, qualifiers = "w360dp-h740dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    private static LocalBroker broker;
    private static LocalServer server;

    @BeforeClass
    public static void startServers() throws Exception {
        // The broker starts first, and its address is set before the app can ask for data.json,
        // whose answer announces the broker read from that property.
        broker = LocalBroker.start();
        broker.setSystemProperty();
        // The server's own addresses also go into system properties, so the app's requests reach
        // it.
        server = LocalServer.start(0);
        server.setSystemProperties();
    }

    @AfterClass
    public static void stopServers() throws Exception {
        server.stop();
        broker.stop();
    }

    @After
    public void clearProcessState() {
        // Static state outlives a test in the same JVM, so the app's Firebase instances and cached
        // common data are dropped here; otherwise the next KhlApplication would find them already
        // set.
        FirebaseApp.clearInstancesForTest();
        CommonDataStorage.setCommonData(null);
    }

    @Test
    public void launcherShowsTheFirstScreen() throws Exception {
        Activity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
        Activity screen = launcher;
        // getNextStartedActivity takes the intent the launcher started, if any; null means the
        // launcher itself is the first screen.
        Intent next = shadowOf(launcher).getNextStartedActivity();
        if (next != null) {
            // First run: the launcher hands over to the screen it started (the setup wizard).
            screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get();
        }
        // Runs the queued main-looper tasks, so posted work has run before the views are read.
        shadowOf(Looper.getMainLooper()).idle();

        View root = screen.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        System.out.println("First screen: " + screen.getClass().getName());
        System.out.println("Title: " + screen.getTitle());
        for (String text : texts) {
            System.out.println("  " + text);
        }
        // At least one shown TextView with text must be on the screen.
        assertFalse(texts.isEmpty());

        // The decor view's laid-out size sets the image size; a window not laid out yet (0 px)
        // would make createBitmap throw. Native graphics mode makes draw produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target folder must already exist,
        // or FileOutputStream throws FileNotFoundException.
        File png = new File("target/first-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality of 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
        assertNotNull(RuntimeEnvironment.getApplication());
    }

    private static void collectTexts(View view, List<String> texts) {
        // isShown is false when the view or any of its ancestors is not VISIBLE, so a hidden
        // subtree adds nothing and is not walked.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}
