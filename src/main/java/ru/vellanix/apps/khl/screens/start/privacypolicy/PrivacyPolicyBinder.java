package ru.vellanix.apps.khl.screens.start.privacypolicy;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import app.push.TokenRegistrationScheduler;

import errors.ErrorMapper;
import errors.FansResources;

import messaging.AppComponent;
import messaging.ComponentProvider;

import prefs.SettingsStore;

import app.content.ContentSource;

/**
 * Builds the presenter from application-scoped dependencies and hands it to the view.
 */
final class PrivacyPolicyBinder {
    private final PrivacyPolicyView view;
    private final PrivacyPolicyPresenterContract presenter;

    static PrivacyPolicyBinder create(FragmentActivity activity, PrivacyPolicyView view) {
        // The application context is used so dependencies do not hold the activity.
        Context appContext = activity.getApplicationContext();
        ErrorMapper errorMapper = new FansResources(appContext);
        AppComponent appComponent = ComponentProvider.getComponent(appContext);
        SettingsStore settings = appComponent.settingsStore();
        ContentSource dataSource = appComponent.contentSource();
        TokenRegistrationScheduler config = TokenRegistrationScheduler.getInstance(appContext);
        PrivacyPolicyPresenter presenter = new PrivacyPolicyPresenter(view, settings, config, dataSource, errorMapper);

        // The view keeps the presenter; the returned binder is not stored by the fragment.
        view.attachPresenter(presenter);

        return new PrivacyPolicyBinder(view, presenter);
    }

    private PrivacyPolicyBinder(PrivacyPolicyView view,
                                PrivacyPolicyPresenterContract presenter) {
        this.view = view;
        this.presenter = presenter;
    }
}
