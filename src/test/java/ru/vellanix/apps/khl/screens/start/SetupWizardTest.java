/*
 * Runs the whole first-run path in one Robolectric test with native graphics, so each step's
 * window can be drawn and saved as a PNG under target. The launcher starts on a signed-in device,
 * with a push token issued and the network on, and hands off to SetupActivity. step checks the top
 * fragment and a visible text before each action; tap moves on, and waitFor covers steps that
 * finish asynchronously. After notifications are chosen, the test reads the device's data straight
 * from the local server to check the saved clubs and subscriptions. It then logs in and replays
 * SetupActivity's started intents into a new MainActivity to reach the calendar.
 */
package ru.vellanix.apps.khl.screens.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.di.AppComponent;
import ru.mirerix.khl.R;
import ru.vellanix.apps.khl.AppJobTest;
import ru.vellanix.apps.khl.MainActivity;
import ru.vellanix.apps.khl.api.KhlClient;
import ru.vellanix.apps.khl.helpers.setup.SetupHelper;
import ru.vellanix.apps.khl.screens.auth.AppAuthorizationFragment;
import ru.vellanix.apps.khl.screens.calendar2.CalendarFragment;
import ru.vellanix.apps.khl.screens.favteamsselector.FavouriteTeamsSelectorFragment;
import ru.vellanix.apps.khl.screens.notifications.NotificationsFragment;
import ru.vellanix.apps.khl.screens.start.agreement.SetupAgreementFragment;
import ru.vellanix.apps.khl.screens.start.guide.SetupGuideFragment;
import ru.vellanix.apps.khl.screens.start.privacypolicy.PrivacyPolicyFragment;
import ru.vellanix.apps.khl.screens.tournament.AppTournamentFragment;
import ru.vellanix.apps.khl.storage.CommonDataStorage;

/**
 * The first-run wizard as a new user goes through it from the launcher's first start:
 * guide, agreement, privacy policy (which loads the common data), season, favourite clubs,
 * notifications and login (a wrong password, then the right one); then MainActivity opens the
 * calendar with the matches. The chosen clubs and notification settings are saved at the backend
 * with the push token Firebase issues (AppJobTest.issueToken).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SetupWizardTest extends AppJobTest {

    /**
     * The push token issued to the app. It is looked up later in the server's token map to find
     * the device id the saved settings belong to.
     */
    private static final String TOKEN = "fcm-token-wizard";

    @Test
    public void newUserGoesThroughEveryStep() throws Exception {
        signInToDevice();
        MainActivity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The token is issued and the network turned on after the launcher is set up. The
        // launcher's next started activity must be the wizard.
        issueToken(TOKEN);
        goOnline();
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(SetupActivity.class.getName(), next.getComponent().getClassName());
        SetupActivity setup = Robolectric.buildActivity(SetupActivity.class, next).setup().get();
        idle();

        step(setup, SetupGuideFragment.class, "guide", "Календарь матчей");
        // The guide is paged with the skip button until another screen is on top. The loop is
        // bounded at 10 taps, so it cannot spin forever.
        for (int page = 0; setup.getTopScreen() instanceof SetupGuideFragment && page < 10; page++) {
            tap(setup, R.id.skip_button);
        }
        step(setup, SetupAgreementFragment.class, "agreement", "Пользовательское соглашение приложения.Подробнее на сайте.");
        tap(setup, R.id.skip_button);
        step(setup, PrivacyPolicyFragment.class, "privacy", "Политика обработки персональных данных.Подробнее на сайте.");
        tap(setup, R.id.skip_button);
        // The step moves on once the common data is loaded and kept.
        waitFor(() -> setup.getTopScreen() instanceof AppTournamentFragment);

        step(setup, AppTournamentFragment.class, "season", "Regular season");
        // Choosing the current option must store the tournament that the cached common data names
        // as current. It is compared with the provider's first emission.
        int season = CommonDataStorage.getCachedCommonData().getCurrentTournamentId();
        tap(setup, R.id.current_layout);
        assertEquals(season, (int) AppComponent.getInstance(setup).getTournamentIdProvider().getTournamentFlow().toBlocking().first());

        step(setup, FavouriteTeamsSelectorFragment.class, "clubs", null);
        RecyclerView clubs = setup.getTopScreen().getView().findViewById(R.id.content_view);
        waitFor(() -> clubs.getAdapter().getItemCount() > 0);
        // Laying out the root gives the list its rows, so findViewByPosition returns views rather
        // than null.
        laidOut(clubs.getRootView());
        // Rows 1 and 4: a club of each division (rows 0 and 3 are the divisions' headers).
        View eagles = clubs.getLayoutManager().findViewByPosition(1);
        View wolves = clubs.getLayoutManager().findViewByPosition(4);
        eagles.performClick();
        wolves.performClick();
        idle();
        // The chosen rows are marked.
        assertTrue(texts(eagles).contains("Mountain Eagles") && eagles.isActivated());
        assertTrue(texts(wolves).contains("Northern Wolves") && wolves.isActivated());
        shot(setup, "clubs-chosen");
        tap(setup, R.id.toolbar_ok);
        // Saved with the token, the step moves on.
        waitFor(() -> setup.getTopScreen() instanceof NotificationsFragment);

        step(setup, NotificationsFragment.class, "notifications", "Уведомления");
        // The user allows notifications when the system asks.
        ShadowActivity.PermissionsRequest asked = shadowOf(setup).getLastRequestedPermission();
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, asked.requestedPermissions[0]);
        shadowOf(setup.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        setup.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED});
        View notifications = setup.getTopScreen().getView();
        RecyclerView types = notifications.findViewById(R.id.content_view);
        // row searches only attached children, so this wait also needs layout. The game end row
        // appearing means the type list is filled.
        waitFor(() -> row(laidOut(notifications), types, setup.getString(R.string.notification_game_end)) != null);
        row(notifications, types, setup.getString(R.string.notification_game_goal)).performClick();
        row(notifications, types, setup.getString(R.string.notification_game_end)).performClick();
        idle();
        // Clicks toggle a row's activated state. Goal and game end are chosen here, and the
        // backend check below expects exactly those two.
        assertTrue(row(laidOut(notifications), types, setup.getString(R.string.notification_game_goal)).isActivated());
        shot(setup, "notifications-chosen");
        tap(setup, R.id.toolbar_ok);
        waitFor(() -> setup.getTopScreen() instanceof AppAuthorizationFragment);

        // The backend holds the clubs and the settings for the device.
        String deviceId = null;
        // The server keys push tokens by device id, so the entry holding TOKEN gives this device's
        // id.
        for (Map.Entry<String, String> token : server.pushTokens().entrySet()) {
            if (TOKEN.equals(token.getValue())) {
                deviceId = token.getKey();
            }
        }
        JsonObject held = backendData(deviceId);
        // Two chosen clubs fill two favourite slots. One FavoriteTeams subscription must hold
        // exactly goal and game_end, compared as sets so their order does not matter.
        assertEquals(3, held.get("favorite_team_slot_1_id").getAsInt());
        assertEquals(1, held.get("favorite_team_slot_2_id").getAsInt());
        JsonArray subscriptions = held.getAsJsonArray("push_notification_subscriptions");
        assertEquals(subscriptions.toString(), 1, subscriptions.size());
        JsonObject subscription = subscriptions.get(0).getAsJsonObject();
        assertEquals("FavoriteTeams", subscription.get("target_type").getAsString());
        Set<String> actions = new HashSet<>();
        subscription.getAsJsonArray("actions").forEach(action -> actions.add(action.getAsString()));
        assertEquals(new HashSet<>(Arrays.asList("goal", "game_end")), actions);

        step(setup, AppAuthorizationFragment.class, "login", "Войдите, чтобы продолжить");
        View login = setup.getTopScreen().getView();
        TextView error = login.findViewById(R.id.error_text);
        ((EditText) login.findViewById(R.id.email)).setText("fan@example.org");
        ((EditText) login.findViewById(R.id.password)).setText("puck2023");
        // The first submission uses the wrong password. The error text appears with the server's
        // message after a prefix, and setup does not complete.
        login.findViewById(R.id.submit_button).performClick();
        waitFor(() -> error.getVisibility() == View.VISIBLE);
        assertEquals("Ошибка авторизации: Wrong e-mail or password", error.getText().toString());
        shot(setup, "login-wrong");
        ((EditText) login.findViewById(R.id.password)).setText("puck2024");
        login.findViewById(R.id.submit_button).performClick();
        // The right password completes setup, and the client's data then carries the customer who
        // logged in.
        waitFor(() -> SetupHelper.isSetupCompleted(setup));
        assertEquals("fan@example.org",
                KhlClient.getInstance(setup).data().toBlocking().value().getCustomer().getEmail());

        // The last step opens the default screen in MainActivity: the calendar, with the score
        // settings offered over it on this first start.
        Intent main = null;
        // Drains every started intent and keeps the last one aimed at MainActivity. An intent with
        // no component is compared as the string null and skipped.
        for (Intent started; (started = shadowOf(setup).getNextStartedActivity()) != null; ) {
            if (MainActivity.class.getName().equals(String.valueOf(started.getComponent() == null
                    ? null : started.getComponent().getClassName()))) {
                main = started;
            }
        }
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, main).setup();
        deliver(controller);
        // Back dismisses that offer, leaving the calendar on top.
        controller.get().onBackPressed();
        idle();
        assertTrue(String.valueOf(controller.get().getTopScreen()), controller.get().getTopScreen() instanceof CalendarFragment);
        View calendar = controller.get().getTopScreen().getView();
        RecyclerView matches = calendar.findViewById(R.id.content_view);
        // Today's matches show in the calendar's list: the one under way, Steppe Lynxes - Northern Wolves.
        waitFor(() -> texts(laidOut(calendar)).containsAll(Arrays.asList("Steppe Lynxes", "Northern Wolves")));
        shot(controller.get(), "calendar");
    }

    /**
     * Idles, then checks the top fragment's type and, unless text is null, that the laid-out
     * window shows the text. Every step also saves a screenshot under the given name.
     */
    private static void step(SetupActivity setup, Class<? extends Fragment> type, String name, String text) throws Exception {
        idle();
        Fragment top = setup.getTopScreen();
        assertTrue(String.valueOf(top), type.isInstance(top));
        List<String> shown = texts(laidOut(setup.getWindow().getDecorView()));
        assertTrue(shown.toString(), text == null || shown.contains(text));
        shot(setup, name);
    }

    /** The list row showing the text, or null. */
    private static View row(View screen, RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** The common data the backend gives the device. */
    private static JsonObject backendData(String deviceId) throws Exception {
        // Fetches the data.json the local server serves for a device, with the device id
        // URL-encoded into the query.
        try (InputStream in = new URL(server.baseUrl() + "api/khl_mobile/data.json?deviceid="
                + URLEncoder.encode(deviceId, StandardCharsets.UTF_8)).openStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    private static void shot(android.app.Activity activity, String name) throws Exception {
        // The decor view is laid out first so it has a width and height for the bitmap. Native
        // graphics mode makes draw produce real pixels.
        View root = laidOut(activity.getWindow().getDecorView());
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Files are written to target as wizard-name.png. A repeated name overwrites the earlier
        // shot.
        try (FileOutputStream out = new FileOutputStream("target/wizard-" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
