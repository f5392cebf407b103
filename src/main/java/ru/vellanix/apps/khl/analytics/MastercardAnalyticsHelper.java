/*
 * Reports actions in one promotional section to YandexMetrica under a single event name. Opening
 * the screen sends a parameter map holding only the device id, when one is available. Every other
 * action sends a fixed JSON string through the String overload of reportEvent.
 */
package ru.vellanix.apps.khl.analytics;

import androidx.collection.ArrayMap;

import com.yandex.metrica.YandexMetrica;

import ru.vellanix.apps.khl.providers.deviceid.DeviceIdProvider;

public final class MastercardAnalyticsHelper {

    private static final String EVENT = "Бесценная лига";

    private final DeviceIdProvider mDeviceIdProvider;

    public MastercardAnalyticsHelper(DeviceIdProvider deviceIdProvider) {
        mDeviceIdProvider = deviceIdProvider;
    }

    public void reportMastercardScreenCreated() {
        // Only putDeviceIdIfExist fills this map, so it may reach reportEvent empty.
        final ArrayMap<String, Object> params = new ArrayMap<>();
        AnalyticsUtils.putDeviceIdIfExist(params, mDeviceIdProvider);

        YandexMetrica.reportEvent(EVENT, params);
    }

    public void reportClickJoin() {
        report("{\"Присоединиться\":{\"Действие\":\"Клик кнопку Присоединиться\"}}");
    }

    public void reportTraditionShown() {
        report("{\"Традиция\":{\"Действие\":\"Просмотр подраздела Традиция\"}}");
    }

    public void reportTraditionClickVote() {
        report("{\"Традиция\":{\"Действие\":\"Клик на кнопку Голосовать\"}}");
    }

    public void reportPricelessPlayerFavoritesShown() {
        report("{\"Бесценный игрок\":{\"Действие\":\"Просмотр подраздела Мои фавориты\"}}");
    }

    public void reportPricelessPlayerMyClubShown() {
        report("{\"Бесценный игрок\":{\"Мой клуб\":{\"Действие\":\"Просмотр подраздела Мой клуб\"}}}");
    }

    public void reportSuccessVote() {
        report("{\"Действие\":\"Отдал голос за игрока\"}");
    }

    /**
     * Attributes are passed as raw JSON, so the nesting is written out in each literal; any edit
     * there must keep the string valid JSON.
     */
    private static void report(String actionJson) {
        YandexMetrica.reportEvent(EVENT, actionJson);
    }
}
