/*
 * Drives the privacy-policy screen: pressing skip records acceptance of the agreement and loads
 * content once, and a successful load advances to the next setup step. started mirrors the view's
 * onStart and onStop. Results that arrive while stopped are held, a success as pendingNavigation
 * and a failure as errorMessage, and are delivered on the next start. updateView derives the shown
 * state from errorMessage and whether a load subscription is active.
 */
package ru.vellanix.apps.khl.screens.start.privacypolicy;

import app.push.TokenRegistrationScheduler;

import rx.android.schedulers.AndroidSchedulers;

import rx.android.DisposableBag;

import ru.vellanix.apps.khl.widgets.errors.MessageMaker;

import ru.vellanix.apps.khl.model.CommonData;

import ru.vellanix.apps.khl.providers.agreement.AgreementProvider;

import app.content.ContentSource;

import rx.Subscription;

final class PrivacyPolicyPresenter implements PrivacyPolicyPresenterContract {

    private final PrivacyPolicyView view;
    /**
     * Holds the load subscription; its subscribed state is what marks a load as in progress.
     */
    private DisposableBag disposables = new DisposableBag();
    private boolean pendingNavigation = false;
    private boolean started = false;

    private final ContentSource dataSource;
    private final MessageMaker errorMapper;
    private String errorMessage;

    private final AgreementProvider settings;
    private final TokenRegistrationScheduler config;

    public PrivacyPolicyPresenter(PrivacyPolicyView view,
                                  AgreementProvider settings,
                                  TokenRegistrationScheduler config,
                                  ContentSource dataSource,
                                  MessageMaker errorMapper) {
        this.view = view;

        this.errorMapper = errorMapper;
        this.dataSource = dataSource;

        this.settings = settings;
        this.config = config;
    }

    private void onDataLoaded(CommonData contentData) {
        // Example: skip is pressed, the app goes to the background, then the data arrives; started
        // is false, so navigation waits for start.
        if (started) {
            view.registerInSetup();
        } else {
            pendingNavigation = true;
        }
    }

    private void onDataError(Throwable throwable) {
        errorMessage = errorMapper.makeMessage(throwable);
        if (started) {
            updateView();
        }
    }

    private void loadData() {
        // Загрузка уже идёт
        if (disposables.isSubscribed()) {
            return;
        }
        // Only the first emitted item is used, and both callbacks run on the main thread because
        // they touch the view.
        Subscription d = dataSource.load(true)
                .take(1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        (contentData) -> PrivacyPolicyPresenter.this.onDataLoaded(contentData),
                        (error) -> PrivacyPolicyPresenter.this.onDataError(error)
                );
        disposables.replace(d);
    }

    private void updateView() {
        // An error takes precedence over loading, which takes precedence over content.
        String error = PrivacyPolicyPresenter.this.errorMessage;
        if (error != null) {
            view.showError(error);
        } else {
            if (disposables.isSubscribed()) {
                view.showLoading();
            } else {
                view.showContent();
            }
        }
    }

    @Override
    public void clearError() {
        PrivacyPolicyPresenter.this.errorMessage = null;
        updateView();
    }

    @Override
    public void onSkip() {
        settings.acceptAgreement();
        loadData();
        updateView();
    }

    @Override
    public void start() {
        // In this branch navigation happens immediately and started is left false.
        if (pendingNavigation) {
            pendingNavigation = false;
            view.registerInSetup();
        } else {
            started = true;
            updateView();
        }
    }

    @Override
    public void stop() {
        started = false;
    }
}
