package ru.vellanix.apps.khl.analytics;

import com.yandex.metrica.YandexMetrica;

/**
 * Reports which main-menu item the user tapped. Each of the twelve public methods builds a one-key
 * JSON object whose action value names the tapped item, then hands it to report. Every tap
 * therefore lands under a single menu event, and items are told apart only by that value. The
 * class keeps no state, so the methods may be called in any order.
 */
public final class MenuAnalyticsHelper {

    /**
     * One name for all menu taps; the tapped item can only be recovered from the JSON action
     * value.
     */
    private static final String EVENT = "Основное меню";

    public MenuAnalyticsHelper() {

    }

    /**
     * Every method below follows this shape: a flat object with the action key only, with no
     * device or user attributes.
     */
    public void reportClickMastercardLeague() {

        final String json = "{"
                + "\"Действие\":\"Клик на пункт меню Бесценная Лига\""
                + "}";
        report(json);
    }

    public void reportClickCalendar() {

        final String json = "{"
                + "\"Действие\":\"Клик на пункт меню Календарь\""
                + "}";
        report(json);
    }

    public void reportClickFeed() {

        final String json = "{"
                + "\"Действие\":\"Клик на пункт меню Хроника\""
                + "}";
        report(json);
    }

    public void reportClickVideo() {

        final String json = "{"
                + "\"Действие\":\"Клик на пункт меню Видео\""
                + "}";
        report(json);
    }

    public void reportClickTable() {

        final String json = "{"
                + "\"Действие\":\"Клик на пункт меню Таблица\""
                + "}";
        report(json);
    }

    public void reportClickClubs() {

        final String json = "{"
                + "\"Действие\":\"Клик на пункт меню Клубы\""
                + "}";
        report(json);
    }

    public void reportClickPlayers() {

        final String json = "{"
                + "\"Действие\":\"Клик на пункт меню Игроки\""
                + "}";
        report(json);
    }

    public void reportClickStats() {

        final String json = "{"
                + "\"Действие\":\"Клик на пункт меню Статистика\""
                + "}";
        report(json);
    }

    public void reportClickShop() {

        final String json = "{"
                + "\"Действие\":\"Клик на пункт меню Магазин\""
                + "}";
        report(json);
    }

    /**
     * The reported label is the card menu item text, not the method name; match reports by this
     * string.
     */
    public void reportClickTinkoffCard() {

        final String json = "{"
                + "\"Действие\":\"Клик на пункт меню Карта КХЛ\""
                + "}";
        report(json);
    }

    public void reportClickAbout() {

        final String json = "{"
                + "\"Действие\":\"Клик на пункт меню О КХЛ\""
                + "}";
        report(json);
    }

    public void reportClickSettings() {

        final String json = "{"
                + "\"Действие\":\"Клик на пункт меню Настройки\""
                + "}";
        report(json);
    }

    /**
     * Single exit point for all twelve methods: YandexMetrica.reportEvent takes the event name and
     * the JSON string as the event attributes.
     */
    private static void report(String json) {

        YandexMetrica.reportEvent(EVENT, json);
    }
}
