/*
 * Reports geo-restriction views and site-link clicks to YandexMetrica under one event name, with
 * the blocked country nested under the COUNTRY key.
 */
package ru.vellanix.apps.khl.analytics;

import com.yandex.metrica.YandexMetrica;

import java.util.Collections;
import java.util.Map;

import ru.vellanix.apps.khl.model.GeoError;

public final class GeoRestrictionsAnalyticsHelper {

    private static final String EVENT = "Геоблокировка";
    private static final String COUNTRY = "Страна";
    private static final String CLICK = "Клик";

    public void reportGeorestrictionShown(GeoError geoError) {
        final Map<String, Object> actionMap = Collections.singletonMap(COUNTRY, geoError.getCountry());
        report(actionMap);
    }

    public void reportGeorestrictionSiteClick(GeoError geoError) {
        // A click adds one level: the country becomes a key whose value is CLICK, so views and
        // clicks share the same COUNTRY branch.
        final Map<String, Object> actionMap = Collections.singletonMap(COUNTRY, Collections.singletonMap(geoError.getCountry(), CLICK));
        report(actionMap);
    }

    private static void report(Map<String, Object> actionMap) {
        YandexMetrica.reportEvent(EVENT, actionMap);
    }

}
