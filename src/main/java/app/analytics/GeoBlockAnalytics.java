/*
 * Sends geo-block events under one event name, keyed by the GeoError's country either as a plain
 * value or as a key mapped to a click marker.
 */
package app.analytics;

import com.yandex.metrica.YandexMetrica;

import java.util.Collections;
import java.util.Map;

import ru.vellanix.apps.khl.model.GeoError;

public final class GeoBlockAnalytics {
    private static void reportGeoBlockEvent(Map data) {
        YandexMetrica.reportEvent("Геоблокировка", data);
    }

    public void reportCountry(GeoError error) {
        reportGeoBlockEvent(Collections.singletonMap("Страна", error.getCountry()));
    }

    public void reportCountryClick(GeoError error) {
        // Here the country becomes a key rather than a value.
        reportGeoBlockEvent(Collections.singletonMap("Страна", Collections.singletonMap(error.getCountry(), "Клик")));
    }
}
