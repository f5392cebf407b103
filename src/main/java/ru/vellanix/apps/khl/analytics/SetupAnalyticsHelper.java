/*
 * Reports the welcome-screen Next and Skip button clicks to Yandex Metrica, each as one event with
 * a fixed JSON string literal as its payload.
 */
package ru.vellanix.apps.khl.analytics;

import androidx.annotation.NonNull;

import com.yandex.metrica.YandexMetrica;

public final class SetupAnalyticsHelper {

    private static final String EVENT = "Добро пожаловать";

    public void reportClickNext() {
        report("{\"Действие\":\"Клик на кнопку Далее\"}");
    }

    public void reportClickSkip() {
        report("{\"Действие\":\"Клик на кнопку Начать пользоваться\"}");
    }

    private static void report(@NonNull String event) {
        YandexMetrica.reportEvent(EVENT, event);
    }
}
