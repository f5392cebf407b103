/*
 * Resolves the AdIdProvider from the application's AppComponent for a given context and hands it
 * to the dialog through getSettings. The holder keeps that single provider for its lifetime.
 */
package ru.vellanix.apps.khl.screens.adidrequest;

import android.content.Context;

import app.di.AppComponent;

import ru.vellanix.apps.khl.providers.adidprovider.AdIdProvider;

final class AdIdRequestSettingsProvider {

    static AdIdRequestSettingsProvider create(Context context) {
        AdIdProvider settings = AppComponent.getInstance(context).getAdIdProvider();
        return new AdIdRequestSettingsProvider(settings);
    }

    private final AdIdProvider settings;

    private AdIdRequestSettingsProvider(AdIdProvider settings) {
        this.settings = settings;
    }

    public AdIdProvider getSettings() {
        return settings;
    }
}
