package ru.vellanix.apps.khl;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.constraints.trackers.Trackers;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;
import com.squareup.otto.Bus;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import app.push.TokenRegistrationScheduler;
import localserver.LocalServer;
import ru.mirerix.khl.R;
import ru.vellanix.apps.khl.helpers.setup.SetupHelper;
import ru.vellanix.apps.khl.messaging.firebase.MessagingService;
import ru.vellanix.apps.khl.screens.start.SetupActivity;
import ru.vellanix.apps.khl.screens.start.guide.SetupGuideFragment;
import ru.vellanix.apps.khl.screens.tournament.AppTournamentFragment;
import ru.vellanix.apps.khl.storage.CommonDataStorage;
import ru.vellanix.apps.khl.utils.EventBus;

/**
 * What the new app's job tests share: the local servers, the app as the first-run wizard leaves
 * it, and the steps that hand MainActivity's own activity starts back to it.
 */
@Config(application = KhlApplication.class)
public abstract class AppJobTest {

    /** A self-signed test certificate (EC P-256), standing for the app's signing certificate. */
    private static final String SIGNING_CERTIFICATE = "3082013f3081e6a0030201020209008deffba7720c0bd0300a06082a8648ce3d0403023013311130"
            + "0f0603550403130854657374206170703020170d3236313231323232353431365a180f3231323631"
            + "3131383232353431365a30133111300f0603550403130854657374206170703059301306072a8648"
            + "ce3d020106082a8648ce3d03010703420004d51aecd2900b10803bf524e73d666aa431a75fbb7ce4"
            + "881ea994573e0411b70ca33270196fd36d46ad2003d3be38cb1baf9d3ade678a824a7285f7d1dece"
            + "f6aea321301f301d0603551d0e04160414ee6a2e8d24f87eb48236d5db8332f7d7f2420b75300a06"
            + "082a8648ce3d040302034800304502206a354f55ba69a11a53253e9caeb75cff6e72c5ee23e5f555"
            + "ab58471e114fb2f7022100e4828f40e4213ba7bfabafadff4c25cc67e01e3d8bad5000de66e60c7f"
            + "af5d9f";

    protected static LocalServer server;

    @BeforeClass
    public static void startServers() throws Exception {
        server = LocalServer.start(0);
        server.setSystemProperties();
        forgetProcess();
    }

    @AfterClass
    public static void stopServers() {
        server.stop();
    }

    @After
    public void clearProcessState() throws Exception {
        FirebaseApp.clearInstancesForTest();
        CommonDataStorage.setCommonData(null);
        forgetProcess();
    }

    /**
     * The first-run wizard, from the launcher's first start, as a user goes through it who takes
     * the current season and skips the optional steps (clubs, notifications, login): the job tests
     * start from what it leaves behind (the accepted agreement, the common data its privacy step
     * loaded, the season and the completed setup).
     */
    protected static void completeSetup() {
        MainActivity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent next = shadowOf(launcher).getNextStartedActivity();
        ActivityController<SetupActivity> wizard = Robolectric.buildActivity(SetupActivity.class, next).setup();
        SetupActivity setup = wizard.get();
        idle();
        // The guide's button turns its pages, the last one moves on.
        for (int page = 0; setup.getTopScreen() instanceof SetupGuideFragment && page < 10; page++) {
            tap(setup, R.id.skip_button);
        }
        tap(setup, R.id.skip_button);
        tap(setup, R.id.skip_button);
        try {
            waitFor(() -> setup.getTopScreen() instanceof AppTournamentFragment);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        tap(setup, R.id.current_layout);
        tap(setup, R.id.toolbar_skip);
        tap(setup, R.id.toolbar_skip);
        tap(setup, R.id.toolbar_skip);
        assertTrue(String.valueOf(setup.getTopScreen()), SetupHelper.isSetupCompleted(setup));
        // What the wizard started (its permission requests, MainActivity) stays with it.
        while (shadowOf(setup).getNextStartedActivity() != null) {
            idle();
        }
        // The wizard finished itself when it opened MainActivity and is gone, as the system destroys
        // it (its login step no longer hears a later login).
        assertTrue(setup.isFinishing());
        wizard.pause().stop().destroy();
    }

    /** Taps the view of the setup step on top. */
    protected static void tap(SetupActivity setup, int id) {
        setup.getTopScreen().getView().findViewById(id).performClick();
        idle();
    }

    /** MainActivity started by the launcher after the setup wizard, showing its default screen. */
    protected static ActivityController<MainActivity> startMain() {
        completeSetup();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        deliver(controller);
        return controller;
    }

    /**
     * Hands the activities MainActivity started for itself back to it in the order they were
     * started, as singleTask does; a start of another activity stays for the test to take.
     */
    protected static void deliver(ActivityController<MainActivity> controller) {
        idle();
        MainActivity main = controller.get();
        // Robolectric hands out the latest start first.
        Deque<Intent> started = new ArrayDeque<>();
        for (Intent next; (next = shadowOf(main).getNextStartedActivity()) != null; ) {
            started.push(next);
        }
        List<Intent> others = new ArrayList<>();
        boolean delivered = false;
        for (Intent next : started) {
            if (MainActivity.class.getName().equals(next.getComponent().getClassName())) {
                controller.newIntent(next);
                idle();
                delivered = true;
            } else {
                others.add(next);
            }
        }
        for (Intent other : others) {
            main.startActivity(other);
        }
        if (delivered) {
            deliver(controller);
        }
    }

    /**
     * An installed, signed app on a device with a Google account: the device id the backend keys
     * its data by is derived from the two.
     */
    protected static void signInToDevice() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[] {new Signature(SIGNING_CERTIFICATE)};
        shadowOf(AccountManager.get(app)).addAccount(new Account("fan@example.org", "com.google"));
    }

    /**
     * What FirebaseMessaging.blockingGetToken does with a token its servers issue (they can't be
     * had here): its store keeps it for this app's sender and version, and the app's messaging
     * service is told.
     */
    protected static void issueToken(String token) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FirebaseApp.getInstance().get(FirebaseMessaging.class);
        Field storeField = FirebaseMessaging.class.getDeclaredField("store");
        storeField.setAccessible(true);
        Object store = storeField.get(null);
        Method save = store.getClass().getMethod("saveToken", String.class, String.class, String.class, String.class);
        save.setAccessible(true);
        save.invoke(store, "", FirebaseApp.getInstance().getOptions().getGcmSenderId(), token,
                String.valueOf(app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode));
        Robolectric.buildService(MessagingService.class).create().get().onNewToken(token);
    }

    /** The device joins a working (validated) network, and the system tells those who listen. */
    protected static void goOnline() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
        for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) {
            callback.onCapabilitiesChanged(connectivity.getActiveNetwork(), capabilities);
        }
        idle();
    }

    /**
     * A process holds one WorkManager (with its constraint trackers), one token registration
     * scheduler, one Firebase token store and one event bus, each bound to its application; each
     * test class forgets them before it starts and after each test, as the next test's application
     * is a new process (an earlier test's screens, never destroyed, stay registered on the old bus).
     */
    private static void forgetProcess() throws Exception {
        WorkManagerImpl.setDelegate(null);
        Trackers.setInstance(null);
        Field workManager = WorkManagerImpl.class.getDeclaredField("sDefaultInstance");
        workManager.setAccessible(true);
        workManager.set(null, null);
        Field scheduler = TokenRegistrationScheduler.class.getDeclaredField("INSTANCE");
        scheduler.setAccessible(true);
        ((AtomicReference<?>) scheduler.get(null)).set(null);
        Field store = FirebaseMessaging.class.getDeclaredField("store");
        store.setAccessible(true);
        store.set(null, null);
        Field bus = EventBus.class.getDeclaredField("mBus");
        bus.setAccessible(true);
        bus.set(EventBus.INSTANCE, new Bus());
    }

    /** The texts of the visible text views under the view. */
    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** The shown text view with the text, or null. */
    protected static View findShown(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findShown(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The list row that holds the view. */
    protected static View rowOf(View view) {
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** Lays the view out at a phone's size, so its lists bind their rows. */
    protected static View laidOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
        return view;
    }

    /** Runs the main looper until the condition holds, for up to ten seconds. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(condition.getAsBoolean());
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
