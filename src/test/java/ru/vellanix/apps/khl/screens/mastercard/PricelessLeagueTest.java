package ru.vellanix.apps.khl.screens.mastercard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import ru.mirerix.khl.R;
import ru.vellanix.apps.khl.AppJobTest;
import ru.vellanix.apps.khl.screens.auth.mastercard.MastercardAuthActivity;
import ru.vellanix.apps.khl.screens.auth.mastercard.login.MastercardLoginFragment;
import ru.vellanix.apps.khl.screens.auth.mastercard.team.MastercardTeamFragment;

/**
 * The Priceless League's login (MastercardAuthActivity as KhlRouter.openMastercardAuthorization
 * starts it) against the loyalty API of the local server: a wrong password is refused with the
 * server's message; a right one is accepted, the phone goes to the marketing service
 * (KonnektuHelper, the local server's Konnektu) and the team screen opens.
 */
@RunWith(RobolectricTestRunner.class)
public class PricelessLeagueTest extends AppJobTest {

    /**
     * A refused login keeps the fan on the login screen with the server's message shown.
     */
    @Test
    public void loginRefusesAWrongPassword() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MastercardAuthActivity.class)
                .setAction("ru.mirerix.khl.action.OPEN_AUTHORIZATION");
        MastercardAuthActivity auth = Robolectric.buildActivity(MastercardAuthActivity.class, intent).setup().get();
        // 100 ms of main looper time so the first screen is attached before its views are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(auth.getTopScreen() instanceof MastercardLoginFragment);
        View login = auth.getTopScreen().getView();

        // The form takes the phone a fan signed up with; only its digits reach the server.
        ((EditText) login.findViewById(R.id.phone)).setText("+7 916 123-45-67");
        ((EditText) login.findViewById(R.id.code)).setText("wrong");
        // With both fields filled the sign button is enabled; the test checks it before tapping.
        assertTrue(login.findViewById(R.id.sign).isEnabled());
        login.findViewById(R.id.sign).performClick();

        waitFor(() -> texts(login).contains("Wrong e-mail or password"));
        assertTrue(auth.getTopScreen() instanceof MastercardLoginFragment);
    }

    @Test
    public void loginWithTheRightPasswordSendsThePhoneToKonnektuAndOpensTheTeam() throws Exception {
        // The marketing service keys the contact by the device id, which needs a device with a
        // Google account and the signed app after its setup (AppJobTest).
        signInToDevice();
        completeSetup();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MastercardAuthActivity.class)
                .setAction("ru.mirerix.khl.action.OPEN_AUTHORIZATION");
        MastercardAuthActivity auth = Robolectric.buildActivity(MastercardAuthActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View login = auth.getTopScreen().getView();
        ((EditText) login.findViewById(R.id.phone)).setText("+7 916 123-45-67");
        ((EditText) login.findViewById(R.id.code)).setText("rink55");
        login.findViewById(R.id.sign).performClick();

        // Accepted: the phone goes to the marketing service, then the fan's profile loads and, as
        // the favourite team may still change, the team screen opens as the flow's root.
        waitFor(() -> auth.getTopScreen() instanceof MastercardTeamFragment);
        // Asks the marketing service itself for the profile. The phone is sent as digits after a
        // plus, encoded: "+7 916 123-45-67" becomes +79161234567, which is %2B79161234567 in the
        // query. The property must end with a slash.
        String url = System.getProperty("khl.konnektu_url") + "profiles?MobileNumber=%2B79161234567";
        JsonObject profiles;
        try (InputStream in = new URL(url).openStream()) {
            profiles = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
        JsonArray data = profiles.getAsJsonArray("data");
        // Exactly one profile is kept for the phone.
        assertEquals(profiles.toString(), 1, data.size());
        JsonObject permission = data.get(0).getAsJsonObject().getAsJsonArray("MarketingPermissions").get(0)
                .getAsJsonObject();
        assertEquals("SMS", permission.get("CommunicationCategory").getAsString());
        // The SMS permission is recorded as not given.
        assertEquals("N", permission.get("ContactPermission").getAsString());
    }
}
