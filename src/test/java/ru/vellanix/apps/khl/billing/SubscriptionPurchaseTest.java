package ru.vellanix.apps.khl.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.pm.Signature;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.billingclient.api.SkuDetails;
import com.google.firebase.FirebaseApp;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.di.AppComponent;
import localserver.LocalServer;
import navigation.Routers;
import ru.mirerix.khl.R;
import ru.vellanix.apps.khl.MainActivity;
import ru.vellanix.apps.khl.helpers.setup.SetupHelper;
import ru.vellanix.apps.khl.storage.CommonDataStorage;

/**
 * A subscription bought in the main screen's host (Navigator.purchaseSubscription, as the game's
 * video tab does) on a device that has finished setup and has a Google account: Google Play can't be
 * reached, so the purchase ends unpaid: no unfinished purchase is left and the user sees the
 * purchase error.
 */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionPurchaseTest {

    private static LocalServer server;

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
    public void subscriptionPurchaseEndsUnpaid() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SetupHelper.markSetupCompleted(app);
        // An installed app is signed; the device id is derived from the signature and the account.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[] {new Signature(SIGNING_CERTIFICATE)};
        shadowOf(AccountManager.get(app)).addAccount(new Account("fan@example.org", "com.google"));
        // The setup wizard leaves the league's common data loaded from the backend.
        CommonDataStorage.setCommonData(AppComponent.getInstance(app).getApiClient().loadCommonDataAsync()
                .toBlocking().value());
        MainActivity screen = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        SkuDetails subscription = new SkuDetails("{\"productId\":\"khl_club_month\",\"type\":\"subs\","
                + "\"price\":\"299,00 RUB\",\"price_amount_micros\":299000000,\"price_currency_code\":\"RUB\","
                + "\"title\":\"Club subscription\",\"description\":\"One month\",\"subscriptionPeriod\":\"P1M\"}");

        Routers.createNavigator(screen).purchaseSubscription(subscription, 42);
        Fragment dialog = null;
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
        List<?> unfinished = (List<?>) new UnfinishedPurchasesStore(app).loadAll().toBlocking().value();
        assertTrue(unfinished.isEmpty());
    }
}
