/*
 * Reports an application-start event that records whether a club team is customized. The provider
 * factory built from the app context supplies both the device-id provider and the customization
 * stream. The report is sent asynchronously, when that stream first emits a team id after
 * onApplicationCreated subscribes.
 */
package ru.vellanix.apps.khl.analytics;

import android.content.Context;

import androidx.annotation.NonNull;

import com.yandex.metrica.YandexMetrica;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import ru.vellanix.apps.khl.providers.KhlProvidersFactory;
import ru.vellanix.apps.khl.providers.ProvidersFactory;
import ru.vellanix.apps.khl.providers.deviceid.DeviceIdProvider;

public class SessionAnalyticsHelper {

    private static final String EVENT = "Запуск приложения";

    private final DeviceIdProvider mDeviceIdProvider;
    private ProvidersFactory mProvidersFactory;

    public SessionAnalyticsHelper(@NonNull Context appContext) {
        mProvidersFactory = KhlProvidersFactory.getInstance(appContext);
        mDeviceIdProvider = mProvidersFactory.deviceIdProvider();
    }

    public void onApplicationCreated() {
        // first() ends the subscription after one id, so a later team change does not send a
        // second start event; Integer.MIN_VALUE is read as "no team chosen".
        mProvidersFactory
                .customizationProvider()
                .customizationTeamId()
                .first()
                .subscribe(teamId -> reportAppStart(teamId.intValue() != Integer.MIN_VALUE));
    }

    private void reportAppStart(boolean teamChosen) {
        Map<String, Object> params = new HashMap<>();
        params.put("Клубная версия", Collections.singletonMap("Статус", teamChosen ? "Включена" : "Выключена"));
        AnalyticsUtils.putDeviceIdIfExist(params, mDeviceIdProvider);
        YandexMetrica.reportEvent(EVENT, params);
    }
}
