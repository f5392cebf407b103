/*
 * Holds the phone and code being entered and runs the login chain: password login, then sending
 * the phone to the profile helper, then fetching the user to check the favourite team. Progress,
 * success and failure go out as AuthStateNotification values through a BehaviorRelay, which
 * replays the latest value to each new subscriber. A single subscription field marks a running
 * attempt and blocks another submit until the chain ends.
 */
package ru.vellanix.apps.khl.screens.auth.mastercard.login;

import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;
import android.text.TextUtils;

import com.jakewharton.rxrelay.BehaviorRelay;
import ru.vellanix.apps.khl.api.MastercardClient;
import ru.vellanix.apps.khl.model.mastercard.McUser;
import ru.vellanix.apps.khl.utils.EventBus;

import ru.vellanix.apps.khl.screens.auth.mastercard.MastercardAuthEvent;

import ru.vellanix.apps.khl.helpers.konnektu.KonnektuHelper;

import rx.Completable;
import rx.Subscription;
import rx.Observable;

final class MastercardLoginModelImpl implements MastercardLoginModel {

    private String phone;
    private String code;

    /**
     * Set true on success or on an AuthException failure, and false on any other failure.
     */
    private boolean authorized;
    @SuppressWarnings("TypeMayBeWeakened") private final BehaviorRelay<AuthStateNotification> stateSubject = BehaviorRelay.create();

    private Subscription subscription;

    private final MastercardClient api;
    private final KonnektuHelper profileRepository;

    MastercardLoginModelImpl(MastercardClient api, KonnektuHelper profileRepository) {
        //noinspection ThisEscapedInObjectConstruction
        this.api = api;
        this.profileRepository = profileRepository;
        // authorized is still false here, so the relay starts with an idle, unauthorized,
        // error-free state.
        publishState(authorized, /* inProgress */ false, /* error */ null);
    }

    public static Completable createAuthorizedCheck(MastercardClient api) {
        return api
                .fetchCurrentUser()
                .filter(MastercardLoginModelImpl::hasLockedFavouriteTeam)
                .switchIfEmpty(Observable.error(new AuthException()))
                .toCompletable();
    }

    private static boolean hasLockedFavouriteTeam(McUser user) {
        return user.getFavouriteTeam() != null && !user.isFavouriteTeamCanBeChanged();
    }

    private void clearSubscription() {
        if (subscription != null) {
            subscription.unsubscribe();
        }
        subscription = null;
    }

    private void onAuthorized() {
        clearSubscription();
        authorized = true;
        publishState(true, /* in progress */ false,  /* error */ null);
    }

    private void onAuthError(Throwable error) {
        clearSubscription();
        // An AuthException can only come from the final check, after login and the profile step
        // have completed, so it counts as authorized.
        authorized = error instanceof AuthException;
        publishState(authorized, /* in progress */ false, error);
    }


    private void publishState(boolean isAuthorized, boolean inProgress, Throwable throwable) {
        AuthStateNotification state = new AuthStateNotification(
                inProgress,
                isAuthorized,
                throwable
        );
        stateSubject.call(state);
        // Every state with the authorized flag set posts an event, including in-progress and
        // refreshed states.
        if (isAuthorized) {
            EventBus.post(new MastercardAuthEvent());
        }
    }

    @SuppressWarnings("SimplifyStreamApiCallChains") private Completable loadProfile(String userName) {
        return profileRepository
                .sendPhoneNumber(userName);
    }

    @Override
    public void setPhone(String phone) {
        this.phone = phone;
    }

    @Override
    public Observable stateStream() {
        return stateSubject.asObservable();
    }

    @Override
    public String getPhone() {
        return phone;
    }

    @Override
    public void setCode(String code) {
        this.code = code;
    }

    @Override
    public String getCode() {
        return code;
    }

    @Override
    public boolean isValid(String phone, String password) {
        // Both values must be non-null and non-empty; e.g. phone "123" with code "" is invalid.
        return !TextUtils.isEmpty(phone) && !TextUtils.isEmpty(password);
    }

    @Override
    public void submit(String phone, String code) {
        // A non-null subscription means an attempt is already running, so repeated submits are
        // ignored until onAuthorized or onAuthError clears it.
        if (subscription == null) {
            boolean inProgress = true;
            Throwable error = null;
            publishState(authorized, inProgress, error);
            // The steps run in order on the io scheduler, each starting only after the previous
            // one completes; the callbacks run on the main thread.
            subscription = api
                    .loginWithPassword(phone, code)
                    .andThen(loadProfile(phone))
                    .andThen(createAuthorizedCheck(api))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onAuthorized, this::onAuthError);
        }
    }

    @Override
    public void refreshState() {
        // Reports a running request as in progress and drops any error.
        publishState(/* authorized */ authorized, /* inProgress */ subscription != null, /* error */ null);
    }
}
