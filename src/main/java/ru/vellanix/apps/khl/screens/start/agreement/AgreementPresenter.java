/*
 * Agreement screen presenter: it sends analytics events, opens settings through the navigator on
 * report, and on skip reports a next click and hands control back to the view.
 */
package ru.vellanix.apps.khl.screens.start.agreement;

import app.analytics.WelcomeAnalytics;
import navigation.Navigator;

final class AgreementPresenter implements AgreementPresenterContract {

    private final AgreementView view;
    private final WelcomeAnalytics tracker;
    private final Navigator router;

    /**
     * True until the first start(); clearing it makes later start() calls, such as those from each
     * later onStart, report nothing.
     */
    private boolean started = true;

    public AgreementPresenter(
            final AgreementView view,
            final WelcomeAnalytics tracker,
            final Navigator router) {
        this.view = view;
        this.tracker = tracker;
        this.router = router;
    }

    @Override
    public void start() {
        if (this.started) {
            this.started = false;
            this.tracker.reportStartButtonClick();
        }
    }

    @Override
    public void stop() {
    }

    @Override
    public void onReport() {
        this.router.openSettings();
    }

    @Override
    public void onSkip() {
        this.tracker.reportNextButtonClick();
        this.view.registerWithActivity();
    }
}
