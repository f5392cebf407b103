/*
 * Publishes the device's primary locale as an Rx stream. The value is seeded at construction from
 * the application configuration and replaced each time onConfigurationChanged receives a new
 * Configuration.
 */
package ru.vellanix.apps.khl.providers.locale;

import android.content.Context;
import android.content.res.Configuration;

import androidx.core.os.ConfigurationCompat;

import com.jakewharton.rxrelay.BehaviorRelay;

import java.util.Locale;

import rx.Observable;

public final class KhlLocaleProvider implements LocaleProvider {

    /**
     * BehaviorRelay keeps the latest locale, so each new subscriber receives the current value at
     * once.
     */
    private final BehaviorRelay<Locale> mLocaleRelay = BehaviorRelay.create();

    public KhlLocaleProvider(Context context) {
        onConfigurationChanged(context.getApplicationContext().getResources().getConfiguration());
    }

    @Override
    public Observable<Locale> locale() {
        return mLocaleRelay
                .distinctUntilChanged()
                .onBackpressureLatest();
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        Locale locale = ConfigurationCompat.getLocales(configuration).get(0);
        mLocaleRelay.call(locale);
    }
}
