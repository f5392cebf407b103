/*
 * Application class that sets up process-wide services when the process starts and keeps the
 * shared CommonData in step with a private preferences file. AppMetrica and Firebase start in
 * every process. Logging, images, push token scheduling, messaging, launch tracking and the
 * realtime provider lifecycle start only in the main process. The saved CommonData is restored
 * into CommonDataStorage, and a listener then writes each non-null change back as JSON. The class
 * also gives WorkManager a default configuration and passes configuration changes on to the locale
 * provider.
 */
package ru.vellanix.apps.khl;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;

import com.yandex.metrica.YandexMetrica;
import com.yandex.metrica.YandexMetricaConfig;

import app.di.AppComponent;

import ru.vellanix.apps.khl.utils.image.ImageHelper;

import app.analytics.AppLaunchTracker;

import com.google.firebase.FirebaseApp;

import logging.Logging;

import messaging.MessagingConfig;
import messaging.MessagingInitializer;

import app.push.TokenRegistrationScheduler;

import ru.vellanix.apps.khl.model.CommonData;
import ru.vellanix.apps.khl.providers.KhlProvidersFactory;
import ru.vellanix.apps.khl.providers.realtimemessage.RealtimeMessageProviderLifecycleHelper;
import ru.vellanix.apps.khl.storage.CommonDataStorage;
import ru.vellanix.apps.khl.utils.AndroidUtils;

public final class KhlApplication extends ru.mirerix.khl.KHLApplication
        implements androidx.work.Configuration.Provider {

    private void initMessaging() {
        MessagingConfig messaging = AppComponent.getInstance(this).getMessagingConfig();
        // constructed only for its side effects
        new MessagingInitializer(this, messaging);
    }

    /**
     * Stores the JSON under the key "CommonData" in the private preferences file of the same name,
     * which loadCommonData reads back. apply() writes asynchronously, so this returns before the
     * data reaches disk.
     */
    private void saveCommonData(final CommonData commonData) {
        final SharedPreferences sp = getSharedPreferences("CommonData", Context.MODE_PRIVATE);
        sp.edit()
                .putString("CommonData", commonData.toJson())
                .apply();
    }

    /**
     * Returns null when nothing has been saved yet, for example on first launch, and that null is
     * handed to CommonDataStorage unchanged.
     */
    private CommonData loadCommonData() {
        final SharedPreferences sp = getSharedPreferences("CommonData", Context.MODE_PRIVATE);
        String json = sp.getString("CommonData", null);
        return json != null ? CommonData.fromJson(json) : null;
    }

    /**
     * Builds an AppMetrica config with a session timeout of 60, crash reporting and session
     * auto-tracking, then activates it and turns on activity tracking for this application.
     */
    private static void activateYandexMetrica(Application application) {
        YandexMetricaConfig config = YandexMetricaConfig.newConfigBuilder("YOUR_APPMETRICA_API_KEY")
                .withSessionTimeout(60)
                .withCrashReporting(true)
                .withSessionsAutoTrackingEnabled(true)
                .build();
        YandexMetrica.activate(application, config);
        YandexMetrica.enableActivityAutoTracking(application);
    }

    private static void initLogging(Application application) {
        Logging.init(application, false);
    }

    /**
     * A configuration built from defaults uses the default worker factory, so workers such as
     * TrackKhlEventWork are created through their (Context, WorkerParameters) constructors.
     */
    @Override
    public androidx.work.Configuration getWorkManagerConfiguration() {
        return new androidx.work.Configuration.Builder().build();
    }

    /**
     * Runs after super so the locale provider sees the new configuration, for example a changed
     * system language.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        KhlProvidersFactory.getInstance(this)
                .localeProvider()
                .onConfigurationChanged(newConfig);
    }

    @Override public void onCreate() {
        super.onCreate();
        activateYandexMetrica(this);

        FirebaseApp.initializeApp(this);

        // Main-process-only setup, so helper processes of the app do not repeat these singletons
        // and registrations.
        if (AndroidUtils.isMainProcess(this)) {
            initLogging(this);
            ImageHelper.initialize(this);
            TokenRegistrationScheduler.getInstance(this).register();
            TokenRegistrationScheduler.getInstance(this).unregister();
            initMessaging();
            new AppLaunchTracker(getApplicationContext()).trackAppLaunch();
            // Live scores: the realtime provider stays connected while any activity is started.
            new RealtimeMessageProviderLifecycleHelper(this,
                    KhlProvidersFactory.getInstance(this).realtimeMessageProvider());
        }

        // Runs in every process and installs the saved value before the listener is attached.
        CommonDataStorage.setCommonData(loadCommonData());
        CommonDataStorage.setListener(this::onCommonDataChanged);
    }

    /**
     * Null updates are ignored, so clearing the data in memory leaves the last saved JSON, which
     * is restored on the next start.
     */
    private void onCommonDataChanged(CommonData commonData) {
        if (commonData != null) {
            saveCommonData(commonData);
        }
    }
}
