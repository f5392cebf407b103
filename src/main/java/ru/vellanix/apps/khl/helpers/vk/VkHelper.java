/*
 * Wraps the VK SDK as a process-wide singleton that caches the access token, turns SDK login
 * callbacks into a stream of VkLoginEvent values, and offers reactive sharing and permission
 * checks. Activities start a login and forward their results through onActivityResult. The auth
 * callback then saves the token and publishes an event, which loginRx waits on to turn the
 * activity flow into a Completable. The cached token and its preference storage are cleared
 * together on logout or when the SDK reports expiry.
 */
package ru.vellanix.apps.khl.helpers.vk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;
import androidx.lifecycle.Lifecycle;

import com.jakewharton.rxrelay.PublishRelay;
import com.vk.api.sdk.VK;
import com.vk.api.sdk.VKApiCallback;
import com.vk.api.sdk.VKKeyValueStorage;
import com.vk.api.sdk.VKPreferencesKeyValueStorage;
import com.vk.api.sdk.VKTokenExpiredHandler;
import com.vk.api.sdk.auth.VKAccessToken;
import com.vk.api.sdk.auth.VKAuthCallback;
import com.vk.api.sdk.auth.VKScope;
import com.vk.api.sdk.exceptions.VKApiExecutionException;

import java.util.Collection;
import java.util.concurrent.atomic.AtomicReference;

import lombok.Data;
import lombok.EqualsAndHashCode;
import ru.vellanix.apps.khl.utils.Lists;
import ru.vellanix.apps.khl.utils.RxProcessLifecycle;

import rx.Completable;
import rx.Observable;
import rx.Single;
import rx.schedulers.Schedulers;

@SuppressWarnings({"WeakerAccess", "unused"})
@SuppressLint("StaticFieldLeak")
public final class VkHelper {

    private static final String PREF_TOKEN_STORAGE_NAME = "vk_kv_storage";
    private static final Collection<VKScope> SHARE_SCOPE = Lists.from(
            VKScope.EMAIL,
            VKScope.WALL
    );

    // Carries login outcomes from the auth callback to loginRx and outside subscribers; as a
    // PublishRelay it keeps no history, so only subscribers present when an event fires receive
    // it.
    private final PublishRelay<VkLoginEvent> mLoginEvents = PublishRelay.create();
    // In-memory copy of the stored token; null means not yet restored or cleared, and writers hold
    // its monitor so the cache and the storage change together.
    private final AtomicReference<VKAccessToken> mLastKnownToken = new AtomicReference<>();
    private final VKTokenExpiredHandler mTokenExpiredHandler = this::onTokenExpired;
    private final VKKeyValueStorage mTokenStorage;

    private static VkHelper sVkHelper;

    private final VKAuthCallback mAuthCallback = new VKAuthCallback() {
        @Override
        @UiThread
        public void onLogin(@NonNull VKAccessToken token) {
            // Only a token object different from the cached one is cached and saved; an event is
            // published either way.
            if (mLastKnownToken.get() != token) {
                synchronized (mLastKnownToken) {
                    mLastKnownToken.set(token);
                    token.save(mTokenStorage);
                }
            }
            mLoginEvents.call(new VkLoginEvent(VkLoginEvent.STATUS_SUCCESS_AUTH, token));
        }

        @Override
        @UiThread
        public void onLoginFailed(int authError) {
            // Cancellation gets its own status; every other error code becomes
            // STATUS_UNKNOWN_ERROR, and failure events carry no token.
            mLoginEvents.call(new VkLoginEvent(authError == VKAuthCallback.AUTH_CANCELED
                                                      ? VkLoginEvent.STATUS_AUTH_CANCELED
                                                      : VkLoginEvent.STATUS_UNKNOWN_ERROR,
                                              null));
        }
    };

    private VkHelper(Context ctx) {
        mTokenStorage = new VKPreferencesKeyValueStorage(ctx, PREF_TOKEN_STORAGE_NAME);
        // Since the instance is a singleton, expiry reported by the SDK clears the cache and
        // storage for the life of the process.
        VK.addTokenExpiredHandler(mTokenExpiredHandler);
    }

    // Restores lazily from storage on first use; if storage yields null the cache stays null and
    // the next call reads storage again.
    public VKAccessToken currentToken() {
        VKAccessToken token = mLastKnownToken.get();
        if (token == null) {
            synchronized (mLastKnownToken) {
                token = VKAccessToken.Companion.restore(mTokenStorage);
                mLastKnownToken.set(token);
            }
        }
        return token;
    }

    public void login(Activity activity, Collection<VKScope> scopes) {
        VK.login(activity, scopes);
    }

    public void login(Activity activity) {
        VK.login(activity);
    }

    public Observable<VkLoginEvent> loginEvents() {
        return mLoginEvents.onBackpressureLatest();
    }

    public void logout() {
        VK.logout();
        onTokenExpired();
    }

    public boolean isLoggedIn() {
        return VK.isLoggedIn();
    }

    // The auth callback, and so every VkLoginEvent that loginRx waits for, is reached only through
    // this method.
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return VK.onActivityResult(requestCode, resultCode, data, mAuthCallback);
    }

    // Login is checked at subscription time through defer, not when share is called. If not logged
    // in, it waits until the process is resumed and logs in with SHARE_SCOPE before posting. If
    // the post fails with an access or invalid-credentials error it logs in again and posts once
    // more; any other error, or a second failure, reaches the subscriber.
    public Completable share(Activity activity, String message, String contentUrl) {
        Completable relogin = waitForeground().andThen(loginRx(activity, SHARE_SCOPE));
        Completable loginIfNeeded = Completable.defer(() -> isLoggedIn() ? Completable.complete() : relogin);

        Completable shareCommand = executeShareCommand(message, contentUrl);
        return loginIfNeeded.andThen(shareCommand.onErrorResumeNext(t -> {
            return isReloginNeeded(t) ? relogin.andThen(shareCommand) : Completable.error(t);
        }));
    }

    public Single<Boolean> hasScopes(Collection<VKScope> scopes) {
        // The SDK call blocks, so it runs on the io scheduler; the returned mask is then tested
        // against the requested scopes.
        return Single.fromCallable(() -> (long) VK.executeSync(new VkAppPermissionsCommand()))
                .subscribeOn(Schedulers.io())
                .map(permissions -> hasScopes(permissions, scopes));
    }

    private void onTokenExpired() {
        synchronized (mLastKnownToken) {
            mLastKnownToken.set(null);
            VKAccessToken.Companion.remove(mTokenStorage);
        }
    }

    // Login starts when the Completable is subscribed, and the first event published after that
    // decides the outcome: success completes, while cancellation or error fails with a LoginError
    // holding the event status.
    private Completable loginRx(Activity activity, Collection<VKScope> scopes) {
        return mLoginEvents.take(1).flatMap(
                event -> event.getStatus() != VkLoginEvent.STATUS_SUCCESS_AUTH
                        ? Observable.<VkLoginEvent>error(new LoginError(event.getStatus()))
                        : Observable.<VkLoginEvent>empty()
        ).doOnSubscribe(() -> login(activity, scopes)).toCompletable();
    }

    private static boolean isReloginNeeded(Throwable error) {
        if (error instanceof VKApiExecutionException) {
            VKApiExecutionException vkApiExecutionException = (VKApiExecutionException) error;
            return vkApiExecutionException.isAccessError() ||
                   vkApiExecutionException.isInvalidCredentialsError();
        }
        return false;
    }

    private static Completable executeShareCommand(String message, String contentUrl) {
        VkWallPostCommand command = new VkWallPostCommand(message, contentUrl);
        return Completable.fromEmitter(completableEmitter -> VK.execute(command, new VKApiCallback<Integer>() {
            @Override
            public void success(Integer integer) {
                completableEmitter.onCompleted();
            }

            @Override
            public void fail(@NonNull Exception e) {
                completableEmitter.onError(e);
            }
        }));
    }

    // Completes once the process lifecycle is at least RESUMED, so a relogin is started only after
    // the app reaches the foreground.
    private static Completable waitForeground() {
        return RxProcessLifecycle
                .state()
                .filter(state -> state.isAtLeast(Lifecycle.State.RESUMED))
                .take(1)
                .toCompletable();
    }

    // Every required scope needs its bit set in the mask, and an empty collection passes. Example:
    // mask 4202496 is 8192 plus 4194304, so WALL and EMAIL pass while PHOTOS, bit 4, fails.
    private static boolean hasScopes(long scope, Collection<VKScope> required) {
        for (VKScope vkScope : required) {
            if ((toBits(vkScope) & scope) == 0) {
                return false;
            }
        }
        return true;
    }

    // Scopes without a case here throw IllegalArgumentException, which hasScopes delivers as an
    // error of its Single.
    private static long toBits(VKScope scope) {
        switch (scope) {
            case NOTIFY:
                return 1L;
            case FRIENDS:
                return 2L;
            case PHOTOS:
                return 4L;
            case AUDIO:
                return 8L;
            case VIDEO:
                return 16L;
            case STORIES:
                return 64L;
            case PAGES:
                return 128L;
            case STATUS:
                return 1024L;
            case NOTES:
                return 2048L;
            case MESSAGES:
                return 4096L;
            case WALL:
                return 8192L;
            case ADS:
                return 32768L;
            case OFFLINE:
                return 65536L;
            case DOCS:
                return 131072L;
            case GROUPS:
                return 262144L;
            case NOTIFICATIONS:
                return 524288L;
            case STATS:
                return 1048576L;
            case EMAIL:
                return 4194304L;
            case MARKET:
                return 134217728L;
            default:
                throw new IllegalArgumentException("unknown vkscope: " + scope.name());
        }
    }

    // Double-checked lazy creation; the instance keeps the application context rather than the
    // caller's.
    public static VkHelper getInstance(Context ctx) {
        if (sVkHelper != null) {
            return sVkHelper;
        }
        synchronized (VkHelper.class) {
            if (sVkHelper == null) {
                sVkHelper = new VkHelper(ctx.getApplicationContext());
            }
            return sVkHelper;
        }
    }

    @Data
    @EqualsAndHashCode(callSuper = true)
    public static class LoginError extends Throwable {
        public static final int CODE_CANCELLED = 1;
        public static final int CODE_UNKNOWN_ERROR = 2;

        private final int code;
    }
}
