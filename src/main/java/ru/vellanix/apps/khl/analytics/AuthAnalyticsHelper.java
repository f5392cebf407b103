/*
 * Reports authorization-screen button clicks through YandexMetrica under one event name, each with
 * a small JSON string payload. The social-network variant nests the network name inside the action
 * object.
 */
package ru.vellanix.apps.khl.analytics;

import com.yandex.metrica.YandexMetrica;

public final class AuthAnalyticsHelper {

    public static final String SOCIAL_NETWORK_VK = "Вконтакте";
    public static final String SOCIAL_NETWORK_YANDEX = "Yandex";

    private static final String EVENT = "Авторизация";

    /**
     * Клик на кнопку "Новый пользователь"
     *
     */
    public void reportClickNewUser() {
        report("{\"Действие\":\"Клик на кнопку Новый пользователь\"}");
    }

    /**
     * Клик на кнопку "Пропустить"
     *
     */
    public void reportClickSkip() {
        report("{\"Действие\":\"Клик на кнопку Пропустить\"}");
    }

    /**
     * Клик на кнопку "Войти"
     *
     */
    public void reportClickAuth() {
        report("{\"Действие\":\"Клик на кнопку Войти\"}");
    }

    /**
     * Клик на кнопку "Войти" через соцсеть
     *
     */
    public void reportClickSocialNetwork(String socialNetwork) {
        // For example, SOCIAL_NETWORK_VK gives {"Действие":{"Клик на кнопку Войти через
        // соцсеть":"Вконтакте"}}.
        report(String.format("{\"Действие\":{\"Клик на кнопку Войти через соцсеть\":\"%s\"}}", socialNetwork));
    }

    private static void report(String report) {
        YandexMetrica.reportEvent(EVENT, report);
    }
}
