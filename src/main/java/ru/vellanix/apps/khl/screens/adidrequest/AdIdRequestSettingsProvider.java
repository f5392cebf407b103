package ru.vellanix.apps.khl.screens.adidrequest;

import android.content.Context;

import app.di.AppComponent;

import ui.AdIdSettings;

/**
 * Wraps the ad-id settings taken from the app component for the context.
 */
final class AdIdRequestSettingsProvider {

    /**
     * Every call builds a new wrapper around whatever the component returns.
     */
    static AdIdRequestSettingsProvider create(Context context) {
        AdIdSettings settings = AppComponent.getInstance(context).getAdIdSettings();
        return new AdIdRequestSettingsProvider(settings);
    }

    private final AdIdSettings settings;

    private AdIdRequestSettingsProvider(AdIdSettings settings) {
        this.settings = settings;
    }

    public AdIdSettings getSettings() {
        return settings;
    }
}
