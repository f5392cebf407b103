/*
 * Reports player analytics under the event name "Player". Google Cast availability and the start
 * of a cast session are sent as fixed JSON parameter strings. Geo-restriction events are passed
 * unchanged to a GeoRestrictionsAnalyticsHelper.
 */
package ru.vellanix.apps.khl.analytics;

import com.yandex.metrica.YandexMetrica;

import ru.vellanix.apps.khl.model.GeoError;

public final class VideoPlayerAnalyticsHelper {
    private static final String EVENT = "Player";
    private static final String CAST_AVAILABLE_PARAMS = "{\"GoogleCast\":\"Available\"}";
    private static final String CAST_STARTED_PARAMS = "{\"GoogleCast\":{\"Action\":\"StartSession\"}}";

    /**
     * Created with this helper; the two geo methods below only forward their argument to it.
     */
    private GeoRestrictionsAnalyticsHelper mGeoRestrictionsAnalyticsHelper = new GeoRestrictionsAnalyticsHelper();

    public void reportCastAvailable() {
        report(CAST_AVAILABLE_PARAMS);
    }

    public void reportCastStarted() {
        report(CAST_STARTED_PARAMS);
    }

    private static void report(String params) {
        YandexMetrica.reportEvent(EVENT, params);
    }

    public void reportGeorestrictionShown(GeoError geoerror) {
        mGeoRestrictionsAnalyticsHelper.reportGeorestrictionShown(geoerror);
    }

    public void reportGeorestrictionSiteClick(GeoError error) {
        mGeoRestrictionsAnalyticsHelper.reportGeorestrictionSiteClick(error);
    }

}
