/*
 * Implements AuthService as a retained fragment with no view, driving three login paths:
 * credentials through the API client, VK through VkHelper, and Yandex through an activity-result
 * launcher. Each network flow is held in one subscription field, so starting or finishing a flow
 * disposes the previous one, and getState reports IN_PROCESS while that field is set or a VK
 * screen is pending. Outcomes end as AuthEvent posts on the EventBus, which this fragment also
 * receives to remember the latest event for getState and getErrorMessage. Dependencies are taken
 * from the app component in onCreate and nulled in onDestroy, so calls are valid only between the
 * two.
 */
package ru.vellanix.apps.khl.screens.auth;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.vk.api.sdk.auth.VKAccessToken;
import com.vk.api.sdk.auth.VKScope;

import com.squareup.otto.Subscribe;

import java.util.Collection;

import com.yandex.authsdk.YandexAuthOptions;
import com.yandex.authsdk.YandexAuthSdk;
import com.yandex.authsdk.YandexAuthToken;

import ru.vellanix.apps.khl.analytics.AuthorizationAnalyticsHelper;
import ru.vellanix.apps.khl.providers.KhlProvidersFactory;

import auth.login.AuthException;
import auth.login.YandexLoginContract;
import auth.login.YandexLoginResult;

import ru.vellanix.apps.khl.api.KhlApi;
import ru.vellanix.apps.khl.api.MastercardClient;
import ru.vellanix.apps.khl.model.ApiError;
import ru.vellanix.apps.khl.model.Auth;
import ru.vellanix.apps.khl.model.CommonData;
import ru.vellanix.apps.khl.model.Customer;
import ru.vellanix.apps.khl.model.SocialAuth;
import ru.vellanix.apps.khl.storage.CommonDataStorage;
import ru.vellanix.apps.khl.utils.AndroidUtils;
import ru.vellanix.apps.khl.utils.EventBus;
import ru.vellanix.apps.khl.utils.FavoriteTeams;
import ru.vellanix.apps.khl.utils.ListUtils;
import ru.mirerix.khl.R;

import app.content.ContentSource;

import app.di.AppComponent;
import app.di.AppComponent2;

import events.LogoutEvent;

import rx.android.ErrorLogger;
import rx.android.SchedulerTransformers;

import ru.vellanix.apps.khl.helpers.vk.VkHelper;
import ru.vellanix.apps.khl.helpers.vk.VkLoginEvent;
import rx.subscriptions.CompositeSubscription;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;
import rx.Subscription;
import rx.Single;
import rx.Observable;
import rx.Completable;

public final class AuthServiceFragment extends Fragment implements AuthService {

    /**
     * Tag under which the single instance is added to the activity's fragment manager; both lookup
     * methods depend on it.
     */
    private static final String TAG = "AuthServiceRetainFragment";

    /**
     * VK scopes requested on login and checked on an existing token: offline access and email.
     */
    private static final Collection authTypes = ListUtils.listOf(VKScope.OFFLINE, VKScope.EMAIL);

    private KhlApi apiClient;
    private MastercardClient apiCache;
    private ContentSource teamsStorage;
    private AuthorizationAnalyticsHelper customerStorage;

    /**
     * In-flight auth chain; non-null means a flow is running, and it is nulled when the flow ends
     * or is replaced.
     */
    private Subscription subscription;
    /**
     * Last AuthEvent seen, set by onLoginEvent and onAuthError; it decides FAILURE and the error
     * message.
     */
    private AuthEvent authState;

    /**
     * Long-lived subscriptions, here the VK login event stream, released only in onDestroy.
     */
    private final CompositeSubscription disposables = new CompositeSubscription();

    private VkHelper vkAuthManager;

    /**
     * True from launching VK's own login screen until its result reaches onVkResult; VK results
     * arriving while it is false are ignored.
     */
    private boolean vkAuthPending = false;

    /**
     * Value from the last login call, passed to the server login for VK and Yandex when their
     * results arrive later.
     */
    private boolean rememberLogin = false;

    private ActivityResultLauncher oauthLauncher;

    /**
     * Forwards an activity result to the retained instance if one is attached to the activity;
     * otherwise the result is dropped.
     */
    public static void dispatchActivityResult(FragmentActivity activity, int requestCode, int resultCode, Intent data) {
        final AuthServiceFragment service = findRetainFragment(activity);
        if (service != null) {
            service.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Nullable
    public static AuthServiceFragment findRetainFragment(@NonNull FragmentActivity activity) {
        return (AuthServiceFragment) activity.getSupportFragmentManager().findFragmentByTag(TAG);
    }

    @NonNull
    public static AuthServiceFragment getOrCreateRetainFragment(@NonNull FragmentActivity activity) {
        // Reusing an existing instance keeps its state and running subscriptions. A new one is
        // added without a view under TAG, and since commit is asynchronous, an immediate
        // findRetainFragment may still return null.
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(TAG);
        if (fragment instanceof AuthServiceFragment) {
            return (AuthServiceFragment) fragment;
        }

        fragment = new AuthServiceFragment();
        activity.getSupportFragmentManager().beginTransaction().add(fragment, TAG).commit();

        return (AuthServiceFragment) fragment;
    }

    public AuthServiceFragment() {
        // Retaining keeps fields and running subscriptions across configuration changes instead of
        // restarting login.
        setRetainInstance(true);
    }

    @Nullable
    @Override
    public String getErrorMessage() {
        // No event, or one without an exception, gives null. An AuthException's own message is
        // returned; any other throwable maps to the generic resource string, which needs the
        // fragment to be added.
        if (authState == null || authState.getException() == null) {
            return null;
        }
        if (authState.getException() instanceof AuthException) {
            return authState.getException().getMessage();
        }
        return isAdded() ? getString(R.string.auth_failure) : null;
    }

    @Override
    public void login(Provider provider, boolean rememberLogin) {
        this.rememberLogin = rememberLogin;
        switch (provider) {
            case VKONTEKTE:
                startVkLogin();
                break;
            case YANDEX:
                startYandexLogin();
                break;
            default:
                throw new UnsupportedOperationException("not implemented yet");
        }
    }

    @Override
    public void logout() {
        // Looks up the provider of the cached customer with load(false) and signs that provider's
        // SDK out, skipping a null provider. This runs asynchronously while the local logout below
        // proceeds at once.
        teamsStorage.load(false)
                .first()
                .map(data -> data.getCustomer())
                .map(customer -> customer.getProvider())
                .filter(provider -> isNotNull(provider))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(provider -> logoutProvider(provider), error -> error.printStackTrace());
        apiCache.logout();
        EventBus.post(new LogoutEvent());
        // Passes the fetchCount result through subscribeAuth, which ends by reloading common data
        // and posting login or logout.
        subscribeAuth(apiClient.fetchCount());
    }

    @Override
    public State getState() {
        // Running work wins over any stored event, so a retry after an error reports IN_PROCESS.
        if (subscription != null || vkAuthPending) {
            return State.IN_PROCESS;
        }
        // Only an ERROR event yields FAILURE; cancel, login and logout events fall through to the
        // cached customer check.
        if (authState != null && authState.getType() != AuthEvent.EventType.CANCEL
                && authState.getType() == AuthEvent.EventType.ERROR) {
            return State.FAILURE;
        }
        return CommonDataStorage.getCachedCommonData().getCustomer() == null
                ? State.LOGGED_OUT
                : State.LOGGED_IN;
    }

    @Override
    public void loginWithCredentials(String email, String password) {
        subscribeAuth(apiClient.fetchPair(email, password));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // VkHelper gets the first look; only results it does not consume reach the default
        // handling.
        boolean processed = vkAuthManager.onActivityResult(requestCode, resultCode, data);
        if (processed) {
            return;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registered here as well as in onCreate because onDetach releases the launcher, and a
        // retained fragment reattached to a new activity gets onAttach but not onCreate; the null
        // check inside prevents a double registration.
        registerOAuthLauncher();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration makes onLoginEvent receive every AuthEvent posted, including those this
        // fragment posts itself.
        EventBus.register(this);

        final AppComponent2 component = AppComponent.getInstance(getContext());
        apiClient = component.getApiClient();
        apiCache = component.getMastercardClient();
        teamsStorage = component.getContentSource();
        customerStorage = new AuthorizationAnalyticsHelper(KhlProvidersFactory.getInstance(getContext()).deviceIdProvider());

        vkAuthManager = VkHelper.getInstance(requireContext());
        // VK login results arrive on this stream and go to onVkResult, which drops them unless a
        // VK screen was launched.
        final Subscription vkAuthStatusSource = vkAuthManager.loginEvents()
                .subscribe(status -> onVkResult(status), error -> ErrorLogger.onError(error));
        disposables.add(vkAuthStatusSource);

        registerOAuthLauncher();
    }

    @Override
    public void onDestroy() {
        // The in-flight flow is cancelled, pending VK is cleared and dependencies are nulled, so
        // public methods must not be called afterwards.
        releaseOAuthLauncher();
        disposeSubscription();
        vkAuthPending = false;
        apiClient = null;
        apiCache = null;
        teamsStorage = null;

        disposables.unsubscribe();
        EventBus.unregister(this);
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        releaseOAuthLauncher();
        super.onDetach();
    }

    @Subscribe
    public void onLoginEvent(AuthEvent authEvent) {
        authState = authEvent;
    }

    private Completable vkAuthSource() {
        // Completes only if VkHelper reports the token holds all requested scopes; otherwise it
        // fails, which leads to a fresh VK login.
        return vkAuthManager.hasScopes(authTypes)
                .flatMapCompletable(result -> validateToken((Boolean) result));
    }

    private static Completable validateToken(Boolean result) {
        return result
                ? Completable.complete()
                : Completable.error(new Throwable("token is not valid"));
    }

    private static Boolean isVkAuthorized(VKAccessToken token) {
        return token != null && token.isValid();
    }

    private Observable exchangeVkToken(VKAccessToken token) {
        // Emits the token only after the scope check completes; a failed check emits the error
        // instead.
        return vkAuthSource().andThen(Observable.just(token));
    }

    private void onVkAuthSuccess(VKAccessToken accessToken) {
        disposeSubscription();
        loginWithVk(accessToken, rememberLogin);
    }

    private static Boolean isNotNull(String value) {
        return value != null;
    }

    /**
     * A missing, invalid or under-scoped token ends here and opens VK's own login screen.
     */
    private void onVkAuthError(Throwable error) {
        disposeSubscription();
        launchVkLogin();
    }

    private static Boolean isPending(Auth auth) {
        // Pending means neither signed in nor signed out. In subscribeAuth pending responses
        // become errors, while signed-in or signed-out ones are filtered out so common data gets
        // loaded.
        return !auth.isSignedIn() && !auth.isSignedOut();
    }

    private static Observable authError(Auth auth) {
        return Observable.error(new AuthException(auth.getError()));
    }

    /**
     * With a customer in the reloaded data, it is reported through customerStorage and login is
     * posted, else logout; favorite teams are refreshed either way and the flow is closed.
     */
    private void onCommonDataLoaded(Object data) {
        final CommonData commonData = (CommonData) data;
        if (commonData.getCustomer() != null) {
            customerStorage.reportAuthorization(commonData.getCustomer());
            EventBus.post(AuthEvent.login());
        } else {
            EventBus.post(AuthEvent.logout());
        }
        FavoriteTeams.postUpdate(commonData.getFavoriteTeamsIds());
        disposeSubscription();
    }

    private Single socialSignIn(SocialAuth socialAuth) {
        // A sign-in forces a fresh load(true) of common data and takes its first item; anything
        // else fails with an AuthException, which getErrorMessage reports through its own message
        // rather than the generic text.
        return socialAuth.isSignIn()
                ? teamsStorage.load(true).first().toSingle()
                : Single.error(new AuthException(""));
    }

    private void onSocialSignInSuccess(CommonData data) {
        customerStorage.reportAuthorization(data.getCustomer());
        EventBus.post(AuthEvent.login());
        FavoriteTeams.postUpdate(data.getFavoriteTeamsIds());
        disposeSubscription();
    }

    private void onAuthError(Throwable th) {
        // An ApiError anywhere in the cause chain becomes an AuthException with the server
        // message; other errors are kept as is, so the generic text is shown.
        final ApiError apiError = AndroidUtils.findCause(th, ApiError.class);
        final AuthEvent event = AuthEvent.error(apiError != null ? new AuthException(apiError.getMessage()) : th);
        // Kept before it is posted: the login screen reads the message on the same event.
        authState = event;
        EventBus.post(event);
        disposeSubscription();
    }

    private void startVkLogin() {
        disposeSubscription();
        // The current VK token is used only if valid and fully scoped. An absent or invalid token
        // leaves an empty stream, which switchIfEmpty turns into an error, so onVkAuthError opens
        // the login screen.
        subscription = Observable.just(vkAuthManager.currentToken())
                .filter(token -> isVkAuthorized(token))
                .flatMap(token -> exchangeVkToken(token))
                .switchIfEmpty(Observable.error(new Throwable()))
                .compose(SchedulerTransformers.ioToMainTransformer())
                .subscribe(token -> onVkAuthSuccess((VKAccessToken) token), error -> onVkAuthError((Throwable) error));
    }

    private void launchVkLogin() {
        // Set before launching so onVkResult accepts the result and getState reports IN_PROCESS
        // meanwhile.
        vkAuthPending = true;
        vkAuthManager.login(getActivity(), authTypes);
    }

    private void startYandexLogin() {
        // Requires an attached fragment, since the launcher exists only between onAttach and
        // onDetach; the result comes back in onOAuthResult.
        oauthLauncher.launch(null);
    }

    private void onVkResult(VkLoginEvent status) {
        if (!vkAuthPending) {
            return;
        }

        // Cleared first so a repeated event for the same screen is ignored.
        vkAuthPending = false;

        // A success carries a token to exchange; a user cancel posts a cancel; every other status
        // is a failure without a message.
        if (status.getStatus() == VkLoginEvent.STATUS_SUCCESS_AUTH) {
            loginWithVk(status.getAccessToken(), rememberLogin);
        } else {
            EventBus.post(status.getStatus() == VkLoginEvent.STATUS_AUTH_CANCELED
                    ? AuthEvent.cancel()
                    : AuthEvent.error(new AuthException(null)));
        }
    }

    private void onOAuthResult(YandexLoginResult authResult) {
        final AuthEvent authEvent;
        // Cancel and SDK errors post an event here. A success with a token starts server login,
        // and a success without a token posts nothing.
        if (authResult.isCancelled()) {
            authEvent = AuthEvent.cancel();
        } else if (authResult.getError() != null) {
            authEvent = AuthEvent.error(new AuthException(null));
        } else {
            if (authResult.getToken() != null) {
                loginWithYandexToken(authResult.getToken(), rememberLogin);
            }

            return;
        }

        EventBus.post(authEvent);
    }

    private void registerOAuthLauncher() {
        if (oauthLauncher == null) {
            // The SDK gets the application context, so it does not hold an activity that this
            // retained fragment outlives.
            final Context applicationContext = requireContext().getApplicationContext();
            final YandexAuthSdk manager = new YandexAuthSdk(applicationContext, new YandexAuthOptions(applicationContext));
            oauthLauncher = registerForActivityResult(new YandexLoginContract(manager), this::onOAuthResult);
        }
    }

    private void loginWithVk(VKAccessToken accessToken, boolean rememberLogin) {
        // Sends the VK token and email to the server; subscribeCommonData then loads common data
        // when the answer is a sign-in.
        subscribeCommonData(apiClient.loginVkontakte(
                accessToken.getAccessToken(), accessToken.getEmail(), rememberLogin));
    }

    private void loginWithYandexToken(YandexAuthToken sdkToken, boolean rememberLogin) {
        subscribeCommonData(apiClient.loginYandex(sdkToken.getValue(), rememberLogin));
    }

    private void subscribeAuth(Observable authFlowable) {
        disposeSubscription();
        // Any pending Auth turns into an AuthException carrying its error. If none is pending,
        // common data is force-reloaded and its first item decides login or logout in
        // onCommonDataLoaded.
        subscription = authFlowable
                .filter(auth -> isPending((Auth) auth))
                .switchMap(auth -> authError((Auth) auth))
                .switchIfEmpty(teamsStorage.load(true).first())
                .compose(SchedulerTransformers.ioToMainTransformer())
                .subscribe(this::onCommonDataLoaded, error -> onAuthError((Throwable) error));
    }

    private void subscribeCommonData(Single socialObservable) {
        disposeSubscription();
        // Chained work runs on the scheduler from Schedulers.io() and results are delivered on the one
        // from AndroidSchedulers.mainThread().
        subscription = socialObservable
                .flatMap(socialAuth -> socialSignIn((SocialAuth) socialAuth))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> onSocialSignInSuccess((CommonData) data), error -> onAuthError((Throwable) error));
    }

    private void releaseOAuthLauncher() {
        // Unregistering drops the callback from the result registry; nulling lets
        // registerOAuthLauncher create a new one.
        if (oauthLauncher != null) {
            oauthLauncher.unregister();
            oauthLauncher = null;
        }
    }

    private void disposeSubscription() {
        if (subscription != null) {
            // Nulling the field is what moves getState out of IN_PROCESS; each terminal success
            // and error handler calls this.
            if (!subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
            subscription = null;
        }
    }

    private void logoutProvider(String provider) {
        // Only the vkontakte provider gets an SDK sign-out; other provider strings are left alone.
        switch (provider) {
            case "vkontakte":
                vkAuthManager.logout();
                break;
        }
    }

}
