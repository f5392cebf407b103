/*
 * Reports the two welcome-screen button clicks, next and start, as fixed JSON strings under one
 * welcome event name.
 */
package app.analytics;

import com.yandex.metrica.YandexMetrica;

public final class WelcomeAnalytics {

    private static void reportWelcomeAction(String action) {
        YandexMetrica.reportEvent("Добро пожаловать", action);
    }

    public void reportNextButtonClick() {
        reportWelcomeAction("{\"Действие\":\"Клик на кнопку Далее\"}");
    }

    public void reportStartButtonClick() {
        reportWelcomeAction("{\"Действие\":\"Клик на кнопку Начать пользоваться\"}");
    }
}
