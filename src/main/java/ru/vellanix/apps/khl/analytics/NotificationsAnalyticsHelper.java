/*
 * Reports saved notification settings as one event. reportSettings starts with each of six
 * notification kinds marked off and turns on each kind whose key appears in the given array. It
 * then formats the six flags into a fixed nested JSON template for report, so every event carries
 * all six fields.
 */
package ru.vellanix.apps.khl.analytics;

import com.yandex.metrica.YandexMetrica;

public final class NotificationsAnalyticsHelper {

    private static final String EVENT = "Уведомления";
    private static final String ENABLED = "Включено";
    private static final String DISABLED = "Выключено";

    public NotificationsAnalyticsHelper() {

    }

    public void reportSettings(String[] notifications) {

        // Defaults make any kind missing from the array report as off, instead of leaving a gap in
        // the JSON.
        String gameStart = DISABLED;
        String goal = DISABLED;
        String period = DISABLED;
        String overtime = DISABLED;
        String shootout = DISABLED;
        String gameEnd = DISABLED;

        // A null or empty array skips the loop and reports all six kinds as off.
        if (notifications != null && notifications.length > 0) {

            for (String type : notifications) {

                // Keys must match exactly and are case-sensitive. Unknown keys are ignored, and
                // repeated keys just set the same flag again. Example: goal plus game_end marks
                // goal and game end on and the other four off.
                if ("game_start".equals(type)) {
                    gameStart = ENABLED;
                } else if ("goal".equals(type)) {
                    goal = ENABLED;
                } else if ("period_start_end".equals(type)) {
                    period = ENABLED;
                } else if ("overtime_start_end".equals(type)) {
                    overtime = ENABLED;
                } else if ("shootout_start_end".equals(type)) {
                    shootout = ENABLED;
                } else if ("game_end".equals(type)) {
                    gameEnd = ENABLED;
                }
            }
        }

        // The padding spaces sit between JSON tokens, so they do not change the parsed object. The
        // six arguments must stay in the same order as the six %s slots.
        final String json = String.format(
                "{"
                        + "  \"Настройки уведомлений\":"
                        + "  {"
                        + "    \"Действие\":"
                        + "    {"
                        + "      \"Сохранение настроек уведомлений\":"
                        + "      {"
                        + "        \"Начало игры\": \"%s\","
                        + "        \"Гол\": \"%s\","
                        + "        \"Период\": \"%s\","
                        + "        \"Овертайм\": \"%s\","
                        + "        \"Буллиты\": \"%s\","
                        + "        \"Конец игры\": \"%s\""
                        + "      }"
                        + "    }"
                        + "  }"
                        + "}", gameStart, goal, period, overtime, shootout, gameEnd
        );

        report(json);
    }

    private static void report(String json) {

        YandexMetrica.reportEvent(EVENT, json);
    }
}
