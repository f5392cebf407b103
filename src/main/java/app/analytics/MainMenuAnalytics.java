package app.analytics;

import com.yandex.metrica.YandexMetrica;

import java.util.Collections;

public final class MainMenuAnalytics {

    /**
     * Wraps the action three levels deep, so it is reported as Действие → Настройки → "Скрыть
     * счет" → action under the main menu event.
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

    public void reportAccountHidingEnabled() {
        reportMenuAction("Включение скрытия счета");
    }

    public void reportAccountDisplayEnabled() {
        reportMenuAction("Включение отображения счета");
    }
}
