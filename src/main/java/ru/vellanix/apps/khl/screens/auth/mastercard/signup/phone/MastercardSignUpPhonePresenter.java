/*
 * Connects the sign-up view, model and router: form edits go to the model and the sign button's
 * enabled state is recomputed, while state notifications from the model drive progress, errors and
 * navigation. start marks the presenter started, refreshes the view and subscribes to the model's
 * state stream; stop unsubscribes and clears the flag. The update helpers touch the view only
 * while started, so setters called between stop and start change only the model, and the next
 * start shows the result.
 */
package ru.vellanix.apps.khl.screens.auth.mastercard.signup.phone;

import rx.android.schedulers.AndroidSchedulers;

import ru.vellanix.apps.khl.widgets.errors.MessageMaker;

import ru.vellanix.apps.khl.model.Team;
import ru.vellanix.apps.khl.utils.AssertionFailure;

import ru.vellanix.apps.khl.screens.auth.mastercard.MastercardAuthRouter;

import rx.Subscription;

final class MastercardSignUpPhonePresenter implements SignUpPresenter {
    private final SignUpView view;
    private final SignUpModel model;
    private final MastercardAuthRouter router;
    private final MessageMaker errorMapper;

    private boolean started;
    private Subscription subscription;

    MastercardSignUpPhonePresenter(SignUpView view, SignUpModel model, MastercardAuthRouter router, MessageMaker errorMapper) {
        this.view = view;
        this.model = model;
        this.router = router;
        this.errorMapper = errorMapper;
    }

    @Override
    public void dismissError() {
        model.resetState();
    }

    private void handleState(StateNotification state) {
        // READY restores the form with current values, LOADING shows the spinner, SUCCESS opens
        // phone confirmation and resets the model so READY is the latest state, FAILURE shows a
        // mapped message; any other code throws AssertionFailure.
        switch (state.getState()) {
            case StateNotification.READY: {
                view.hideProgress();
                updateTeam();
                updateAgreement();
                updateSignEnabled();
                break;
            }
            case StateNotification.LOADING: {
                view.showProgress();
                break;
            }
            case StateNotification.SUCCESS: {
                // The phone is read from the model because the notification carries no data on
                // success.
                router.openSignUpWithPhoneConfirm(model.getPhone());
                model.resetState();
                break;
            }
            case StateNotification.FAILURE: {
                showErrorMessage(state.getError());
                break;
            }
            default: {
                throw new AssertionFailure();
            }
        }
    }

    private void showErrorMessage(Throwable are) {
        String message = errorMapper.makeMessage(are);
        view.showError(message);
    }

    @Override
    public void signUp() {
        // An invalid form is ignored without a message; updateSignEnabled keeps the button
        // disabled in that case. The agreement flag is passed on but is not required by
        // isFormValid.
        if (isFormValid()) {
            model.signUp(model.getPhone(), model.getFirstName(), model.getSecondName(), model.getTeam(), model.isAgreementAccepted());
        }
    }

    @Override
    public void setPhone(String phone) {
        model.setPhone(phone);
        updateSignEnabled();
    }

    @Override
    public void setFirstName(String name) {
        model.setFirstName(name);
        updateSignEnabled();
    }

    @Override
    public void setSecondName(String name) {
        model.setSecondName(name);
        updateSignEnabled();
    }

    @Override
    public void toggleAgreement() {
        model.setAgreementAccepted(!model.isAgreementAccepted());
        updateAgreement();
    }

    @Override
    public void openTeamSelector() {
        router.openTeamChooser(false);
        updateSignEnabled();
    }

    @Override
    public void setTeam(Team team) {
        model.setTeam(team);
        updateTeam();
        updateSignEnabled();
    }

    @Override
    public void start() {
        started = true;
        // The form is drawn before subscribing; the model's relay then replays its latest state,
        // so a LOADING still in flight or an unacknowledged FAILURE is shown again at once.
        view.hideProgress();
        updateTeam();
        updateAgreement();
        updateSignEnabled();
        subscribe();
    }

    private boolean isFormValid() {
        return model.isValid(model.getPhone(), model.getFirstName(), model.getSecondName(), model.getTeam());
    }

    private void subscribe() {
        // Delivery on the main thread keeps the view calls in handleState on the UI thread,
        // whichever thread emitted the state.
        this.subscription = model
                .getStateObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(state -> handleState((StateNotification) state));
    }

    private void updateAgreement() {
        if (started) {
            view.setAgreementActivated(model.isAgreementAccepted());
        }
    }

    private void updateSignEnabled() {
        if (started) {
            boolean enabled = isFormValid();
            view.setSignEnabled(enabled);
        }
    }

    private void updateTeam() {
        if (started) {
            Team team = model.getTeam();
            view.showTeam(team);
        }
    }

    private void unsubscribe() {
        if (subscription != null) {
            subscription.unsubscribe();
        }
        subscription = null;
    }

    @Override
    public void stop() {
        unsubscribe();
        started = false;
    }
}
