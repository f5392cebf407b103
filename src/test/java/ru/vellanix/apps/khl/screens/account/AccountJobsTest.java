package ru.vellanix.apps.khl.screens.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import app.di.AppComponent;
import auth.login.LoginOptions;
import ru.mirerix.khl.R;
import ru.vellanix.apps.khl.AppJobTest;
import ru.vellanix.apps.khl.MainActivity;
import ru.vellanix.apps.khl.api.KhlClient;
import ru.vellanix.apps.khl.model.Customer;
import ru.vellanix.apps.khl.screens.FragmentType;
import ru.vellanix.apps.khl.screens.accountbinding.khl.AccountBindingArgs;
import ru.vellanix.apps.khl.screens.accountbinding.khl.KhlAccountBindingFragment;
import ru.vellanix.apps.khl.screens.accountbinding.success.SuccessAccountBindingFragment;
import ru.vellanix.apps.khl.screens.auth.AppAuthorizationFragment;
import ru.vellanix.apps.khl.screens.auth.AuthEvent;
import ru.vellanix.apps.khl.screens.profile.ProfileFragment;
import ru.vellanix.apps.khl.storage.CommonDataStorage;
import ru.vellanix.apps.khl.utils.EventBus;

/**
 * The signed-in user's profile (FragmentType.PROFILE, as the account screen opens it): the form
 * shows the account's data and a changed name is saved on the backend (profile_update); and the
 * app account bound to the device on the binding screen (bind_social), refused for a wrong
 * password with the backend's message.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest extends AppJobTest {

    @Test
    public void editedProfileIsSaved() throws Exception {
        // The backend keys the session by the device id (Google account and signing certificate).
        signInToDevice();
        ActivityController<MainActivity> controller = startMain();
        MainActivity main = controller.get();
        // Signed in with the app's client, as the login form does (login).
        assertTrue(AppComponent.getInstance(main).getApiClient().fetchPair("fan@example.org", "puck2024")
                .toBlocking().first().isSignedIn());

        main.startActivity(MainActivity.createFragmentIntent(main, FragmentType.PROFILE, 2));
        deliver(controller);
        assertTrue(String.valueOf(main.getTopScreen()), main.getTopScreen() instanceof ProfileFragment);
        View profile = main.getTopScreen().getView();
        EditText firstName = profile.findViewById(R.id.first_name);
        waitFor(() -> "Anna".contentEquals(firstName.getText()));
        assertEquals("fan@example.org", ((EditText) profile.findViewById(R.id.email)).getText().toString());

        firstName.setText("Maria");
        profile.findViewById(R.id.submit_button).performClick();
        waitFor(() -> "Maria".equals(customer().getName()));
        assertEquals("Ivanova", customer().getLastName());
    }

    @Test
    public void accountBindingTakesTheBackendsAnswer() throws Exception {
        signInToDevice();
        ActivityController<MainActivity> controller = startMain();
        MainActivity main = controller.get();
        // As the billing screen opens it when a purchase needs an app account.
        navigation.Routers.createNavigator(main).showKhlAccountBinding(new AccountBindingArgs(-1, true));
        deliver(controller);
        assertTrue(String.valueOf(main.getTopScreen()), main.getTopScreen() instanceof KhlAccountBindingFragment);
        View binding = main.getTopScreen().getView();
        ((EditText) binding.findViewById(R.id.email)).setText("boris@example.org");
        ((EditText) binding.findViewById(R.id.password)).setText("puck2024");
        binding.findViewById(R.id.bind_button).performClick();
        TextView error = binding.findViewById(R.id.error_text);
        waitFor(() -> error.getVisibility() == View.VISIBLE);
        assertEquals("Wrong e-mail or password", error.getText().toString());

        ((EditText) binding.findViewById(R.id.password)).setText("icefan");
        binding.findViewById(R.id.bind_button).performClick();
        waitFor(() -> {
            deliver(controller);
            return main.getTopScreen() instanceof SuccessAccountBindingFragment;
        });
        assertEquals("boris@example.org", customer().getEmail());
    }

    @Test
    public void bindingSuccessWithoutArgumentsContinues() throws Exception {
        ActivityController<MainActivity> controller = startMain();
        MainActivity main = controller.get();
        // Opened without arguments, which the screen allows.
        navigation.Routers.createNavigator(main).showAccountBindingSuccess(false, null);
        deliver(controller);
        assertTrue(String.valueOf(main.getTopScreen()), main.getTopScreen() instanceof SuccessAccountBindingFragment);
        main.getTopScreen().getView().findViewById(R.id.button).performClick();
        idle();
        // Continue opens the default offer page.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(Intent.ACTION_VIEW, next.getAction());
    }

    @Test
    public void loginHeardWhilePausedOffersTheBindingFirst() throws Exception {
        ActivityController<MainActivity> controller = startMain();
        MainActivity main = controller.get();
        // The login screen as the billing screen opens it: it closes itself on success.
        navigation.Routers.createNavigator(main).showAuthorization(new LoginOptions(-1, true, false, null));
        deliver(controller);
        assertTrue(String.valueOf(main.getTopScreen()), main.getTopScreen() instanceof AppAuthorizationFragment);
        // The login is heard while the screen is paused; the loaded common data (country RU) holds a
        // Yandex customer not yet asked about an app account, who is offered the binding.
        controller.pause();
        yandexCustomerLogsIn();
        controller.resume();
        deliver(controller);
        assertTrue(String.valueOf(main.getTopScreen()), main.getTopScreen() instanceof KhlAccountBindingFragment);
        // The login screen finishes only once the binding screen is left.
        assertFalse(ShadowToast.showedToast(main.getString(R.string.authorization_success_message)));
    }

    @Test
    public void leavingTheOfferedBindingFinishesTheLogin() throws Exception {
        ActivityController<MainActivity> controller = startMain();
        MainActivity main = controller.get();
        navigation.Routers.createNavigator(main).showAuthorization(new LoginOptions(-1, true, false, null));
        deliver(controller);
        yandexCustomerLogsIn();
        deliver(controller);
        assertTrue(String.valueOf(main.getTopScreen()), main.getTopScreen() instanceof KhlAccountBindingFragment);
        // Back from the binding: the login screen shows up again and closes itself with its success.
        main.onBackPressed();
        deliver(controller);
        assertTrue(ShadowToast.showedToast(main.getString(R.string.authorization_success_message)));
        assertFalse(String.valueOf(main.getTopScreen()), main.getTopScreen() instanceof AppAuthorizationFragment);
    }

    /** The login of a Yandex customer not yet asked about an app account, as the common data holds it. */
    private static void yandexCustomerLogsIn() {
        Customer yandex = new Customer();
        yandex.setProvider("yandex");
        CommonDataStorage.getCachedCommonData().setCustomer(yandex);
        EventBus.post(AuthEvent.login());
    }

    private static Customer customer() {
        return KhlClient.getInstance(RuntimeEnvironment.getApplication()).data().toBlocking().value().getCustomer();
    }
}
