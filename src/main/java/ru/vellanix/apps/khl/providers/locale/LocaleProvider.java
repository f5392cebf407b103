/*
 * Contract for a locale source that is pushed configuration changes and exposes the current locale
 * as an Observable.
 */
package ru.vellanix.apps.khl.providers.locale;

import android.content.res.Configuration;

import java.util.Locale;

import rx.Observable;

public interface LocaleProvider {

    Observable<Locale> locale();

    void onConfigurationChanged(Configuration configuration);
}
