/*
 * Wires an agreement presenter to its view: attach creates the analytics tracker and an activity
 * navigator, builds the presenter and passes it to the view.
 */
package ru.vellanix.apps.khl.screens.start.agreement;

import androidx.fragment.app.FragmentActivity;

import app.analytics.WelcomeAnalytics;
import navigation.Navigator;
import navigation.Routers;

/**
 * Builds the agreement presenter for a view and hands it over to that view.
 */
final class AgreementPresenterHolder {

    private final AgreementView view;
    private final AgreementPresenterContract presenter;

    static AgreementPresenterHolder attach(
            FragmentActivity activity,
            AgreementView v) {

        WelcomeAnalytics tracker = new WelcomeAnalytics();
        Navigator router = Routers.createNavigator(activity);

        AgreementPresenter p = new AgreementPresenter(v, tracker, router);

        // The view receives the presenter before attach returns; SetupAgreementFragment casts it
        // to AgreementPresenterContract, so a view must accept that type.
        v.attachPresenter(p);

        return new AgreementPresenterHolder(v, p);
    }

    private AgreementPresenterHolder(
            AgreementView v,
            AgreementPresenterContract p) {
        this.view = v;
        this.presenter = p;
    }
}
