/*
 * Reports an app-launch event to YandexMetrica that records whether a club version is active,
 * along with the common profile parameters. trackAppLaunch subscribes to the customization team id
 * stream. Each value that stream emits is turned into an on/off status and reported, so a stream
 * that emits several times produces one event per emission.
 */
package app.analytics;

import android.content.Context;

import com.yandex.metrica.YandexMetrica;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import app.common.HasId;

import app.di.AppComponent;
import app.di.AppComponent2;

public class AppLaunchTracker {
    private final HasId profile;
    private AppComponent2 appComponent;

    public AppLaunchTracker(Context context) {
        appComponent = AppComponent.getInstance(context);
        profile = appComponent.getDeviceIdProvider();
    }

    // Integer.MIN_VALUE means that no club version is active
    private void onClubVersionLoaded(Integer clubVersion) {
        reportAppLaunch(clubVersion != Integer.MIN_VALUE);
    }

    private void reportAppLaunch(boolean enabled) {
        Map<String, Object> params = new HashMap<>();
        // The on/off status sits as a one-entry map under the club-version key, and the common
        // parameters are added to the same top-level map.
        params.put("Клубная версия", Collections.singletonMap("Статус", enabled ? "Включена" : "Выключена"));
        AnalyticsParams.putCommonParams(params, profile);
        YandexMetrica.reportEvent(
                "Запуск приложения",
                params
        );
    }

    public void trackAppLaunch() {
        appComponent.getCustomizationProvider().customizationTeamId()
                .asObservable()
                .subscribe(clubVersion -> onClubVersionLoaded(clubVersion));
    }
}
