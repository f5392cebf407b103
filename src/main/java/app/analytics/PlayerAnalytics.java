/*
 * Reports player events as fixed JSON strings, one for Cast availability and one for session
 * start. Geo errors are passed to a GeoBlockAnalytics instance for country reporting and click
 * reporting.
 */
package app.analytics;

import com.yandex.metrica.YandexMetrica;

import ru.vellanix.apps.khl.model.GeoError;

public final class PlayerAnalytics {
    private GeoBlockAnalytics geoErrorTracker = new GeoBlockAnalytics();

    private static void reportPlayerEvent(String event) {
        YandexMetrica.reportEvent("Player", event);
    }

    public void trackCastAvailable() {
        reportPlayerEvent("{\"GoogleCast\":\"Available\"}");
    }

    public void trackCastSession() {
        reportPlayerEvent("{\"GoogleCast\":{\"Action\":\"StartSession\"}}");
    }

    public void reportGeoError(GeoError geoError) {
        geoErrorTracker.reportCountry(geoError);
    }

    public void reportGeoErrorAction(GeoError geoError) {
        geoErrorTracker.reportCountryClick(geoError);
    }
}
