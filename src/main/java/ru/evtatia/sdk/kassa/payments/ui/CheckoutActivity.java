/*
 * Stand-in for the payments SDK's screens and internals that are missing from the tree (the main
 * dialog, payment option list, contract, tokenize, payment auth, unbind and wallet login fragments,
 * CheckoutComponent and the repositories it wires); the payments service they talk to is not
 * rebuilt (tests use the local server's PaymentsBackend). What it does: lists the payment options
 * the service offers for the amount (GET payment_options), pays with a new bank card only (number,
 * expiry, CSC, save-the-card choice; POST tokens gives the payment token) and shows the bank's
 * confirmation page (3-D Secure or another redirect) in a WebView. What it leaves out: the wallet,
 * linked (saved) cards, Google Pay and SberPay (listed but disabled, or not offered), confirmation
 * by SMS or one-time code, unbinding a card, the wallet login and the auth SDK, and the SDK's remote
 * config, metrics and fraud profiling.
 */
package ru.evtatia.sdk.kassa.payments.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Credentials;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import ru.evtatia.sdk.kassa.payments.Checkout;
import ru.evtatia.sdk.kassa.payments.TokenizationResult;
import ru.evtatia.sdk.kassa.payments.checkoutParameters.PaymentMethodType;
import ru.evtatia.sdk.kassa.payments.checkoutParameters.PaymentParameters;
import ru.evtatia.sdk.kassa.payments.checkoutParameters.SavePaymentMethod;
import ru.evtatia.sdk.kassa.payments.model.Config;

/**
 * Screen of the checkout. With ACTION_TOKENIZE it lists the payment options the payments server
 * offers for the amount, takes a bank card and exchanges it at the server for a payment token;
 * with ACTION_CONFIRM it shows the bank's confirmation page until the page returns to the
 * checkout's return URL.
 */
public final class CheckoutActivity extends Activity {

    /**
     * Any action other than ACTION_CONFIRM, including none, opens the option list; onCreate never
     * checks ACTION_TOKENIZE itself.
     */
    public static final String ACTION_TOKENIZE = "ru.evtatia.sdk.kassa.payments.action.TOKENIZE";
    public static final String ACTION_CONFIRM = "ru.evtatia.sdk.kassa.payments.action.CONFIRM";

    public static final String EXTRA_PAYMENT_PARAMETERS = "ru.evtatia.sdk.kassa.payments.extra.PAYMENT_PARAMETERS";
    public static final String EXTRA_CONFIRMATION_URL = "ru.evtatia.sdk.kassa.payments.extra.CONFIRMATION_URL";
    public static final String EXTRA_TOKENIZATION_RESULT = "ru.evtatia.sdk.kassa.payments.extra.TOKENIZATION_RESULT";

    /**
     * Where the bank pages send the user back when no custom return URL is given.
     */
    public static final String DEFAULT_RETURN_URL = "checkoutsdk://success";

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private final OkHttpClient httpClient = new OkHttpClient();

    private Call optionsCall;
    private Call tokenizeCall;

    private EditText cardNumber;
    private EditText expiryMonth;
    private EditText expiryYear;
    private EditText csc;
    private CheckBox savePaymentMethod;
    private Button payButton;
    private TextView errorText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A confirmation start needs only EXTRA_CONFIRMATION_URL. Every other start reads
        // EXTRA_PAYMENT_PARAMETERS, which must be present.
        if (ACTION_CONFIRM.equals(getIntent().getAction())) {
            showConfirmation(getIntent().getStringExtra(EXTRA_CONFIRMATION_URL));
        } else {
            loadPaymentOptions((PaymentParameters) getIntent().getSerializableExtra(EXTRA_PAYMENT_PARAMETERS));
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling makes OkHttp report onFailure for a pending call. onTokenizeFailed returns
        // early once the screen is finishing.
        if (optionsCall != null) {
            optionsCall.cancel();
        }
        if (tokenizeCall != null) {
            tokenizeCall.cancel();
        }
        super.onDestroy();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void showConfirmation(String confirmationUrl) {
        // JavaScript and DOM storage are on so that script-driven confirmation pages can run
        // inside the WebView.
        final WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A prefix match, so the return URL still counts when query parameters or a path
                // follow it.
                if (url.startsWith(DEFAULT_RETURN_URL)) {
                    // the bank has finished; the shop's server learns the outcome of the payment
                    setResult(RESULT_OK);
                    finish();
                    return true;
                }
                return false;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Any load error ends the screen and passes the WebView's error code, description
                // and failing URL to the caller.
                setResult(Checkout.RESULT_ERROR, new Intent()
                        .putExtra(Checkout.EXTRA_ERROR_CODE, errorCode)
                        .putExtra(Checkout.EXTRA_ERROR_DESCRIPTION, description)
                        .putExtra(Checkout.EXTRA_ERROR_FAILING_URL, failingUrl));
                finish();
            }
        });
        setContentView(webView);
        webView.loadUrl(confirmationUrl);
    }

    /**
     * Asks the payments server which ways to pay it offers for the amount and lists them; only the
     * bank card can be paid with on this screen, it leads to the card form.
     */
    private void loadPaymentOptions(final PaymentParameters parameters) {
        final LinearLayout list = newScreen(parameters);
        final TextView status = new TextView(this);
        status.setText("Загрузка…");
        list.addView(status);
        setContentView(list);

        // toPlainString keeps exponents out of the query, so a value of 1E+2 is sent as
        // amount=100, not "1E+2".
        final Request request = new Request.Builder()
                .url(HttpUrl.get(Config.current().getEvtaTiaApiEndpoint() + "/payment_options").newBuilder()
                        .addQueryParameter("amount", parameters.getAmount().getValue().toPlainString())
                        .addQueryParameter("currency", parameters.getAmount().getCurrency().getCurrencyCode())
                        .build())
                .header("Authorization", Credentials.basic(parameters.getClientApplicationKey(), ""))
                .build();
        // Kept in a field so onDestroy can cancel the call.
        optionsCall = httpClient.newCall(request);
        optionsCall.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // OkHttp runs callbacks on a background thread, so views are touched only through
                // runOnUiThread.
                runOnUiThread(() -> status.setText(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body can be read only once. A missing body becomes "", which fails to parse
                // and shows the parser's message.
                final String text = response.body() != null ? response.body().string() : "";
                String error = "HTTP " + response.code();
                try {
                    // Error bodies are parsed too, so the server's "description" can replace the
                    // default "HTTP 4xx" text.
                    final JSONObject json = new JSONObject(text);
                    if (response.isSuccessful()) {
                        final JSONArray items = json.getJSONArray("items");
                        final String[] types = new String[items.length()];
                        for (int i = 0; i < items.length(); i++) {
                            // One item without payment_method_type makes the whole response fail
                            // with a JSONException.
                            types[i] = items.getJSONObject(i).getString("payment_method_type");
                        }
                        runOnUiThread(() -> showPaymentOptions(list, status, parameters, types));
                        return;
                    }
                    error = json.optString("description", error);
                } catch (JSONException e) {
                    error = e.getMessage();
                }
                final String message = error;
                runOnUiThread(() -> status.setText(message));
            }
        });
    }

    /**
     * Runs on the UI thread. The status line is removed and the options are added in the order the
     * server sent them.
     */
    private void showPaymentOptions(LinearLayout list, TextView status, PaymentParameters parameters, String[] types) {
        list.removeView(status);
        for (String type : types) {
            final Button option = new Button(this);
            option.setText(optionName(type));
            if ("bank_card".equals(type)) {
                option.setOnClickListener(v -> showPaymentForm(parameters));
            } else {
                // the wallet, SberPay and the others have no screen here yet
                option.setEnabled(false);
            }
            list.addView(option);
        }
    }

    private static String optionName(String type) {
        switch (type) {
            case "bank_card":
                return "Банковская карта";
            case "yoo_money":
                return "Кошелёк";
            case "sberbank":
                return "SberPay";
            case "google_pay":
                return "Google Pay";
            case "sbp":
                return "СБП";
            default:
                // An unknown type is shown by its raw identifier.
                return type;
        }
    }

    /**
     * A screen that starts with what is paid for: the title, subtitle and amount.
     */
    private LinearLayout newScreen(PaymentParameters parameters) {
        final LinearLayout form = new LinearLayout(this);
        form.setOrientation(LinearLayout.VERTICAL);
        // 16 dp in pixels: at density 2.0 the padding is 32 px.
        final int padding = (int) (16 * getResources().getDisplayMetrics().density);
        form.setPadding(padding, padding, padding, padding);

        final TextView title = new TextView(this);
        title.setText(parameters.getTitle());
        form.addView(title);
        final TextView subtitle = new TextView(this);
        subtitle.setText(parameters.getSubtitle());
        form.addView(subtitle);
        final TextView amount = new TextView(this);
        amount.setText(parameters.getAmount().getValue().toPlainString() + " "
                + parameters.getAmount().getCurrency().getSymbol());
        form.addView(amount);
        return form;
    }

    private void showPaymentForm(final PaymentParameters parameters) {
        final LinearLayout form = newScreen(parameters);

        // The filters limit only the length: up to 19 digits for the number and up to 4 for the
        // CSC. A shorter entry is sent as typed.
        cardNumber = addField(form, "Номер карты", 19);
        expiryMonth = addField(form, "ММ", 2);
        expiryYear = addField(form, "ГГ", 2);
        csc = addField(form, "CVC", 4);

        savePaymentMethod = new CheckBox(this);
        savePaymentMethod.setText("Сохранить карту");
        // ON and OFF are fixed by the shop; only USER_SELECTS lets the user decide
        savePaymentMethod.setChecked(parameters.getSavePaymentMethod() == SavePaymentMethod.ON);
        savePaymentMethod.setVisibility(
                parameters.getSavePaymentMethod() == SavePaymentMethod.USER_SELECTS ? View.VISIBLE : View.GONE);
        form.addView(savePaymentMethod);

        errorText = new TextView(this);
        form.addView(errorText);

        payButton = new Button(this);
        payButton.setText("Оплатить");
        payButton.setOnClickListener(v -> tokenize(parameters));
        form.addView(payButton);

        setContentView(form);
    }

    private EditText addField(LinearLayout form, String hint, int maxLength) {
        final EditText field = new EditText(this);
        field.setHint(hint);
        field.setInputType(InputType.TYPE_CLASS_NUMBER);
        field.setFilters(new android.text.InputFilter[]{new android.text.InputFilter.LengthFilter(maxLength)});
        form.addView(field);
        return field;
    }

    private void tokenize(PaymentParameters parameters) {
        // A custom return URL takes precedence over DEFAULT_RETURN_URL.
        final String returnUrl = parameters.getCustomReturnUrl() != null
                ? parameters.getCustomReturnUrl() : DEFAULT_RETURN_URL;
        final JSONObject body = new JSONObject();
        try {
            body.put("amount", new JSONObject()
                    .put("value", parameters.getAmount().getValue().toPlainString())
                    .put("currency", parameters.getAmount().getCurrency().getCurrencyCode()));
            body.put("payment_method_data", new JSONObject()
                    .put("type", "bank_card")
                    .put("card", new JSONObject()
                            .put("number", cardNumber.getText().toString())
                            .put("expiry_year", "20" + expiryYear.getText())
                            .put("expiry_month", expiryMonth.getText().toString())
                            .put("csc", csc.getText().toString())));
            body.put("confirmation", new JSONObject()
                    .put("type", "redirect")
                    .put("return_url", returnUrl));
            body.put("save_payment_method", savePaymentMethod.isChecked());
            if (parameters.getCustomerId() != null) {
                body.put("merchant_customer_id", parameters.getCustomerId());
            }
        } catch (JSONException e) {
            // JSONObject.put throws only for a null key or a non-finite number, and neither can
            // occur here.
            throw new IllegalStateException(e);
        }
        final Request request = new Request.Builder()
                .url(Config.current().getEvtaTiaApiEndpoint() + "/tokens")
                .header("Authorization", Credentials.basic(parameters.getClientApplicationKey(), ""))
                .post(RequestBody.create(JSON, body.toString()))
                .build();

        // Disabled so that a second tap cannot start a second request. Only a failure enables it
        // again.
        payButton.setEnabled(false);
        errorText.setText(null);
        tokenizeCall = httpClient.newCall(request);
        tokenizeCall.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(() -> onTokenizeFailed(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String text = response.body() != null ? response.body().string() : "";
                String paymentToken = null;
                String error = "HTTP " + response.code();
                try {
                    final JSONObject json = new JSONObject(text);
                    if (response.isSuccessful()) {
                        // A successful response without payment_token counts as a failure and
                        // shows "HTTP 200".
                        paymentToken = json.optString("payment_token", null);
                    } else {
                        error = json.optString("description", error);
                    }
                } catch (JSONException e) {
                    error = e.getMessage();
                }
                final String token = paymentToken;
                final String message = error;
                runOnUiThread(() -> {
                    if (token != null) {
                        onTokenized(token);
                    } else {
                        onTokenizeFailed(message);
                    }
                });
            }
        });
    }

    private void onTokenized(String paymentToken) {
        // The type is always BANK_CARD, because this form takes only bank cards.
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_TOKENIZATION_RESULT,
                new TokenizationResult(paymentToken, PaymentMethodType.BANK_CARD)));
        finish();
    }

    private void onTokenizeFailed(String message) {
        // The callback can arrive after finish(), and then the views are no longer updated.
        if (isFinishing()) {
            return;
        }
        payButton.setEnabled(true);
        errorText.setText(message);
    }
}
