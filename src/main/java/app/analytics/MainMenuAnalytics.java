/*
 * Sends main-menu click events to YandexMetrica under one event name. Most methods pass a fixed
 * JSON string with a single action key that names the clicked menu item. The two score-display
 * toggles instead build a nested map path: action key, then the settings item, then the hide-score
 * item, then the chosen action.
 */
package app.analytics;

import com.yandex.metrica.YandexMetrica;

import java.util.Collections;

public final class MainMenuAnalytics {

    /**
     * The nested maps repeat the path that SettingsMenuAnalytics reports, with the toggle outcome
     * placed one level deeper as the leaf.
     */
    private void reportMenuAction(Object action) {
        YandexMetrica.reportEvent(
                "Основное меню",
                Collections.singletonMap(
                        "Действие",
                        Collections.singletonMap(
                                "Клик на пункт меню Настройки",
                                Collections.singletonMap("Клик на пункт \"Скрыть счет\"", action)
                        )
                )
        );
    }

    /**
     * The two toggle methods share this path and differ only in the leaf string.
     */
    public void reportAccountHidingEnabled() {
        reportMenuAction("Включение скрытия счета");
    }

    public void reportAccountDisplayEnabled() {
        reportMenuAction("Включение отображения счета");
    }

    /**
     * The string is passed to YandexMetrica as the event's JSON value exactly as given; each
     * caller supplies a constant, hand-written JSON object.
     */
    private static void reportJson(String json) {
        YandexMetrica.reportEvent("Основное меню", json);
    }

    public void reportShopMenu() {
        reportJson("{\"Действие\":\"Клик на пункт меню Магазин\"}");
    }

    public void reportClubsMenu() {
        reportJson("{\"Действие\":\"Клик на пункт меню Клубы\"}");
    }

    public void reportTableMenu() {
        reportJson("{\"Действие\":\"Клик на пункт меню Таблица\"}");
    }

    public void reportCalendarMenu() {
        reportJson("{\"Действие\":\"Клик на пункт меню Календарь\"}");
    }

    public void reportChroniclesMenu() {
        reportJson("{\"Действие\":\"Клик на пункт меню Хроника\"}");
    }

    public void reportSettingsMenu() {
        reportJson("{\"Действие\":\"Клик на пункт меню Настройки\"}");
    }

    public void reportOvertimeMenu() {
        reportJson("{\"Действие\":\"Клик на пункт меню Overtime\"}");
    }

    public void reportPlayersMenu() {
        reportJson("{\"Действие\":\"Клик на пункт меню Игроки\"}");
    }

    public void reportStatisticsMenu() {
        reportJson("{\"Действие\":\"Клик на пункт меню Статистика\"}");
    }

    public void reportAboutKhl() {
        reportJson("{\"Действие\":\"Клик на пункт меню О КХЛ\"}");
    }

    public void reportVideoMenu() {
        reportJson("{\"Действие\":\"Клик на пункт меню Видео\"}");
    }

    public void reportKhlMapMenu() {
        reportJson("{\"Действие\":\"Клик на пункт меню Карта КХЛ\"}");
    }

    public void reportPricelessLeagueMenu() {
        reportJson("{\"Действие\":\"Клик на пункт меню Бесценная Лига\"}");
    }
}
