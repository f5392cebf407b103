package ru.vellanix.apps.khl.screens.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import localserver.LocalServer;
import ru.mirerix.khl.R;
import ru.vellanix.apps.khl.KhlApplication;
import ru.vellanix.apps.khl.MainActivity;
import ru.vellanix.apps.khl.api.KhlClient;
import ru.vellanix.apps.khl.helpers.setup.SetupHelper;
import ru.vellanix.apps.khl.screens.FragmentType;
import ru.vellanix.apps.khl.storage.CommonDataStorage;

/**
 * A new app account: the login tab's "new user" opens the registration form, whose submit creates
 * the account on the app backend (register.json), after which the e-mail and password log in; a
 * second registration with the same e-mail is refused with the server's message.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = KhlApplication.class)
public class AppRegistrationTest {

    private static LocalServer server;

    /** A signing certificate for the app package (the device id is derived with its key). */
    private static final String SIGNING_CERTIFICATE = "308201753082011ba003020102021473d99a32db6f69534fd6f7bb9865bdee948a19a0300a06082a8648ce3d04030230"
            + "0f310d300b06035504030c04746573743020170d3236313231333030303235385a180f32313236313131393030303235"
            + "385a300f310d300b06035504030c04746573743059301306072a8648ce3d020106082a8648ce3d030107034200046e04"
            + "14b12bb7217cdc6bf6078963ec02b3c70c4b72de1f5a64a9f1b52fe74abe2b5d92853e2c04c24cbf74a8d4d92c59ffbf"
            + "0280197f7e86d28de377d0049c34a3533051301d0603551d0e041604143184b5971fe7a0a83b9ce00c980847a27d6dbc"
            + "a1301f0603551d230418301680143184b5971fe7a0a83b9ce00c980847a27d6dbca1300f0603551d130101ff04053003"
            + "0101ff300a06082a8648ce3d0403020348003045022021cc5576b0849282042ca4e2af2a571ac9c5cc7cf93399ea1c8c"
            + "c263996274320221008635264e27ecffe02ae5a8799e4504b2af828927dae16ac6228e506a44e5359b";

    @BeforeClass
    public static void startServers() throws Exception {
        server = LocalServer.start(0);
        server.setSystemProperties();
    }

    @AfterClass
    public static void stopServers() {
        server.stop();
    }

    @After
    public void clearProcessState() {
        FirebaseApp.clearInstancesForTest();
        CommonDataStorage.setCommonData(null);
    }

    @Test
    public void newUserRegistersAndTakenEmailIsRefused() throws Exception {
        // The device id the backend keys its data by comes from the device's Google account and
        // the app's signing certificate.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName())
                .signatures = new Signature[] {new Signature(SIGNING_CERTIFICATE)};
        shadowOf(AccountManager.get(RuntimeEnvironment.getApplication())).addAccount(new Account("fan@example.org", "com.google"));
        CommonDataStorage.setCommonData(KhlClient.getInstance(RuntimeEnvironment.getApplication()).data().toBlocking().value());
        SetupHelper.markSetupCompleted(RuntimeEnvironment.getApplication());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        deliver(controller);
        main.startActivity(MainActivity.createFragmentIntent(main, FragmentType.AUTHORIZATION, 2));
        deliver(controller);

        main.findViewById(R.id.new_user).performClick();
        idle();
        assertTrue(String.valueOf(main.getTopScreen()), main.getTopScreen() instanceof AppRegistrationFragment);

        View form = main.getTopScreen().getView();
        register(form, "New Fan", "new.fan@example.org", "secret1");
        View success = form.findViewById(R.id.success_block);
        TextView firstError = form.findViewById(R.id.error_text);
        waitFor(() -> success.getVisibility() == View.VISIBLE || firstError.getVisibility() == View.VISIBLE);
        assertEquals("", firstError.getText().toString());
        assertEquals(View.VISIBLE, success.getVisibility());
        assertEquals(200, login("new.fan@example.org", "secret1"));

        // The same e-mail again, from a fresh form.
        main.onBackPressed();
        idle();
        main.findViewById(R.id.new_user).performClick();
        idle();
        View second = main.getTopScreen().getView();
        register(second, "Other Fan", "new.fan@example.org", "secret2");
        TextView error = second.findViewById(R.id.error_text);
        waitFor(() -> error.getVisibility() == View.VISIBLE);
        assertTrue(error.getText().toString(), error.getText().toString().contains("This e-mail is already registered"));
        assertEquals(200, login("new.fan@example.org", "secret1"));
    }

    private static void register(View form, String name, String email, String password) {
        ((EditText) form.findViewById(R.id.first_name)).setText(name);
        ((EditText) form.findViewById(R.id.email)).setText(email);
        ((EditText) form.findViewById(R.id.password)).setText(password);
        form.findViewById(R.id.submit_button).performClick();
        idle();
    }

    private static int login(String email, String password) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.baseUrl()
                + "api/khl_mobile/login.json?deviceid=check&email=" + email + "&password=" + password).openConnection();
        connection.setRequestMethod("POST");
        try {
            return connection.getResponseCode();
        } finally {
            connection.disconnect();
        }
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Hands the activities MainActivity started for itself back to it, as singleTask does. */
    private static void deliver(ActivityController<MainActivity> controller) {
        idle();
        Intent next;
        while ((next = shadowOf(controller.get()).getNextStartedActivity()) != null) {
            assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
            controller.newIntent(next);
            idle();
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
