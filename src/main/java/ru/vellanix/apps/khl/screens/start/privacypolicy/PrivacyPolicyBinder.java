/*
 * Assembles the privacy-policy screen: create takes the agreement provider and content source from
 * the application-wide component, adds a token registration scheduler and an error message maker,
 * builds the presenter from them, and hands it to the view through attachPresenter before
 * returning. The view must get its presenter here, because its lifecycle callbacks call into it.
 */
package ru.vellanix.apps.khl.screens.start.privacypolicy;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import app.push.TokenRegistrationScheduler;

import ru.vellanix.apps.khl.widgets.errors.MessageMaker;
import ru.vellanix.apps.khl.widgets.errors.DefaultMessageMaker;

import app.di.AppComponent;
import app.di.AppComponent2;

import ru.vellanix.apps.khl.providers.agreement.AgreementProvider;

import app.content.ContentSource;

final class PrivacyPolicyBinder {
    private final PrivacyPolicyView view;
    private final PrivacyPolicyPresenterContract presenter;

    static PrivacyPolicyBinder create(FragmentActivity activity, PrivacyPolicyView view) {
        // Every dependency below gets the application context rather than the activity.
        Context appContext = activity.getApplicationContext();
        MessageMaker errorMapper = new DefaultMessageMaker(appContext);
        AppComponent2 appComponent = AppComponent.getInstance(appContext);
        AgreementProvider settings = appComponent.getAgreementProvider();
        ContentSource dataSource = appComponent.getContentSource();
        TokenRegistrationScheduler config = TokenRegistrationScheduler.getInstance(appContext);
        PrivacyPolicyPresenter presenter = new PrivacyPolicyPresenter(view, settings, config, dataSource, errorMapper);

        view.attachPresenter(presenter);

        return new PrivacyPolicyBinder(view, presenter);
    }

    private PrivacyPolicyBinder(PrivacyPolicyView view,
                                PrivacyPolicyPresenterContract presenter) {
        this.view = view;
        this.presenter = presenter;
    }
}
