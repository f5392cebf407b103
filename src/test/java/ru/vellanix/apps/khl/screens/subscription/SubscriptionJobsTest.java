package ru.vellanix.apps.khl.screens.subscription;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import app.di.AppComponent;
import ru.mirerix.khl.R;
import ru.vellanix.apps.khl.AppJobTest;
import ru.vellanix.apps.khl.MainActivity;
import ru.vellanix.apps.khl.api.KhlApi;
import ru.vellanix.apps.khl.api.KhlClient;
import ru.vellanix.apps.khl.model.Event;
import ru.vellanix.apps.khl.model.EventHolder;
import ru.vellanix.apps.khl.screens.FragmentType;
import ru.vellanix.apps.khl.screens.promocode.PromocodeScreen;
import ru.vellanix.apps.khl.screens.subscription.subscriptions.SubscriptionsFragment;

/**
 * The subscriptions screen (FragmentType.SUBSCRIPTIONS, as the menu opens it) with the signed-in
 * account's subscription, the subscriptions on sale and the purchase history (purchases); and a
 * match stream unlocked with a promo code in the promo code dialog (payments buy.json).
 */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionJobsTest extends AppJobTest {

    @Test
    public void subscriptionsAndPurchaseHistoryAreShown() throws Exception {
        signInToDevice();
        ActivityController<MainActivity> controller = startMain();
        MainActivity main = controller.get();
        assertTrue(AppComponent.getInstance(main).getApiClient().fetchPair("fan@example.org", "puck2024")
                .toBlocking().first().isSignedIn());

        main.startActivity(MainActivity.createFragmentIntent(main, FragmentType.SUBSCRIPTIONS, 2));
        deliver(controller);
        assertTrue(String.valueOf(main.getTopScreen()), main.getTopScreen() instanceof SubscriptionsFragment);
        View screen = main.getTopScreen().getView();
        RecyclerView list = screen.findViewById(R.id.content_view);
        waitFor(() -> texts(laidOut(screen)).contains("All league matches"));
        List<String> shown = rows(list);
        // Anna's league subscription, and both subscriptions on sale at the backend's prices.
        assertTrue(shown.contains("All league matches"));
        String league = main.getString(R.string.subscriptions_list_subscription_to_all_title);
        String club = main.getString(R.string.subscriptions_list_subscription_to_one_title);
        assertTrue(shown.stream().anyMatch(text -> text.startsWith(league) && text.contains("990")));
        assertTrue(shown.stream().anyMatch(text -> text.startsWith(club) && text.contains("490")));

        // The club subscription asks for the club first.
        find(rowWith(list, main.getString(R.string.subscriptions_list_choose_team)),
                main.getString(R.string.subscriptions_list_choose_team)).performClick();
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals("SUBSCRIPTION_TEAM_SELECTOR", String.valueOf(next.getExtras().get("screen")));

        // The purchase history tab: the subscription and the match unlocked with a promo code.
        ((ViewGroup) screen.findViewById(R.id.tab_selector)).getChildAt(1).performClick();
        waitFor(() -> texts(laidOut(screen)).contains("Northern Wolves - River Bears"));
    }

    /** The texts of all the list's rows, scrolled into view one by one. */
    private static List<String> rows(RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            out.addAll(texts(row(list, i)));
        }
        return out;
    }

    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        laidOut(list.getRootView());
        return list.getLayoutManager().findViewByPosition(position);
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static View rowWith(RecyclerView list, String text) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (texts(row(list, i)).contains(text)) {
                return row(list, i);
            }
        }
        throw new AssertionError("no row " + text);
    }

    @Test
    public void promocodeUnlocksMatch() throws Exception {
        signInToDevice();
        ActivityController<MainActivity> controller = startMain();
        MainActivity main = controller.get();
        KhlApi api = AppComponent.getInstance(main).getApiClient();
        Event event = EventHolder.unwrap(KhlClient.getInstance(main).event(1005, null).toBlocking().first());

        DialogFragment dialog = PromocodeScreen.builder().build(event);
        dialog.show(main.getSupportFragmentManager(), "PromocodeScreen");
        idle();
        View view = dialog.getView();
        EditText code = view.findViewById(R.id.promocode_edit);
        TextView error = view.findViewById(R.id.error_text);
        code.setText("LYNX1004");
        view.findViewById(R.id.ok_btn).performClick();
        waitFor(() -> error.getVisibility() == View.VISIBLE);
        assertEquals("Wrong promo code", error.getText().toString());

        code.setText("bears1005");
        view.findViewById(R.id.ok_btn).performClick();
        waitFor(() -> !dialog.isAdded());
        assertEquals(server.baseUrl() + "streams/1005.m3u8", api.fetchPromocodeUrl(1005, null).toBlocking().first());

        // The code is kept as used.
        DialogFragment again = PromocodeScreen.builder().build(event);
        again.show(main.getSupportFragmentManager(), "PromocodeScreen");
        idle();
        ((EditText) again.getView().findViewById(R.id.promocode_edit)).setText("BEARS1005");
        again.getView().findViewById(R.id.ok_btn).performClick();
        TextView refused = again.getView().findViewById(R.id.error_text);
        waitFor(() -> refused.getVisibility() == View.VISIBLE);
        assertEquals("This promo code has already been used", refused.getText().toString());
    }
}
