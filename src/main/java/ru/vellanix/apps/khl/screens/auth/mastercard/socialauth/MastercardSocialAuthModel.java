/*
 * Drives VK sign-in for the Mastercard flow and reports outcomes on two replaying relays:
 * loginSubject carries LoginNotification and resultSubject carries RegistrationNotification.
 * showLoading and onCancel each record an action and fetch a VK token, which is exchanged for a
 * NetworkAuthorization; then the login action runs the Mastercard login with a favourite-team
 * check, while the registration action runs the Mastercard login alone. registerUser submits the
 * user with a team. If the token step or its exchange fails, the interactive VK SDK login is
 * launched, and the login event it produces, received only while started, resolves the stored
 * action. Network work runs on the io scheduler and callbacks on the main thread, where each
 * handler first clears authSubscription so isRegistrationRequired reflects in-flight work only.
 */
package ru.vellanix.apps.khl.screens.auth.mastercard.socialauth;

import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;
import android.content.Intent;

import java.util.Collection;

import com.vk.api.sdk.auth.VKScope;

import ru.vellanix.apps.khl.helpers.vk.VkHelper;
import ru.vellanix.apps.khl.helpers.vk.VkLoginEvent;


import com.jakewharton.rxrelay.BehaviorRelay;

import rx.android.DisposableBag;
import rx.android.ErrorLogger;


import ru.vellanix.apps.khl.api.KhlApi;
import ru.vellanix.apps.khl.api.MastercardClient;
import ru.vellanix.apps.khl.model.SocialNetworkUser;
import ru.vellanix.apps.khl.utils.AssertionFailure;
import ru.vellanix.apps.khl.utils.EventBus;
import ru.vellanix.apps.khl.utils.ListUtils;

import ru.vellanix.apps.khl.screens.auth.mastercard.MastercardAuthEvent;

import rx.Subscription;
import rx.Observable;
import rx.Single;
import rx.Observable;

final class MastercardSocialAuthModel
    implements SocialAuthModel
{

    // vk permissions
    private static final Collection<VKScope> PERMISSIONS = ListUtils.listOf(VKScope.OFFLINE, VKScope.EMAIL);

    /**
     * Selects the chain a received authorization takes; set by showLoading or onCancel and read
     * again when the SDK login reports back.
     */
    private enum AuthAction {
        LOGIN,
        REGISTRATION;
    }

    private final VkHelper authManager;
    private final ActivityProvider activityProvider;
    private final KhlApi authApi;
    private final MastercardClient userApi;

    /**
     * BehaviorRelay keeps the latest notification, so a late subscriber or a synchronous read
     * still sees the last outcome.
     */
    private final BehaviorRelay<LoginNotification> loginSubject = BehaviorRelay.create();
    private final BehaviorRelay<RegistrationNotification> resultSubject = BehaviorRelay.create();
    private final DisposableBag disposables = new DisposableBag();

    private AuthAction action;
    private Subscription authSubscription;
    /**
     * True between start and stop; while false, an SDK login launch is only recorded in
     * pendingStart.
     */
    private boolean started;
    private boolean pendingStart;
    /**
     * True from launching the SDK login until the next login event; events arriving while false
     * are ignored.
     */
    private boolean authInProgress;

    MastercardSocialAuthModel(KhlApi authApi,
                              MastercardClient userApi,
                              ActivityProvider activityProvider,
                              VkHelper authManager)
    {
        this.authApi = authApi;
        this.userApi = userApi;
        this.activityProvider = activityProvider;
        this.authManager = authManager;
    }

    private void fetchVkToken(AuthAction action)
    {
        // Success routes by the captured action; any error in the token or exchange step falls
        // back to the interactive SDK login. The stored subscription marks the model as busy.
        authSubscription = ModelHelper.currentVkToken(authManager, PERMISSIONS)
            .flatMap(this::requestVkSession)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(auth -> onVkTokenReceived(action, auth),
                       error -> onVkTokenError(error));
    }

    /**
     * When idle this only resets the field to null.
     */
    private void cancelPendingRequest()
    {
        if (authSubscription != null) {
            authSubscription.unsubscribe();
        }

        authSubscription = null;
    }

    /**
     * Success emits a result carrying AlreadyRegisteredException; failure goes through
     * onLoginError with the same authorization.
     */
    private void registerWithVk(NetworkAuthorization auth)
    {
        authSubscription = ModelHelper.mastercardLogin(userApi, auth)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(() -> onRegisterSuccess(auth),
                       error -> onLoginError(auth, error));
    }

    // region Листинг. Обработчики событий. ----------------------------------------------------------------
    private Single<NetworkAuthorization> requestVkSession(String accessToken)
    {
        // Exchanges the VK access token with the KHL API; the two trailing arguments are passed as
        // null.
        return ModelHelper.networkAuthorization(authApi,
                                               ModelHelper.Network.VK,
                                               accessToken, null, null);
    }

    private void onVkTokenReceived(AuthAction action, NetworkAuthorization auth)
    {
        // The finished token request is cleared before dispatchAction stores the next subscription
        // in the same field.
        cancelPendingRequest(); dispatchAction(auth, action);
    }

    private void onVkTokenError(Throwable error)
    {
        cancelPendingRequest(); startVkSdkLogin();
    }

    private void onRegisterSuccess(NetworkAuthorization auth)
    {
        cancelPendingRequest(); emitRegisterSuccess(auth);
    }

    private void onLoginError(NetworkAuthorization auth, Throwable error)
    {
        cancelPendingRequest();
        // An unauthorized failure is emitted through emitLoginSuccess as state 0 with the
        // authorization attached; any other error goes through emitLoginError as state 1 without
        // it.
        if (ModelHelper.isUnauthorizedError(error)) {
            emitLoginSuccess(auth);
        } else {
            emitLoginError(error);
        }
    }

    private void onSubmitSuccess()
    {
        cancelPendingRequest(); emitSubmitDone();
    }

    private void onSubmitError(NetworkAuthorization auth, Throwable error)
    {
        cancelPendingRequest(); emitSubmitFailure(error, auth);
    }

    private void onLinkSuccess()
    {
        cancelPendingRequest(); emitLinkDone();
    }

    private void onLinkError(Throwable error)
    {
        cancelPendingRequest();
        // An unauthorized reply from the login or the team check becomes NotRegisteredException,
        // which the presenter routes to its not-registered screen.
        error = ModelHelper.isUnauthorizedError(error)
                ? new NotRegisteredException() : error;

        emitLoginFailure(error);
    }

    // endregion -------------------------------------------------------------------------------------------

    // region ----- Actions -------------------------------------------------------------------------------

    private void loginWithVk(NetworkAuthorization auth)
    {
        // Login and favourite-team check form one sequence, so onLinkSuccess fires only after both
        // complete.
        authSubscription = ModelHelper.mastercardLogin(userApi, auth)
            .andThen(ModelHelper.checkUserFavouriteTeam(userApi))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(() -> onLinkSuccess(),
                       error -> onLinkError(error));
    }

    private void startVkSdkLogin()
    {
        // When started, authInProgress is set so onVkStateChanged accepts the next login event;
        // otherwise pendingStart defers the launch to resumeIfPending.
        if (started) {
            pendingStart = false;
            authInProgress = true;
            authManager.login(activityProvider.getActivity(), PERMISSIONS);
        } else {
            pendingStart = true;
        }
    }

    // endregion -------------------------------------------------------------------------------------------

    private void emitActionSuccess(AuthAction action)
    {
        // Reached when the SDK login reports cancellation: LOGIN emits LoginNotification state 2,
        // REGISTRATION emits RegistrationNotification state 4.
        switch (action) {
            case LOGIN:
                emitLoginDone();
                break;
            case REGISTRATION:
                emitRegistrationStarted();
                break;
            default:
                throw new AssertionFailure();
        }
    }

    private void emitActionError(AuthAction action, Throwable error)
    {
        // SDK error path: both branches emit state 1 carrying the error, on the login or the
        // result relay.
        switch (action) {
            case LOGIN:
                emitLoginFailure(error);
                break;
            case REGISTRATION:
                emitRegisterError(error);
                break;
            default:
                throw new AssertionFailure();
        }
    }

    private void dispatchAction(NetworkAuthorization auth, AuthAction action)
    {
        switch (action) {
            case LOGIN:
                loginWithVk(auth);
                break;
            case REGISTRATION:
                registerWithVk(auth);
                break;
            default:
                throw new AssertionFailure();
        }
    }

    // region ----- emitters ------------------------------------------------------------------------------

    private void emitLoginSuccess(NetworkAuthorization auth)
    {
        emitResult(auth);
    }

    private void emitLoginError(Throwable error)
    {
        emitRegisterError(error);
    }

    private void emitRegisterSuccess(NetworkAuthorization auth)
    {
        emitAlreadyRegistered(auth);
    }

    private void emitAlreadyRegistered(NetworkAuthorization auth)
    {
        // The global auth event is posted before state 3 is emitted with the authorization and an
        // AlreadyRegisteredException.
        EventBus.post(new MastercardAuthEvent());
        AlreadyRegisteredException exception = new AlreadyRegisteredException();
        RegistrationNotification event = new RegistrationNotification(3, auth, exception);
        resultSubject.call(event);
    }

    private void emitRegisterError(Throwable error)
    {
        // State 1 with no authorization; emitLoginError also ends here.
        RegistrationNotification event = new RegistrationNotification(1, null, error);
        resultSubject.call(event);
    }

    private void emitResult(NetworkAuthorization auth)
    {
        RegistrationNotification event = new RegistrationNotification(0, auth, null);
        resultSubject.call(event);
    }

    private void emitLoginDone()
    {
        LoginNotification event = new LoginNotification(2, null);
        loginSubject.call(event);
    }

    private void emitLoginFailure(Throwable error)
    {
        LoginNotification event = new LoginNotification(1, error);
        loginSubject.call(event);

        // Only a SocialAuthException failure also posts the global auth event.
        if (error instanceof SocialAuthException) {
            EventBus.post(new MastercardAuthEvent());
        }
    }

    private void emitLinkDone()
    {
        // State 0 follows a completed login and team check; the event is posted after the relay
        // update.
        LoginNotification notification = new LoginNotification(0, null);
        loginSubject.call(notification);
        EventBus.post(new MastercardAuthEvent());
    }

    private void emitSubmitDone()
    {
        EventBus.post(new MastercardAuthEvent());
        RegistrationNotification notification = new RegistrationNotification(2, null, null);
        resultSubject.call(notification);
    }

    private void emitRegistrationStarted()
    {
        RegistrationNotification notification = new RegistrationNotification(4, null, null);
        resultSubject.call(notification);
    }

    private void emitSubmitFailure(Throwable error, NetworkAuthorization auth)
    {
        // State 3 keeps the authorization next to the error, so a later read of the relay can
        // resubmit it.
        RegistrationNotification notification = new RegistrationNotification(3, auth, error);
        resultSubject.call(notification);
    }

    // endregion -------------------------------------------------------------------------------------------

    private void resumeIfPending()
    {
        // Called from start after the login-event subscription is in place, so the event produced
        // by the deferred launch reaches onVkStateChanged.
        if (pendingStart) {
            startVkSdkLogin();
        }
    }

    // region ----- Callbacks -----------------------------------------------------------------------------

    private void onVkStateChanged(VkLoginEvent event)
    {
        // Ignores events not preceded by this model's own launch; clearing the flag first means
        // one event is handled per launch.
        if (!authInProgress) { return; }
        authInProgress = false;
        switch (event.getStatus()) {
            case VkLoginEvent.STATUS_AUTH_CANCELED:
                emitActionSuccess(action);
                break;

            case VkLoginEvent.STATUS_UNKNOWN_ERROR:
                emitActionError(action, ModelHelper.wrapVkError(event.getStatus()));
                break;

            case VkLoginEvent.STATUS_SUCCESS_AUTH:
                // A successful login retries the token path with the same action.
                fetchVkToken(action);
                break;

            // Any status other than the three handled ones throws AssertionFailure.
            default:
                throw new AssertionFailure();
        }
    }

    // endregion -------------------------------------------------------------------------------------------

    // region ----- View ----------------------------------------------------------------------------------

    @Override
    public void registerUser(NetworkAuthorization auth, long teamId)
    {
        // Returns without effect while any token, login, submit or SDK step is pending, so
        // submissions do not overlap.
        if (isRegistrationRequired()) { return; }

        ModelHelper.Network network = auth.getSocialNetwork();
        SocialNetworkUser user = auth.getUser();

        // Success posts the auth event and emits state 2; failure emits state 3 keeping the
        // authorization.
        authSubscription = ModelHelper.registerMastercardUser(userApi, network, user, teamId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(() -> onSubmitSuccess(),
                       error -> onSubmitError(auth, error));
    }

    @Override
    public void showLoading()
    {
        // The action field is set before fetching because onVkStateChanged reads the field, not
        // the argument, after an SDK login.
        if (!isRegistrationRequired()) {
            action = AuthAction.LOGIN;
            fetchVkToken(action);
        }
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data)
    {
        authManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCancel()
    {
        if (!isRegistrationRequired()) {
            // Same gate as showLoading, but the recorded action is REGISTRATION.
            action = AuthAction.REGISTRATION;
            fetchVkToken(action);
        }
    }

    @Override
    public Observable<LoginNotification> observeTeams()
    {
        return loginSubject.asObservable();
    }

    @Override
    public boolean isRegistrationRequired()
    {
        // Busy while a subscription is stored, a launch is deferred, or an SDK login awaits its
        // event; the entry methods and the presenter gate on this.
        return authSubscription != null || pendingStart || authInProgress;
    }

    @Override
    public Observable<RegistrationNotification> observePicks()
    {
        return resultSubject.asObservable();
    }

    @Override
    public void start()
    {
        started = true;

        // The login-event subscription is kept in the bag that stop cancels.
        disposables.replace(
            authManager.loginEvents().subscribe(
                event -> onVkStateChanged(event),
                error -> ErrorLogger.onError(error)));

        resumeIfPending();
    }

    @Override
    public void stop()
    {
        // Only login events stop; authInProgress and pendingStart keep their values for the next
        // start.
        disposables.cancel();
        started = false;
    }

    // endregion -------------------------------------------------------------------------------------------

}
