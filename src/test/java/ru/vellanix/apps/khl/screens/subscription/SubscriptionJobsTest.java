/*
 * Drives the subscription, checkout, billing-message and promo code flows in Robolectric against
 * the local test server. Each case signs the device in, starts MainActivity and polls the UI with
 * waitFor instead of sleeping. The row, find and rowWith helpers read RecyclerView rows by
 * scrolling to each position and matching exact TextView text. Card payment runs CheckoutActivity
 * twice from intents taken off the started-for-result queue, once to tokenize the card and once
 * for the bank page, and hands each result back to MainActivity with receiveResult. The test posts
 * the bank page's confirm form itself over HTTP.
 */
package ru.vellanix.apps.khl.screens.subscription;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import app.di.AppComponent;
import ru.evtatia.sdk.kassa.payments.ui.CheckoutActivity;
import ru.mirerix.khl.R;
import ru.vellanix.apps.khl.AppJobTest;
import ru.vellanix.apps.khl.MainActivity;
import ru.vellanix.apps.khl.billing.BillingFragment;
import ru.vellanix.apps.khl.billing.BillingModelApi;
import ru.vellanix.apps.khl.billing.PurchaseFragment;
import ru.vellanix.apps.khl.api.KhlApi;
import ru.vellanix.apps.khl.api.KhlClient;
import ru.vellanix.apps.khl.model.Event;
import ru.vellanix.apps.khl.model.EventHolder;
import ru.vellanix.apps.khl.screens.FragmentType;
import ru.vellanix.apps.khl.screens.promocode.PromocodeScreen;
import ru.vellanix.apps.khl.screens.subscription.purchasehistory.PurchaseHistoryFragment;
import ru.vellanix.apps.khl.screens.subscription.subscriptions.SubscriptionsFragment;
import ru.vellanix.apps.khl.screens.subscription.teamselector.TeamSelectorFragment;

/**
 * The subscriptions screen (FragmentType.SUBSCRIPTIONS, as the menu opens it) with the signed-in
 * account's subscription, the subscriptions on sale and the purchase history (purchases); the
 * league subscription paid by card through the checkout and the bank's confirmation page (buy.js);
 * a club subscription's days moved to the next season from the billing message and its renewal
 * cancelled, another one moved to a second club chosen in the club selector (change_subscription,
 * cancel_subscription); and a match stream unlocked with a promo
 * code in the promo code dialog (payments buy.json).
 */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionJobsTest extends AppJobTest {

    /** The device is signed out after each case, as the backend keys its session by the device. */
    @After
    public void signOut() {
        // The call is blocked on with first() so the sign-out request completes before the next
        // case starts and reuses the same device session.
        AppComponent.getInstance(RuntimeEnvironment.getApplication()).getApiClient().fetchCount().toBlocking().first();
    }

    /** The app started again by a user who signed in on its first start (login form, login.json). */
    private static ActivityController<MainActivity> startSignedIn(String email, String password) {
        // The device must be signed in before the first start, because the app login is keyed to
        // the device session.
        signInToDevice();
        ActivityController<MainActivity> first = startMain();
        // The login goes through the API client directly, not the form, so only the second start's
        // behaviour is under test.
        assertTrue(AppComponent.getInstance(first.get()).getApiClient()
                .fetchPair(email, password).toBlocking().first().isSignedIn());
        // The first activity is fully torn down so that the returned controller sees a fresh start
        // that is already signed in. That start is where the billing message case expects its
        // dialog.
        first.pause().stop().destroy();
        return startMain();
    }

    /**
     * Opens the screen the way the menu does and returns the fragment's root view. It waits until
     * the list is visible, non-empty and holds a row starting with the league title, so the offers
     * have loaded.
     */
    private static View openSubscriptions(ActivityController<MainActivity> controller) throws Exception {
        MainActivity main = controller.get();
        main.startActivity(MainActivity.createFragmentIntent(main, FragmentType.SUBSCRIPTIONS, 2));
        deliver(controller);
        assertTrue(String.valueOf(main.getTopScreen()), main.getTopScreen() instanceof SubscriptionsFragment);
        View screen = main.getTopScreen().getView();
        String league = main.getString(R.string.subscriptions_list_subscription_to_all_title);
        RecyclerView list = screen.findViewById(R.id.content_view);
        waitFor(() -> list.getVisibility() == View.VISIBLE && list.getAdapter().getItemCount() > 0
                && rows(list).stream().anyMatch(text -> text.startsWith(league)));
        return screen;
    }

    /**
     * Boris starts without the league subscription, so its appearance at the end proves the
     * payment went through.
     */
    @Test
    public void leagueSubscriptionPaidByCard() throws Exception {
        ActivityController<MainActivity> controller = startSignedIn("boris@example.org", "icefan");
        MainActivity main = controller.get();
        View screen = openSubscriptions(controller);
        RecyclerView list = screen.findViewById(R.id.content_view);
        assertFalse(rows(list).contains("All league matches"));

        // The league subscription's buy button opens the checkout for its price.
        String buy = main.getString(R.string.subscriptions_list_buy);
        // rowWith returns the first row carrying the buy label, and find then picks the button
        // with that label inside that row.
        find(rowWith(list, buy), buy).performClick();
        Intent tokenize = nextCheckout(main);
        // setup() takes the checkout through create, start and resume, so its content view exists
        // to be inspected.
        Activity checkout = Robolectric.buildActivity(CheckoutActivity.class, tokenize).setup().get();
        ViewGroup options = (ViewGroup) shadowOf(checkout).getContentView();
        waitFor(() -> texts(options).contains("Банковская карта"));
        // The option list must show the price, which the test expects as "2990.00" followed by a
        // space.
        assertTrue(texts(options).toString(), texts(options).stream().anyMatch(text -> text.startsWith("2990.00 ")));
        find(options, "Банковская карта").performClick();
        // The content view is read again because clicking the option replaces the list with the
        // card form.
        ViewGroup form = (ViewGroup) shadowOf(checkout).getContentView();
        List<EditText> fields = new ArrayList<>();
        // Only direct EditText children are collected, in layout order. The fills below are
        // therefore positional and depend on the form's field order.
        for (int i = 0; i < form.getChildCount(); i++) {
            if (form.getChildAt(i) instanceof EditText) {
                fields.add((EditText) form.getChildAt(i));
            }
        }
        fields.get(0).setText("4111111111111111");
        fields.get(1).setText("11");
        fields.get(2).setText("31");
        fields.get(3).setText("321");
        find(form, "Оплатить").performClick();
        // The checkout finishes itself once the payment is submitted. Its result code and intent
        // are only read after that.
        waitFor(checkout::isFinishing);
        // The original intent is passed as the request key so MainActivity receives the result
        // under the request code it used for the launch.
        shadowOf(main).receiveResult(tokenize, shadowOf(checkout).getResultCode(), shadowOf(checkout).getResultIntent());

        // The backend takes the token and sends the user to the bank's confirmation page.
        Intent confirm = nextCheckout(main);
        Activity bank = Robolectric.buildActivity(CheckoutActivity.class, confirm).setup().get();
        // The confirmation checkout's whole content is a WebView. Its last loaded URL is the bank
        // page, which must be served by the local server.
        WebView page = (WebView) shadowOf(bank).getContentView();
        String link = shadowOf(page).getLastLoadedUrl();
        assertTrue(link, link.startsWith(server.baseUrl()));
        // The page as the web view loads it, then its confirm button's form.
        HttpURLConnection get = (HttpURLConnection) new URL(link).openConnection();
        // A GET reads the page as the web view would load it and checks that the amount is shown.
        assertTrue(new String(get.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("2990.00"));
        HttpURLConnection post = (HttpURLConnection) new URL(link).openConnection();
        // Redirects are not followed so the 302 and its Location header can be read and handed to
        // the web view.
        post.setInstanceFollowRedirects(false);
        post.setDoOutput(true);
        post.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = post.getOutputStream()) {
            out.write("action=confirm".getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(302, post.getResponseCode());
        // The redirect target is given to the page's WebViewClient as a navigation. This is how
        // the checkout learns the bank is done and finishes, as the next assertion expects.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, post.getHeaderField("Location"));
        assertTrue(bank.isFinishing());
        ShadowActivity returned = shadowOf(bank);
        shadowOf(main).receiveResult(confirm, returned.getResultCode(), returned.getResultIntent());

        // Once the bank has confirmed the payment, the subscription is the user's and in the history.
        View again = openSubscriptions(controller);
        assertTrue(rows(again.findViewById(R.id.content_view)).contains("All league matches"));
        ((ViewGroup) again.findViewById(R.id.tab_selector)).getChildAt(1).performClick();
        // history returns null until the tab's fragment is attached, so it is checked inside the
        // poll.
        waitFor(() -> history(main) != null
                && texts(laidOut(history(main))).stream().anyMatch(text -> text.startsWith("All league matches")));
    }

    /**
     * The device is signed in, but no app account is logged in, so tapping buy must first ask for
     * a login.
     */
    @Test
    public void signedOutBuyerLogsInAndReturnsToTheOffer() throws Exception {
        signInToDevice();
        ActivityController<MainActivity> controller = startMain();
        MainActivity main = controller.get();
        String buy = main.getString(R.string.subscriptions_list_buy);
        // The screen is opened from the main menu row rather than by intent.
        rowWith(main.findViewById(R.id.menu_content_view), main.getString(R.string.main_menu_subscriptions)).performClick();
        deliver(controller);
        Fragment subscriptions = main.getTopScreen();
        RecyclerView list = subscriptions.getView().findViewById(R.id.content_view);
        // The buy label only appears once the offers have loaded.
        waitFor(() -> list.getAdapter().getItemCount() > 0 && rows(list).contains(buy));
        find(rowWith(list, buy), buy).performClick();
        deliver(controller);

        // The login form; the login returns to the same Subscriptions, signed in (Anna's league
        // subscription listed), and the purchase goes on to the checkout.
        View form = main.getTopScreen().getView();
        ((EditText) form.findViewById(R.id.email)).setText("fan@example.org");
        ((EditText) form.findViewById(R.id.password)).setText("puck2024");
        form.findViewById(R.id.submit_button).performClick();
        // Identity comparison checks that the login returns to the same fragment instance rather
        // than a new one. Anna's owned league row shows the list now reflects the signed-in
        // account.
        waitFor(() -> main.getTopScreen() == subscriptions
                && rows(subscriptions.getView().findViewById(R.id.content_view)).contains("All league matches"));
        // The purchase continues to the checkout on its own after the login. The intent is only
        // consumed here, not run.
        nextCheckout(main);
        deliver(controller);
        // The checkout is a separate activity, so the subscriptions fragment stays the top screen.
        assertSame(subscriptions, main.getTopScreen());
    }

    /** The purchase history tab's view, once shown. */
    private static View history(MainActivity main) {
        // Only the top screen's child fragments are searched. The first PurchaseHistoryFragment
        // found gives the view, and null means the tab is not attached yet.
        for (Fragment page : main.getTopScreen().getChildFragmentManager().getFragments()) {
            if (page instanceof PurchaseHistoryFragment) {
                return page.getView();
            }
        }
        return null;
    }

    @Test
    public void clubSubscriptionDaysMovedAndRenewalCancelled() throws Exception {
        // The app shows the backend's billing message for the account on its start.
        ActivityController<MainActivity> controller = startSignedIn("fan@example.org", "puck2024");
        // Both billing hosts must have loaded the messages before the dialog is answered.
        // Otherwise a later copy of the dialog would replace the one answered.
        MainActivity main = controller.get();
        // Both billing hosts show the message in the one dialog; the user answers the copy shown
        // once both have loaded it, as a later copy would replace the answer.
        waitFor(() -> messagesLoaded(main, BillingFragment.class, "mModel")
                && messagesLoaded(main, PurchaseFragment.class, "billingDelegate"));
        // idle lets pending fragment transactions run so the dialog is attached by its tag.
        idle();
        waitFor(() -> upgradeDialog(main) != null && upgradeDialog(main).getView() != null);
        View offer = upgradeDialog(main).getView();
        List<String> offered = texts(offer);
        assertTrue(offered.toString(), offered.contains("Club subscription"));
        assertTrue(offered.toString(), offered.stream().anyMatch(text -> text.startsWith("Northern Wolves play their last match")));

        // The days left after the club's season move to the next one.
        find(offer, main.getString(R.string.subscription_upgrade_change_date)).performClick();
        waitFor(() -> upgradeDialog(main) != null && upgradeDialog(main).getView() != null
                && texts(upgradeDialog(main).getView()).contains("Days moved"));
        View changed = upgradeDialog(main).getView();
        assertTrue(texts(changed).toString(), texts(changed).stream().anyMatch(text ->
                text.endsWith(" days of the subscription are moved to the next season")));
        // Confirming the result dismisses it, and the next billing message, about Mountain Eagles,
        // is then expected in the dialog.
        find(changed, main.getString(R.string.ok_uppercase)).performClick();
        idle();

        // Mountain Eagles' subscription moves to another club, chosen in the club selector.
        waitFor(() -> upgradeDialog(main) != null && upgradeDialog(main).getView() != null
                && texts(upgradeDialog(main).getView()).stream().anyMatch(text -> text.startsWith("Mountain Eagles play")));
        // The change-club button leaves the dialog for the club selector screen.
        find(upgradeDialog(main).getView(), main.getString(R.string.subscription_upgrade_change_club)).performClick();
        deliver(controller);
        RecyclerView clubs = main.getTopScreen().getView().findViewById(R.id.content_view);
        assertTrue(String.valueOf(main.getTopScreen()), main.getTopScreen() instanceof TeamSelectorFragment);
        waitFor(() -> rows(clubs).containsAll(List.of("Northern Wolves", "River Bears", "Steppe Lynxes")));
        rowWith(clubs, "River Bears").performClick();
        idle();
        // The club choice only takes effect when the toolbar's OK is pressed.
        main.getTopScreen().getView().findViewById(R.id.toolbar_ok).performClick();
        waitFor(() -> upgradeDialog(main) != null && upgradeDialog(main).getView() != null
                && texts(upgradeDialog(main).getView()).contains("Club changed"));
        assertTrue(texts(upgradeDialog(main).getView()).contains("The subscription now opens the matches of River Bears"));
        find(upgradeDialog(main).getView(), main.getString(R.string.ok_uppercase)).performClick();
        idle();

        // The club subscription's renewal is cancelled.
        View screen = openSubscriptions(controller);
        RecyclerView list = screen.findViewById(R.id.content_view);
        // The cancel button must be visible before the renewal is cancelled.
        View row = rowWith(list, "One club's matches: Northern Wolves");
        assertEquals(View.VISIBLE, row.findViewById(R.id.cancel_button).getVisibility());
        row.findViewById(R.id.cancel_button).performClick();
        // The row is looked up again on every poll, since the list can rebind and replace the row
        // view after the update.
        waitFor(() -> {
            View now = rowWith(list, "One club's matches: Northern Wolves");
            return now.findViewById(R.id.cancel_button).getVisibility() != View.VISIBLE
                    && now.findViewById(R.id.subscription_cancelled_text).getVisibility() == View.VISIBLE;
        });
    }

    /** The checkout screen the app started for its result. */
    private static Intent nextCheckout(MainActivity main) throws Exception {
        // A one-element array lets the lambda store the intent it finds.
        Intent[] checkout = new Intent[1];
        waitFor(() -> {
            // Started-for-result intents are taken off the queue until one targets
            // CheckoutActivity. Intents without a component, or for other activities, are consumed
            // and dropped. The loop stops at the first match, so later intents stay queued.
            for (ShadowActivity.IntentForResult next; checkout[0] == null
                    && (next = shadowOf(main).getNextStartedActivityForResult()) != null; ) {
                if (next.intent.getComponent() != null
                        && CheckoutActivity.class.getName().equals(next.intent.getComponent().getClassName())) {
                    checkout[0] = next.intent;
                }
            }
            return checkout[0] != null;
        });
        return checkout[0];
    }

    /** Whether the billing host of the class has loaded the account's billing messages. */
    private static boolean messagesLoaded(MainActivity main, Class<? extends Fragment> host, String modelField) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (host.isInstance(fragment)) {
                try {
                    Field field = host.getDeclaredField(modelField);
                    field.setAccessible(true);
                    Object data = ((BillingModelApi) field.get(fragment)).observeButton1().toBlocking().first();
                    Method messages = data.getClass().getMethod("getBillingMessages");
                    messages.setAccessible(true);
                    return messages.invoke(data) != null;
                } catch (ReflectiveOperationException e) {
                    // A reflective failure is turned into an assertion failure instead of a false
                    // result that waitFor would keep polling.
                    throw new AssertionError(e);
                }
            }
        }
        return false;
    }

    private static DialogFragment upgradeDialog(MainActivity main) {
        // The dialog is looked up by tag. The method gives null when nothing holds that tag or the
        // fragment is not a DialogFragment.
        Fragment dialog = main.getSupportFragmentManager().findFragmentByTag("SubscriptionUpgradeDialogFragment");
        return dialog instanceof DialogFragment ? (DialogFragment) dialog : null;
    }

    @Test
    public void subscriptionsAndPurchaseHistoryAreShown() throws Exception {
        signInToDevice();
        ActivityController<MainActivity> controller = startMain();
        MainActivity main = controller.get();
        // The login is made through the API client, so the screen opens already signed in as Anna.
        assertTrue(AppComponent.getInstance(main).getApiClient().fetchPair("fan@example.org", "puck2024")
                .toBlocking().first().isSignedIn());

        main.startActivity(MainActivity.createFragmentIntent(main, FragmentType.SUBSCRIPTIONS, 2));
        deliver(controller);
        assertTrue(String.valueOf(main.getTopScreen()), main.getTopScreen() instanceof SubscriptionsFragment);
        View screen = main.getTopScreen().getView();
        RecyclerView list = screen.findViewById(R.id.content_view);
        // The wait reads all texts of the laid-out screen, which covers rows already in view
        // without scrolling.
        waitFor(() -> texts(laidOut(screen)).contains("All league matches"));
        List<String> shown = rows(list);
        // Anna's league subscription, and both subscriptions on sale at the backend's prices.
        assertTrue(shown.contains("All league matches"));
        String league = main.getString(R.string.subscriptions_list_subscription_to_all_title);
        String club = main.getString(R.string.subscriptions_list_subscription_to_one_title);
        // Each sale row is matched by its title and price, league at 990 and club at 490.
        assertTrue(shown.stream().anyMatch(text -> text.startsWith(league) && text.contains("990")));
        assertTrue(shown.stream().anyMatch(text -> text.startsWith(club) && text.contains("490")));

        // The club subscription asks for the club first.
        find(rowWith(list, main.getString(R.string.subscriptions_list_choose_team)),
                main.getString(R.string.subscriptions_list_choose_team)).performClick();
        // peek waits without consuming, and get then takes the intent so it can be replayed below.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent next = shadowOf(main).getNextStartedActivity();
        // The club offer starts MainActivity for the team selector screen rather than a purchase.
        assertEquals("SUBSCRIPTION_TEAM_SELECTOR", String.valueOf(next.getExtras().get("screen")));

        // The purchase history tab: the subscription and the match unlocked with a promo code.
        ((ViewGroup) screen.findViewById(R.id.tab_selector)).getChildAt(1).performClick();
        waitFor(() -> texts(laidOut(screen)).contains("Northern Wolves - River Bears"));

        // The club selector lists the clubs to buy for.
        controller.newIntent(next);
        idle();
        RecyclerView clubs = main.getTopScreen().getView().findViewById(R.id.content_view);
        waitFor(() -> rows(clubs).containsAll(List.of("Northern Wolves", "River Bears", "Steppe Lynxes")));
    }

    /** The texts of all the list's rows, scrolled into view one by one. */
    private static List<String> rows(RecyclerView list) {
        // Each position is scrolled into view in turn, since the RecyclerView only holds views for
        // shown rows. The texts of all rows are joined in order, and an empty adapter gives an
        // empty list.
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            out.addAll(texts(row(list, i)));
        }
        return out;
    }

    private static View row(RecyclerView list, int position) {
        // Scrolling alone does not create the row's view; laying out the root view does, after
        // which findViewByPosition can return it.
        list.scrollToPosition(position);
        laidOut(list.getRootView());
        return list.getLayoutManager().findViewByPosition(position);
    }

    private static View find(View view, String text) {
        // contentEquals compares the text exactly, including styled CharSequence text.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        // The search is depth-first in child order, returns the first view whose text matches and
        // returns null when none does.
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
                // The row is fetched again after the match, so the view returned belongs to the
                // last layout pass.
                return row(list, i);
            }
        }
        // A missing row fails with its text instead of returning null to the caller.
        throw new AssertionError("no row " + text);
    }

    @Test
    public void promocodeUnlocksMatch() throws Exception {
        signInToDevice();
        ActivityController<MainActivity> controller = startMain();
        MainActivity main = controller.get();
        KhlApi api = AppComponent.getInstance(main).getApiClient();
        Event event = EventHolder.unwrap(KhlClient.getInstance(main).event(1005, null).toBlocking().first());

        // The dialog is shown directly, as a match screen would show it for the locked event.
        DialogFragment dialog = PromocodeScreen.builder().build(event);
        dialog.show(main.getSupportFragmentManager(), "PromocodeScreen");
        idle();
        View view = dialog.getView();
        EditText code = view.findViewById(R.id.promocode_edit);
        TextView error = view.findViewById(R.id.error_text);
        // A code meant for another match is refused with the server's message, and the dialog
        // stays open.
        code.setText("LYNX1004");
        view.findViewById(R.id.ok_btn).performClick();
        waitFor(() -> error.getVisibility() == View.VISIBLE);
        assertEquals("Wrong promo code", error.getText().toString());

        code.setText("bears1005");
        view.findViewById(R.id.ok_btn).performClick();
        // A successful code dismisses the dialog, and the stream URL for the match can then be
        // fetched.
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
