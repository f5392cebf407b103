/*
 * Reports club picks and the skip tap under one club event. The public reportTeamSelected turns a
 * zero-based slot index into an ordinal word. The private overload then formats that word and the
 * club name into JSON. reportClickSkip sends a fixed action.
 */
package ru.vellanix.apps.khl.analytics;

import android.text.TextUtils;

import com.yandex.metrica.YandexMetrica;

public final class MyClubAnalyticsHelper {

    private static final String EVENT = "Мой клуб";

    /**
     * Indexed by slot: 0 gives the first-club phrase, 2 the third; only three slots exist.
     */
    private static final String[] ORDERS = {"первого", "второго", "третьего"};

    public MyClubAnalyticsHelper() {

    }

    public void reportTeamSelected(int order, String clubName) {

        // Out-of-range slots are dropped without an event. For example, order 3 or -1 sends
        // nothing.
        if (order >= 0 && order < ORDERS.length) {
            reportTeamSelected(ORDERS[order], clubName);
        }
    }

    public void reportClickSkip() {

        final String json = "{"
                + "\"Действие\":\"Клик на кнопку Пропустить\""
                + "}";

        report(json);
    }

    private static void reportTeamSelected(String order, String clubName) {

        // Null or empty names send an empty club value. Passing null to %s would otherwise write
        // the text null into the JSON.
        if (TextUtils.isEmpty(clubName)) {

            report(String.format(
                    "{"
                            +"\"Действие\":\"Выбор %s клуба\","
                            +"\"Клуб\":\"\""
                            +"}",
                    order));
        } else {

            // Example: slot 1 and a non-empty name give an action naming the second club and that
            // name as the club value.
            report(String.format(
                    "{"
                            +"\"Действие\":\"Выбор %s клуба\","
                            +"\"Клуб\":\"%s\""
                            +"}",
                    order, clubName));
        }
    }

    private static void report(String json) {

        YandexMetrica.reportEvent(EVENT, json);
    }
}
