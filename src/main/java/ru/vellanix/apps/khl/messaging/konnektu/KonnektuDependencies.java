/*
 * Gets the KonnektuHelper from the application's AppComponent, so that a worker that only receives
 * a Context can reach the token repository.
 */
package ru.vellanix.apps.khl.messaging.konnektu;

import android.content.Context;

import app.di.AppComponent;
import app.di.AppComponent2;

import ru.vellanix.apps.khl.helpers.konnektu.KonnektuHelper;

final class KonnektuDependencies {

    private final KonnektuHelper tokenRepository;

    private KonnektuDependencies(KonnektuHelper tokenRepository) {
        this.tokenRepository = tokenRepository;
    }

    /**
     * Each call builds a new holder around the helper the component returns.
     */
    static KonnektuDependencies from(Context context) {
        final AppComponent2 appComponent = AppComponent.getInstance(context);
        return new KonnektuDependencies(appComponent.getKonnektuHelper());
    }

    public KonnektuHelper tokenRepository() {
        return tokenRepository;
    }
}
