/*
 * Turns the model's notifications into navigation and error messages for one fixed action, login
 * or registration via VK. start subscribes to the relay that action uses, asks the model to begin
 * only when it is idle and that relay is still empty, and closes the screen if a team chooser was
 * opened earlier but no team has been set. Registration passes through a team choice: an
 * authorization result opens the chooser, and the team later given to setFavouriteTeam is
 * submitted with the authorization from the model's last result. stop only drops the subscription;
 * the relays replay their last value when start subscribes again.
 */
package ru.vellanix.apps.khl.screens.auth.mastercard.socialauth;


import rx.android.schedulers.AndroidSchedulers;
import rx.android.ErrorLogger;

import ru.vellanix.apps.khl.widgets.errors.MessageMaker;

import ru.vellanix.apps.khl.model.Team;
import ru.vellanix.apps.khl.utils.AssertionFailure;

import ru.vellanix.apps.khl.screens.auth.mastercard.MastercardAuthRouter;

import rx.Subscription;

final class MastercardSocialAuthPresenter
    implements SocialAuthPresenter
{

    /**
     * Fixed at construction; decides which relay is watched, what start triggers and what the
     * retry button does.
     */
    enum PresenterAction {
        LOGIN_VIA_VK,
        REGISTER_VIA_VK;
    }

    private final PresenterAction action;
    private final MastercardAuthRouter navigator;
    private final MessageMaker errorMapper;
    private final SocialAuthModel model;
    private final SocialAuthScreen view;

    /**
     * Null until setFavouriteTeam; kept across stop and start so a later authorization result can
     * submit it.
     */
    private Long teamId;
    private Subscription subscription;
    /**
     * Set once by beginFlow and never cleared, so the chooser opens at most once per presenter.
     */
    private boolean started;

    MastercardSocialAuthPresenter(SocialAuthScreen view,
                                  SocialAuthModel model,
                                  MastercardAuthRouter navigator,
                                  MessageMaker errorMapper,
                                  PresenterAction action)
    {
        this.view = view;
        this.model = model;
        this.navigator = navigator;
        this.errorMapper = errorMapper;
        this.action = action;
    }

    // region ----- navigation ----------------------------------------------------------------------------

    private void closeIfTeamMissing()
    {
        // Reached from start: a chooser opened earlier yet no team was set, so the screen is
        // closed.
        if (started && teamId == null) {
            closeNavigator();
        }
    }

    private void finishOk()
    {
        // Shared by the completion cases of both notification handlers.
        navigator.closeAll();
    }

    private void beginFlow()
    {
        if (!started) {
            started = true;
            navigator.openTeamChooser(false);
        }
    }

    // повторим попытку регистрации
    private void retryRegistration(PresenterAction action)
    {
        // Reads the model's last registration notification, null by fallback; a stored failure
        // state with an authorization is resubmitted directly when a team is known.
        RegistrationNotification value = (RegistrationNotification) ErrorLogger.awaitWithFallback(model.observePicks(), null);
        // подтверждение регистрации
        if (value != null && value.getState() == RegistrationNotification.STATE_REGISTRATION_ERROR
                && value.getNetworkAuthorization() != null && teamId != null) {
            model.registerUser(value.getNetworkAuthorization(), teamId);
            return;
        }

        // Otherwise the VK flow reruns through onCancel; only REGISTER_VIA_VK calls this method,
        // so every other action throws.
        switch (action) {

            // показать авторизацию снова
            case REGISTER_VIA_VK:
                model.onCancel();
                break;

            default:
                throw new AssertionFailure();
        }
    }

    private void showError(Throwable error)
    {
        // The fragment shows the mapped text with a retry button that calls showProgress.
        String message = errorMapper.makeMessage(error);
        view.showToast(message);
    }

    private void dispatchAction(PresenterAction action)
    {
        // Model work starts only when idle and its relay is empty; otherwise the replayed
        // notification drives the screen.
        switch (action) {

            case LOGIN_VIA_VK:
                runIfIdleLogin(model::showLoading);
                break;

            case REGISTER_VIA_VK:
                runIfIdleRegister(model::onCancel);
                break;

            default:
                throw new AssertionFailure();
        }
    }

    /**
     * With no result stored yet nothing is sent; teamId stays set for the next authorization
     * result.
     */
    private void submitTeam(long id)
    {
        // подтверждение регистрации
        RegistrationNotification value = (RegistrationNotification) ErrorLogger.awaitWithFallback(model.observePicks(), null);
        if (value != null) {
            model.registerUser(value.getNetworkAuthorization(), id);
        }
    }

    // endregion -------------------------------------------------------------------------------------------

    private void runIfIdleLogin(Runnable action)
    {
        // Both must hold: no pending model work and an empty login relay.
        if (!model.isRegistrationRequired() && ErrorLogger.awaitWithFallback(model.observeTeams(), null) == null) {
            action.run();
        }
    }

    private void runIfIdleRegister(Runnable action)
    {
        if (!model.isRegistrationRequired() && ErrorLogger.awaitWithFallback(model.observePicks(), null) == null) {
            action.run();
        }
    }

    // region ----- subscribe -----------------------------------------------------------------------------

    private void subscribeLogin()
    {
        subscription = model.observeTeams()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(notification -> onLoginNotification(notification));
    }

    private void startAction(PresenterAction action)
    {
        switch (action) {
            case LOGIN_VIA_VK:
                subscribeLogin();
                break;

            case REGISTER_VIA_VK:
                subscribeRegister();
                break;

            default:
                throw new AssertionFailure();
        }
    }

    private void subscribeRegister()
    {
        subscription = model.observePicks()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(notification -> onResultNotification(notification));
    }

    private void unsubscribe()
    {
        // Null-guarded, so stop before start, or twice, does nothing.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        subscription = null;
    }

    // endregion -------------------------------------------------------------------------------------------

    // region ----- Notification Handlers -----------------------------------------------------------------

    private void onLoginNotification(LoginNotification notification)
    {
        // States 0, 1 and 2 come from the model's emitLinkDone, emitLoginFailure and
        // emitLoginDone.
        switch (notification.getState()) {
            case 0:
                finishOk();
                break;

            case 1:
                // A failure that arrives while the model is busy again is skipped; the running
                // attempt will report its own outcome.
                if (model.isRegistrationRequired()) { return; }
                handleNotificationError(notification.getError());
                break;

            case 2:
                closeNavigator();
                break;

            default:
                throw new AssertionFailure();
        }
    }

    private void closeNavigator() { navigator.close(); }

    private void handleNotificationError(Throwable error)
    {
        // NotRegisteredException comes from the model's unauthorized mapping in onLinkError;
        // SocialAuthException reopens the chooser as root; anything else becomes a message.
        if (error instanceof NotRegisteredException) {
            navigator.openNotRegistered();
        } else if (error instanceof SocialAuthException) {
            navigator.openTeamChooserAsRoot(true);
        } else {
            showError(error);
        }
    }

    private void onResultNotification(RegistrationNotification notification)
    {
        Throwable error = notification.getError();

        switch (notification.getState()) {
            case RegistrationNotification.STATE_AUTHORIZED:
                // Without a team the chooser opens, at most once; with one, the team is submitted
                // using this latest result's authorization.
                if (teamId == null) {
                    beginFlow();
                }
                else {
                    submitTeam(teamId);
                }
                break;

            case RegistrationNotification.STATE_REGISTERED:
                finishOk();
                break;

            case RegistrationNotification.STATE_AUTHORIZATION_ERROR:
                if (model.isRegistrationRequired()) { return; }
                showError(error);
                break;

            case RegistrationNotification.STATE_CANCELLED:
                closeNavigator();
                break;

            case RegistrationNotification.STATE_REGISTRATION_ERROR:

                // AlreadyRegisteredException counts as completion and is tested before the busy
                // check, so it finishes even while work is pending.
                if (error instanceof AlreadyRegisteredException) {
                    finishOk(); break;
                } else if (model.isRegistrationRequired()) {
                    return;
                }

                showError(error);
                break;

            default:
                throw new AssertionFailure();
        }
    }

    // endregion -------------------------------------------------------------------------------------------

    // region ----- View ----------------------------------------------------------------------------------

    @Override
    public void setFavouriteTeam(Team team)
    {
        // The id is stored before submitting so a later authorization result or retry can reuse
        // it.
        teamId = Long.valueOf(team.getId());
        submitTeam(teamId);
    }

    @Override
    public void showProgress()
    {
        // Retry button target: login reruns the token fetch, registration first tries to resubmit
        // the stored authorization.
        switch (action) {
            case LOGIN_VIA_VK:
                model.showLoading();
                break;

            case REGISTER_VIA_VK:
                retryRegistration(action);
                break;

            default:
                throw new AssertionFailure();
        }
    }

    @Override
    public void start()
    {
        // Order matters: subscribe first, then start model work if idle, then close a chooser left
        // without a team.
        startAction(action);
        dispatchAction(action);
        closeIfTeamMissing();
    }

    @Override
    public void stop()
    {
        unsubscribe();
    }

    // endregion -------------------------------------------------------------------------------------------

}
