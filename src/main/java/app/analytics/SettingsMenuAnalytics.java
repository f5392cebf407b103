/*
 * Reports a click on the hide-score item as a nested map under the main-menu event name: the
 * action key leads to the settings item, which leads to the clicked item.
 */
package app.analytics;

import com.yandex.metrica.YandexMetrica;

import java.util.Collections;

public final class SettingsMenuAnalytics {

    private void reportSettingsAction(Object action) {
        YandexMetrica.reportEvent(
                "Основное меню",
                Collections.singletonMap(
                        "Действие",
                        Collections.singletonMap("Клик на пункт меню Настройки", action)
                )
        );
    }

    public void reportAccountHidingClick() {
        reportSettingsAction("Клик на пункт \"Скрыть счет\"");
    }
}
