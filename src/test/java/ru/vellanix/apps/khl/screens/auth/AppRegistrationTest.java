package ru.vellanix.apps.khl.screens.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.net.HttpURLConnection;
import java.net.URL;

import ru.mirerix.khl.R;
import ru.vellanix.apps.khl.AppJobTest;
import ru.vellanix.apps.khl.MainActivity;
import ru.vellanix.apps.khl.screens.FragmentType;

/**
 * A new app account: the login tab's "new user" opens the registration form, whose submit creates
 * the account on the app backend (register.json), after which the e-mail and password log in; a
 * second registration with the same e-mail is refused with the server's message.
 */
@RunWith(RobolectricTestRunner.class)
public class AppRegistrationTest extends AppJobTest {

    @Test
    public void newUserRegistersAndTakenEmailIsRefused() throws Exception {
        // The device id the backend keys its data by comes from the device's Google account and
        // the app's signing certificate.
        signInToDevice();
        MainActivity main = openRegistration();
        assertTrue(String.valueOf(main.getTopScreen()), main.getTopScreen() instanceof AppRegistrationFragment);

        View form = main.getTopScreen().getView();
        register(form, "New Fan", "new.fan@example.org", "secret1");
        View success = form.findViewById(R.id.success_block);
        TextView firstError = form.findViewById(R.id.error_text);
        // Waits for either outcome, so a refusal ends the wait at once and the next assertion
        // shows the server's text.
        waitFor(() -> success.getVisibility() == View.VISIBLE || firstError.getVisibility() == View.VISIBLE);
        assertEquals("", firstError.getText().toString());
        assertEquals(View.VISIBLE, success.getVisibility());
        // The login goes straight to the server over HTTP, so it checks the stored account, not
        // the app's session.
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
        // The refused second registration must leave the first account's password working.
        assertEquals(200, login("new.fan@example.org", "secret1"));
    }

    @Test
    public void phoneIsReplacedAsAWhole() {
        // The field must keep exactly the last number set, not join it to the number already
        // there.
        EditText phone = openRegistration().getTopScreen().getView().findViewById(R.id.phone);
        phone.setText("+79001234567");
        phone.setText("+79007654321");
        assertEquals("+79007654321", phone.getText().toString());
    }

    /** Opens the sign-in screen from MainActivity and taps "new user". */
    private static MainActivity openRegistration() {
        ActivityController<MainActivity> controller = startMain();
        MainActivity main = controller.get();
        main.startActivity(MainActivity.createFragmentIntent(main, FragmentType.AUTHORIZATION, 2));
        deliver(controller);
        main.findViewById(R.id.new_user).performClick();
        idle();
        return main;
    }

    private static void register(View form, String name, String email, String password) {
        ((EditText) form.findViewById(R.id.first_name)).setText(name);
        ((EditText) form.findViewById(R.id.email)).setText(email);
        ((EditText) form.findViewById(R.id.password)).setText(password);
        form.findViewById(R.id.submit_button).performClick();
        idle();
    }

    private static int login(String email, String password) throws Exception {
        // E-mail and password go into the query without encoding, so they must not contain
        // characters such as '&', '+' or spaces.
        HttpURLConnection connection = (HttpURLConnection) new URL(server.baseUrl()
                + "api/khl_mobile/login.json?deviceid=check&email=" + email + "&password=" + password).openConnection();
        connection.setRequestMethod("POST");
        // The connection is disconnected even when reading the response code throws.
        try {
            return connection.getResponseCode();
        } finally {
            connection.disconnect();
        }
    }
}
