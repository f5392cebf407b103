/*
 * Stand-in for the payments SDK's server (/api/frontend/v3, the paths under the SDK's Config
 * endpoint) for local runs and tests: the payment options for an amount, and the exchange of a
 * bank card for a payment token, which is given only for a valid card (Luhn check, expiry not
 * past, 3-4 digit code) and a request signed with the shop's key (HTTP Basic); and the bank's
 * confirmation page of a card payment the app backend started (buy.js), whose answer, confirm or
 * decline, settles the purchase and returns to the checkout's return URL.
 */
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.YearMonth;
import java.util.HexFormat;

import localserver.LocalServer.Reply;
import localserver.LocalServer.Request;

final class PaymentsBackend {

    /** Path of a payment's confirmation page, followed by the purchase id. */
    static final String CONFIRMATIONS = "/api/frontend/v3/confirmations/";

    private final DataSet data;
    private int tokens;

    PaymentsBackend(DataSet data) {
        this.data = data;
    }

    synchronized Reply handle(Request r) {
        if (r.path.startsWith(CONFIRMATIONS)) {
            return confirmation(r);
        }
        final String auth = r.header("Authorization");
        // In this stub any non-empty Basic credentials pass, since neither the shop id nor the key
        // is checked, unlike the real server, which rejects credentials that match no shop.
        if (auth == null || !auth.startsWith("Basic ") || auth.length() <= "Basic ".length()) {
            return error(401, "invalid_credentials", "Authorization required");
        }
        final String path = r.path.substring("/api/frontend/v3/".length());
        if (path.equals("tokens") && r.method.equals("POST")) {
            return tokenize(r);
        }
        if (path.equals("payment_options") && r.method.equals("GET")) {
            return paymentOptions(r);
        }
        return null;
    }

    private static Reply error(int code, String errorCode, String description) {
        final JsonObject json = new JsonObject();
        json.addProperty("type", "error");
        json.addProperty("code", errorCode);
        json.addProperty("description", description);
        return Reply.json(code, json);
    }

    private static BigDecimal amount(String value) {
        try {
            final BigDecimal amount = value == null ? null : new BigDecimal(value);
            return amount != null && amount.signum() > 0 ? amount : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static boolean currency(String code) {
        return code != null && code.matches("[A-Z]{3}");
    }

    private Reply paymentOptions(Request r) {
        final BigDecimal amount = amount(r.param("amount"));
        final String currency = r.param("currency") == null ? "RUB" : r.param("currency");
        if (amount == null || !currency(currency)) {
            return error(400, "invalid_request", "Invalid amount or currency");
        }
        final JsonArray items = new JsonArray();
        for (String type : new String[] {"bank_card", "sbp"}) {
            final JsonObject charge = new JsonObject();
            charge.addProperty("value", amount.toPlainString());
            charge.addProperty("currency", currency);
            final JsonArray confirmations = new JsonArray();
            confirmations.add("redirect");
            final JsonObject item = new JsonObject();
            item.addProperty("payment_method_type", type);
            item.add("charge", charge);
            item.add("confirmation_types", confirmations);
            item.addProperty("save_payment_method", type.equals("bank_card") ? "allowed" : "forbidden");
            items.add(item);
        }
        final JsonObject json = new JsonObject();
        json.add("items", items);
        return Reply.json(json);
    }

    private Reply tokenize(Request r) {
        final JsonObject body;
        try {
            body = JsonParser.parseString(r.body).getAsJsonObject();
        } catch (RuntimeException e) {
            return error(400, "invalid_request", "Body is not a JSON object");
        }
        final JsonObject amount = body.getAsJsonObject("amount");
        if (amount == null || amount(string(amount, "value")) == null || !currency(string(amount, "currency"))) {
            return error(400, "invalid_request", "Invalid amount");
        }
        final JsonObject method = body.getAsJsonObject("payment_method_data");
        if (method == null || !"bank_card".equals(string(method, "type")) || method.getAsJsonObject("card") == null) {
            return error(400, "invalid_request", "Unsupported payment method");
        }
        final JsonObject card = method.getAsJsonObject("card");
        final String number = string(card, "number");
        if (number == null || !number.matches("\\d{12,19}") || !luhn(number)) {
            return error(400, "invalid_request", "Invalid card number");
        }
        final YearMonth expiry;
        try {
            expiry = YearMonth.of(Integer.parseInt(string(card, "expiry_year")),
                    Integer.parseInt(string(card, "expiry_month")));
        } catch (RuntimeException e) {
            return error(400, "invalid_request", "Invalid expiry date");
        }
        if (expiry.isBefore(YearMonth.now())) {
            return error(400, "invalid_request", "Card has expired");
        }
        final String csc = string(card, "csc");
        if (csc == null || !csc.matches("\\d{3,4}")) {
            return error(400, "invalid_request", "Invalid security code");
        }
        final String token = "tok_" + (++tokens) + "_" + digest(number + "|" + r.body).substring(0, 16);
        final JsonObject confirmation = body.getAsJsonObject("confirmation");
        data.paymentTokens.put(token, new String[] {string(amount, "value"),
                confirmation == null ? null : string(confirmation, "return_url")});
        final JsonObject json = new JsonObject();
        json.addProperty("payment_token", token);
        return Reply.json(json);
    }

    /**
     * The bank's page of a started card payment: GET shows what is paid with confirm and decline
     * buttons; their POST (action) settles the purchase and redirects to the return URL.
     */
    private Reply confirmation(Request r) {
        DataSet.Purchase purchase = null;
        for (DataSet.Purchase candidate : data.purchases) {
            if (r.path.equals(CONFIRMATIONS + candidate.id) && candidate.returnUrl != null) {
                purchase = candidate;
            }
        }
        if (purchase == null) {
            return error(404, "not_found", "No such payment");
        }
        if (r.method.equals("POST") && purchase.status.equals("start")) {
            final String action = r.param("action");
            if (!"confirm".equals(action) && !"decline".equals(action)) {
                return error(400, "invalid_request", "Confirm or decline");
            }
            purchase.status = action.equals("confirm") ? "finish" : "error";
            return Reply.redirect(purchase.returnUrl);
        }
        if (!purchase.status.equals("start")) {
            return Reply.redirect(purchase.returnUrl);
        }
        // In this stub the page's buttons settle the purchase with no check of the cardholder,
        // unlike a real 3-D Secure page, which first has the issuing bank authenticate the
        // cardholder.
        final String page = "<html><body><h1>3-D Secure</h1><p>" + purchase.offer.nameRu + ": "
                + BigDecimal.valueOf(purchase.offer.amount, 2).toPlainString() + " RUB</p>"
                + "<form method=\"post\"><button name=\"action\" value=\"confirm\">Подтвердить</button>"
                + "<button name=\"action\" value=\"decline\">Отклонить</button></form></body></html>";
        return new Reply(200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    private static String string(JsonObject json, String name) {
        return json.has(name) && json.get(name).isJsonPrimitive() ? json.get(name).getAsString() : null;
    }

    static boolean luhn(String number) {
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            int digit = number.charAt(number.length() - 1 - i) - '0';
            if (i % 2 == 1) {
                digit *= 2;
                if (digit > 9) {
                    digit -= 9;
                }
            }
            sum += digit;
        }
        return sum % 10 == 0;
    }

    private static String digest(String text) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256")
                    .digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
