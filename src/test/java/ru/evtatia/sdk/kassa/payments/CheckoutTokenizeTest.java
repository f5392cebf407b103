/*
 * Builds the checkout's own intent with TokenizationResultContract and runs the real
 * CheckoutActivity under Robolectric against a LocalServer shared by the class. The option list
 * and then the card form are found by type and position in the content view, filled and clicked.
 * The result the activity finishes with is parsed back through the same contract. Server replies
 * come in the background, so every wait goes through idleUntil, which polls a condition while
 * draining the main looper.
 */
package ru.evtatia.sdk.kassa.payments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import localserver.LocalServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import ru.vellanix.apps.khl.billing.yookassa.TokenizationOperationResult;
import ru.vellanix.apps.khl.billing.yookassa.TokenizationResultContract;
import ru.vellanix.apps.khl.billing.yookassa.YookassaBilling;
import ru.evtatia.sdk.kassa.payments.checkoutParameters.PaymentMethodType;
import ru.evtatia.sdk.kassa.payments.ui.CheckoutActivity;

/**
 * Paying by a new bank card: the app opens the checkout for an amount, the checkout lists the
 * payment options the payments server (the local one) offers for it, the card is exchanged at
 * the server for a payment token (given only for a valid card and amount), and the app reads the
 * token back.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckoutTokenizeTest {

    /**
     * Set once in startServer and stopped in stopServer, so all tests of the class share one
     * server.
     */
    private static LocalServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the server take any free port; setSystemProperties then records where it
        // listens, before any activity is built.
        server = LocalServer.start(0);
        server.setSystemProperties();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void cardIsTokenized() throws Exception {
        final TokenizationResultContract contract = new TokenizationResultContract();
        // The same contract instance later turns the activity's result back into a
        // TokenizationOperationResult.
        final Intent intent = contract.createIntent(RuntimeEnvironment.getApplication(),
                new YookassaBilling().createTokenizationParameters("Подписка", "Месяц", 12345, true, "customer-1"));
        final Activity activity = Robolectric.buildActivity(CheckoutActivity.class, intent).setup().get();

        final ViewGroup options = (ViewGroup) shadowOf(activity).getContentView();
        // The buttons appear only after the server answers, so the wait ends once the last child
        // is a Button; the card option is taken to be the one before the last.
        idleUntil(() -> options.getChildAt(options.getChildCount() - 1) instanceof Button);
        final Button card = (Button) options.getChildAt(options.getChildCount() - 2);
        assertEquals("Банковская карта", card.getText().toString());
        assertEquals("СБП", ((Button) options.getChildAt(options.getChildCount() - 1)).getText().toString());
        card.performClick();

        // Choosing the card replaces the content view with the form; its EditTexts are collected
        // in layout order (number, month, year, code) and the one Button that is not a CheckBox,
        // which also extends Button, is the pay button.
        final List<EditText> fields = new ArrayList<>();
        Button pay = null;
        final ViewGroup form = (ViewGroup) shadowOf(activity).getContentView();
        for (int i = 0; i < form.getChildCount(); i++) {
            final View child = form.getChildAt(i);
            if (child instanceof EditText) {
                fields.add((EditText) child);
            } else if (child instanceof Button && !(child instanceof android.widget.CheckBox)) {
                pay = (Button) child;
            }
        }
        // 5555555555554444 passes the Luhn check, and expiry 12/30 with a three-digit code
        // completes a valid card.
        fields.get(0).setText("5555555555554444");
        fields.get(1).setText("12");
        fields.get(2).setText("30");
        fields.get(3).setText("123");
        pay.performClick();

        idleUntil(activity::isFinishing);

        final ShadowActivity shadow = shadowOf(activity);
        final TokenizationOperationResult result = contract.parseResult(shadow.getResultCode(), shadow.getResultIntent());
        assertTrue(result.isSuccessOperation());
        assertTrue(result.getResult().getPaymentToken().startsWith("tok_"));
        assertEquals(PaymentMethodType.BANK_CARD, result.getResult().getPaymentMethodType());
    }

    /**
     * Checks done every 50 ms for up to 10 s, sleeping so background work can progress, then
     * running everything queued on the paused main looper; on timeout it returns quietly and the
     * next assertion fails instead.
     */
    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        final long deadline = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
