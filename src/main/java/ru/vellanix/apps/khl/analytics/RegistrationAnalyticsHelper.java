/*
 * Sends a registration-button click to Yandex Metrica as one event, with a fixed event name and a
 * JSON string literal as its payload.
 */
package ru.vellanix.apps.khl.analytics;

import androidx.annotation.NonNull;

import com.yandex.metrica.YandexMetrica;

public final class RegistrationAnalyticsHelper {

    private static final String EVENT = "Регистрация";

    public void reportClickRegister() {
        report("{\"Действие\":\"Клик на кнопку Зарегистрироваться\"}");
    }

    private static void report(@NonNull String event) {
        YandexMetrica.reportEvent(EVENT, event);
    }
}
