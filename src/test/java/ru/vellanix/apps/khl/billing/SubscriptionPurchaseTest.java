package ru.vellanix.apps.khl.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.billingclient.api.SkuDetails;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import navigation.Routers;
import ru.mirerix.khl.R;
import ru.vellanix.apps.khl.AppJobTest;
import ru.vellanix.apps.khl.MainActivity;

/**
 * A subscription bought in the main screen's host (Navigator.purchaseSubscription, as the game's
 * video tab does) on a device that has finished setup and has a Google account: Google Play can't be
 * reached, so the purchase ends unpaid: no unfinished purchase is left and the user sees the
 * purchase error.
 */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionPurchaseTest extends AppJobTest {

    @Test
    public void subscriptionPurchaseEndsUnpaid() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        signInToDevice();
        completeSetup();
        MainActivity screen = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs what setup posted to the main looper, so the screen is fully started before the
        // purchase begins.
        shadowOf(Looper.getMainLooper()).idle();
        // price_amount_micros is the price in millionths: 299000000 is 299.00, matching the price
        // string.
        SkuDetails subscription = new SkuDetails("{\"productId\":\"khl_club_month\",\"type\":\"subs\","
                + "\"price\":\"299,00 RUB\",\"price_amount_micros\":299000000,\"price_currency_code\":\"RUB\","
                + "\"title\":\"Club subscription\",\"description\":\"One month\",\"subscriptionPeriod\":\"P1M\"}");

        Routers.createNavigator(screen).purchaseSubscription(subscription, 42);
        Fragment dialog = null;
        // The dialog appears only after the billing connection fails, which happens off the main
        // looper. Each round idles the looper and then sleeps 50 ms, for up to 100 rounds (about 5
        // s) before the assertion below fails.
        for (int i = 0; i < 100 && dialog == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            dialog = screen.getSupportFragmentManager().findFragmentByTag("IABHelperDialogFragment");
            if (dialog == null) {
                Thread.sleep(50);
            }
        }

        assertNotNull("no purchase message shown", dialog);
        TextView message = dialog.getView().findViewById(R.id.message_text);
        System.out.println("Purchase message: " + message.getText());
        assertEquals(app.getString(R.string.purchase_fatal_error), message.getText().toString());
        // Read blocking from the store; an unpaid end must leave no entry in it.
        List<?> unfinished = (List<?>) new UnfinishedPurchasesStore(app).loadAll().toBlocking().value();
        assertTrue(unfinished.isEmpty());
    }
}
