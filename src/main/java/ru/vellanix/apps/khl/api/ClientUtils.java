/*
 * Stops the token request from being repeated with unchanged input. After a successful request,
 * saveTokenRequestParams stores a text fingerprint of all its parameters in the default
 * SharedPreferences. shouldSendTokenRequest builds the fingerprint for a new set of parameters and
 * compares it with the stored one. Both build the key through makeTokenRequestFingerprint.
 */
package ru.vellanix.apps.khl.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import ru.vellanix.apps.khl.model.TokenType;
import ru.vellanix.apps.khl.utils.Utils;

final class ClientUtils {

    private static final String LAST_SUCCESSFULL_TOKEN_REQUEST_PARAMS = "last_successfull_token_request_params";

    private static final String DIVIDER = ",\n";

    private ClientUtils() {
        // Static-only holder; throwing here also blocks instantiation through reflection.
        throw new AssertionError();
    }

    static void saveTokenRequestParams(Context context, String userId, String deviceId, String username,
                                       Integer typeId, Integer orderId, String licensePlate, String driverLicense,
                                       TokenType type, Integer flags, String[] tickets) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);

        String fingerPrint = makeTokenRequestFingerprint(userId, deviceId, username, typeId, orderId,
                licensePlate, driverLicense, type, flags, tickets);

        // apply() writes to disk in the background, and the in-memory preferences see the new
        // value at once.
        preferences.edit().putString(LAST_SUCCESSFULL_TOKEN_REQUEST_PARAMS, fingerPrint).apply();
    }

    static boolean shouldSendTokenRequest(Context context, String userId, String deviceId, String username,
                                          Integer typeId, Integer orderId, String licensePlate,
                                          String driverLicense, TokenType type, Integer flags, String[] tickets) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);

        String currentParams = makeTokenRequestFingerprint(userId, deviceId, username, typeId, orderId,
                licensePlate, driverLicense, type, flags, tickets);
        // Null before any fingerprint has been saved.
        String lastItemsFingerPrint = preferences.getString(LAST_SUCCESSFULL_TOKEN_REQUEST_PARAMS, null);

        return !Utils.equalsObjects(currentParams, lastItemsFingerPrint);
    }

    private static String makeTokenRequestFingerprint(String userId, String deviceId, String username, Integer typeId,
                                                      Integer orderId, String licensePlate, String driverLicense, TokenType type,
                                                      Integer flags, String[] tickets) {
        // Fields are joined in a fixed order with the ",\n" divider, and null values appear as
        // "null". For example, userId "u1" and deviceId "d1" with all else null start with
        // "u1,\nd1,\nnull,\n".
        String result = userId + DIVIDER +
                deviceId + DIVIDER +
                username + DIVIDER +
                typeId + DIVIDER +
                orderId + DIVIDER +
                licensePlate + DIVIDER +
                driverLicense + DIVIDER +
                type + DIVIDER +
                flags + DIVIDER;

        if (tickets == null) {
            // With no tickets, the fingerprint ends in the text "null".
            return result + tickets;
        }

        StringBuilder builder = new StringBuilder("[");

        // Each ticket is followed by the divider inside brackets, so ["a","b"] gives "[a,\nb,\n]"
        // and an empty array gives "[]".
        for (String ticket : tickets) {
            builder.append(ticket).append(DIVIDER);
        }

        result += result + builder.append("]").toString();

        return result;
    }
}
