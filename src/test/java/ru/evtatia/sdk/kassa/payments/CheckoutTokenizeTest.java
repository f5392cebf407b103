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

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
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
 * payment options the payments server (a local one here) offers for it, the card is exchanged at
 * the server for a payment token, and the app reads the token back.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckoutTokenizeTest {

    private static HttpServer server;
    private static final List<String> requests = new ArrayList<>();
    private static volatile String optionsQuery;

    @BeforeClass
    public static void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api/frontend/v3/payment_options", exchange -> {
            final byte[] answer = ("{\"items\":[{\"payment_method_type\":\"bank_card\"},"
                    + "{\"payment_method_type\":\"yoo_money\"}]}").getBytes(StandardCharsets.UTF_8);
            optionsQuery = exchange.getRequestURI().getQuery();
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.createContext("/api/frontend/v3/tokens", exchange -> {
            final ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                in.transferTo(body);
            }
            synchronized (requests) {
                requests.add(exchange.getRequestHeaders().getFirst("Authorization") + "\n" + body);
            }
            final byte[] answer = "{\"payment_token\":\"tok_42\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        System.setProperty("ru.evtatia.sdk.host", "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
    }

    @Test
    public void cardIsTokenized() throws Exception {
        final TokenizationResultContract contract = new TokenizationResultContract();
        final Intent intent = contract.createIntent(RuntimeEnvironment.getApplication(),
                new YookassaBilling().createTokenizationParameters("Подписка", "Месяц", 12345, true, "customer-1"));
        final Activity activity = Robolectric.buildActivity(CheckoutActivity.class, intent).setup().get();

        final ViewGroup options = (ViewGroup) shadowOf(activity).getContentView();
        idleUntil(() -> options.getChildAt(options.getChildCount() - 1) instanceof Button);
        final Button card = (Button) options.getChildAt(options.getChildCount() - 2);
        assertEquals("Банковская карта", card.getText().toString());
        assertEquals("Кошелёк", ((Button) options.getChildAt(options.getChildCount() - 1)).getText().toString());
        assertEquals("amount=123.45&currency=RUB", optionsQuery);
        card.performClick();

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
        fields.get(0).setText("5555555555554444");
        fields.get(1).setText("12");
        fields.get(2).setText("30");
        fields.get(3).setText("123");
        pay.performClick();

        idleUntil(activity::isFinishing);

        final ShadowActivity shadow = shadowOf(activity);
        final TokenizationOperationResult result = contract.parseResult(shadow.getResultCode(), shadow.getResultIntent());
        assertTrue(result.isSuccessOperation());
        assertEquals("tok_42", result.getResult().getPaymentToken());
        assertEquals(PaymentMethodType.BANK_CARD, result.getResult().getPaymentMethodType());

        final String[] request = requests.get(0).split("\n", 2);
        assertTrue(request[0].startsWith("Basic "));
        final JSONObject body = new JSONObject(request[1]);
        assertEquals("123.45", body.getJSONObject("amount").getString("value"));
        assertEquals("RUB", body.getJSONObject("amount").getString("currency"));
        assertEquals("5555555555554444", body.getJSONObject("payment_method_data").getJSONObject("card").getString("number"));
        assertEquals("2030", body.getJSONObject("payment_method_data").getJSONObject("card").getString("expiry_year"));
        assertTrue(body.getBoolean("save_payment_method"));
        assertEquals("customer-1", body.getString("merchant_customer_id"));
    }

    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        final long deadline = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
