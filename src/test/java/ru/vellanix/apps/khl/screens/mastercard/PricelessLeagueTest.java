package ru.vellanix.apps.khl.screens.mastercard;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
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
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import localserver.LocalServer;
import ru.mirerix.khl.R;
import ru.vellanix.apps.khl.KhlApplication;
import ru.vellanix.apps.khl.screens.auth.mastercard.MastercardAuthActivity;
import ru.vellanix.apps.khl.screens.auth.mastercard.login.MastercardLoginFragment;
import ru.vellanix.apps.khl.storage.CommonDataStorage;

/**
 * The Priceless League's login (MastercardAuthActivity as KhlRouter.openMastercardAuthorization
 * starts it) against the loyalty API of the local server: a wrong password is refused with the
 * server's message. A right password is not covered: after the token the login sends the phone
 * to the marketing service (KonnektuHelper), which the local server doesn't serve.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = KhlApplication.class)
public class PricelessLeagueTest {

    private static LocalServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = LocalServer.start(0);
        server.setSystemProperties();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @After
    public void clearProcessState() {
        FirebaseApp.clearInstancesForTest();
        CommonDataStorage.setCommonData(null);
    }

    @Test
    public void loginRefusesAWrongPassword() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MastercardAuthActivity.class)
                .setAction("ru.mirerix.khl.action.OPEN_AUTHORIZATION");
        MastercardAuthActivity auth = Robolectric.buildActivity(MastercardAuthActivity.class, intent).setup().get();
        idle();
        assertTrue(auth.getTopScreen() instanceof MastercardLoginFragment);
        View login = auth.getTopScreen().getView();

        // The form takes the phone a fan signed up with; only its digits reach the server.
        ((EditText) login.findViewById(R.id.phone)).setText("+7 916 123-45-67");
        ((EditText) login.findViewById(R.id.code)).setText("wrong");
        assertTrue(login.findViewById(R.id.sign).isEnabled());
        login.findViewById(R.id.sign).performClick();

        long end = System.currentTimeMillis() + 10000;
        while (!texts(login).contains("Wrong e-mail or password")) {
            assertTrue(texts(login).toString(), System.currentTimeMillis() < end);
            Thread.sleep(50);
            idle();
        }
        assertTrue(auth.getTopScreen() instanceof MastercardLoginFragment);
    }

    /** The texts of the shown text views under the view. */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Runs the main looper, moving its clock on for the delayed tasks; requests run on background threads. */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
