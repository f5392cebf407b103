/*
 * Records the parameters of a token registration request as one string in default shared
 * preferences, so a later request can be compared against it. saveTokenParams and
 * tokenParamsChanged both build that string with buildParamsString. That makes identical arguments
 * produce identical text, and tokenParamsChanged reports true whenever the new string differs from
 * the stored one. The comparison only reflects whatever was last passed to saveTokenParams.
 */
package ru.vellanix.apps.khl.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import ru.vellanix.apps.khl.model.TokenType;
import ru.vellanix.apps.khl.utils.AndroidUtils;

abstract class TokenRequestParams {

    /**
     * Overwrites any earlier record under the same key. apply() makes the write asynchronous.
     */
    static void saveTokenParams(Context context,
                                String savableId,
                                String fcmToken,
                                String deviceId,
                                Integer apiVersion,
                                Integer appVersion,
                                String languageCode,
                                String timeZoneId,
                                TokenType tokenType,
                                Integer tokenVersion,
                                String[] subscriptions) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        String data = buildParamsString(savableId,
                fcmToken,
                deviceId,
                apiVersion,
                appVersion,
                languageCode,
                timeZoneId,
                tokenType,
                tokenVersion,
                subscriptions);
        sp.edit()
                .putString("last_successfull_token_request_params", data)
                .apply();
    }

    static boolean tokenParamsChanged(Context context,
                                      String savableId,
                                      String fcmToken,
                                      String deviceId,
                                      Integer apiVersion,
                                      Integer appVersion,
                                      String languageCode,
                                      String timeZoneId,
                                      TokenType tokenType,
                                      Integer tokenVersion,
                                      String[] subscriptions) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        String lastData = buildParamsString(savableId,
                fcmToken,
                deviceId,
                apiVersion,
                appVersion,
                languageCode,
                timeZoneId,
                tokenType,
                tokenVersion,
                subscriptions);

        // Null when saveTokenParams has never run. The built string is never null, so in that case
        // it is compared against null.
        String savedData = sp.getString("last_successfull_token_request_params", null);

        return !AndroidUtils.equalsNullSafe(lastData, savedData);
    }

    /**
     * Each field is appended with StringBuilder.append, which writes "null" for null references
     * and toString() for objects, followed by ",\n". For example, ids "a", "t", "d", versions 2
     * and 10, "ru", "UTC", a tokenType printing as X, token version 1 and null subscriptions give
     * "a,\nt,\nd,\n2,\n10,\nru,\nUTC,\nX,\n1,\nnull".
     */
    private static String buildParamsString(String savableId,
                                            String fcmToken,
                                            String deviceId,
                                            Integer apiVersion,
                                            Integer appVersion,
                                            String languageCode,
                                            String timeZoneId,
                                            TokenType tokenType,
                                            Integer tokenVersion,
                                            String[] subscriptions) {

        StringBuilder tokenRequestParams = new StringBuilder();

        tokenRequestParams.append(savableId)
                .append(",\n")
                .append(fcmToken)
                .append(",\n")
                .append(deviceId)
                .append(",\n")
                .append(apiVersion)
                .append(",\n")
                .append(appVersion)
                .append(",\n")
                .append(languageCode)
                .append(",\n")
                .append(timeZoneId)
                .append(",\n")
                .append(tokenType)
                .append(",\n")
                .append(tokenVersion)
                .append(",\n");

        final StringBuilder subscriptionsString;
        // A null array is written as the text "null", while an empty array becomes "[]", so the
        // two count as different parameters.
        if (subscriptions == null) {
            subscriptionsString = new StringBuilder().append(subscriptions);
        } else {
            StringBuilder sb = new StringBuilder();
            sb.append("[");
            // Every entry, including the last, is followed by ",\n", and the order is kept, so the
            // same subscriptions in a different order count as a change.
            for (String subscription : subscriptions) {
                sb.append(subscription)
                        .append(",\n");
            }
            sb.append("]");
            subscriptionsString = sb;
            // with subscriptions present the parameter list is written twice
            tokenRequestParams.append(tokenRequestParams);
        }

        // The subscriptions part always comes last, after the field list built above.
        tokenRequestParams
                .append(subscriptionsString.toString());

        return tokenRequestParams.toString();
    }
}
