/*
 * Sits between the login view, the model and the router. Input is stored in the model and
 * refreshes the sign button, sign-in submits valid input, and navigation goes to the router.
 * Between start and stop it subscribes to the model's state stream and turns each state into
 * loading, an error message or a route.
 */
package ru.vellanix.apps.khl.screens.auth.mastercard.login;

import rx.android.schedulers.AndroidSchedulers;
import ru.vellanix.apps.khl.widgets.errors.MessageMaker;
import ru.vellanix.apps.khl.screens.auth.mastercard.MastercardAuthRouter;
import rx.Subscription;

final class MastercardLoginPresenter implements LoginPresenter {

    /**
     * Limits sign-button updates to the time between start and stop.
     */
    private boolean started;

    private Subscription subscription;

    private final LoginView view;
    private final MastercardLoginModel model;
    private final MessageMaker errorFormatter;
    private final MastercardAuthRouter router;

    MastercardLoginPresenter(
            LoginView view,
            MastercardLoginModel model,
            MastercardAuthRouter router,
            MessageMaker errorFormatter
    ) {
        this.view = view;
        this.model = model;
        this.router = router;
        this.errorFormatter = errorFormatter;
    }

    @Override
    public void setPhone(String phone) {
        model.setPhone(phone);
        updateSignButton();
    }

    @Override
    public void setCode(String code) {
        model.setCode(code);
        updateSignButton();
    }

    @Override
    public void signIn() {
        String phone = model.getPhone();
        String code = model.getCode();
        // Invalid input does nothing here; the sign button is normally disabled in that case.
        if (model.isValid(phone, code)) {
            model.submit(phone, code);
        }
    }

    @Override
    public void openRegister() {
        router.openSignUp();
    }

    @Override
    public void openForgot() {
        router.openRecoverCode();
    }

    @Override
    public void start() {
        started = true;
        // Loading is shown first; the relay then replays the current state on the main thread,
        // which replaces it.
        view.showLoading();
        subscribeToState();
        // Set once on start, since input may have changed while the presenter was stopped.
        updateSignButton();
    }

    @Override
    public void stop() {
        started = false;
        unsubscribe();
    }

    private void updateSignButton() {
        if (started) {
            view.setSignEnabled(model.isValid(model.getPhone(), model.getCode()));
        }
    }

    @Override
    public void reloadState() {
        model.refreshState();
    }

    private void subscribeToState() {
        subscription = model
                .stateStream()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(state -> handleState((AuthStateNotification) state));
    }

    private void unsubscribe() {
        if (subscription != null) {
            subscription.unsubscribe();
        }
        subscription = null;
    }

    private void handleState(AuthStateNotification state) {
        if (state.isAuthInProgress()) {
            view.showLoading();
        } else {
            view.hideLoading();
        }

        Throwable error = state.getAuthError();
        // Checked before isAuthorized because such states carry both; e.g. authorized true with an
        // AuthException opens the team chooser instead of closing the flow.
        if (error instanceof AuthException) {
            router.openTeamChooserAsRoot(true);
        } else if (state.isAuthorized()) {
            router.closeAll();
        } else if (error != null) {
            // Other errors are turned into text by the message maker and shown with a button that
            // reloads state.
            String message = errorFormatter.makeMessage(error);
            view.showError(message);
        }
    }

    @Override
    public void openVk(){
        router.openSignInWithVk();
    }

}
