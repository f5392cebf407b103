/*
 * Implements the binding model over the API client and a content source. Each bind or load call
 * runs one network completable on an IO thread, takes the first value from the content source, and
 * reports the outcome through a behavior relay on the main thread. State moves from idle to
 * binding or loading, then to bound, already-bound or error; reset returns it to idle. The
 * disposable bag holds one subscription at a time and gates new requests until a result arrives.
 */
package ru.vellanix.apps.khl.screens.accountbinding.khl;

import com.vk.api.sdk.auth.VKScope;

import java.util.Collection;

import app.content.ContentSource;

import ru.vellanix.apps.khl.events.AccountsBindedEvent;

import ru.vellanix.apps.khl.api.KhlApi;
import ru.vellanix.apps.khl.model.CommonData;
import ru.vellanix.apps.khl.utils.EventBus;
import ru.vellanix.apps.khl.utils.ListUtils;

import rx.android.DisposableBag;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;
import rx.Subscription;
import rx.Single;
import rx.Observable;
import rx.Completable;
import com.jakewharton.rxrelay.BehaviorRelay;

final class KhlAccountBindingModel implements AccountBindingModel {

    /**
     * Scopes requested during VK login: offline access and email. The same list object is returned
     * on every getAuthMethods call.
     */
    private static final Collection AUTH_METHODS = ListUtils.listOf(new VKScope[]{VKScope.OFFLINE, VKScope.EMAIL});

    /**
     * Starts at idle and replays the latest status to each new subscriber, so a presenter that
     * subscribes late still gets the current state.
     */
    private final BehaviorRelay state = BehaviorRelay.create(AccountBindingStatus.idle());

    private final DisposableBag disposables = new DisposableBag();

    private final KhlApi api;

    private final ContentSource customerSource;

    private String email;

    private String phone;

    public KhlAccountBindingModel(KhlApi api, ContentSource customerSource) {
        this.api = api;
        this.customerSource = customerSource;
    }

    /**
     * Shared path for both bind methods. A call made while the bag still reports a subscription
     * returns without emitting anything, so a second tap during a running bind is dropped, not
     * queued.
     */
    private void runBinding(Completable completable) {
        // only one request at a time
        if(disposables.isSubscribed()) {
            return;
        }
        // Emitted on the caller's thread before the request starts.
        state.call(AccountBindingStatus.binding());
        // The completable runs on IO and the customer load follows it. Results switch to the main
        // thread before onBound or onBindingError touch the relay and the event bus.
        final Subscription disposable = completable
                .subscribeOn(Schedulers.io())
                .andThen(createCustomerObservable())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> onBound((CommonData) data), error -> onBindingError((Throwable) error));
        disposables.replace(disposable);
    }

    @Override
    public void bindWithCredentials(String email, String password) {
        runBinding(api.bindAccount(email, password));
    }

    @Override
    public String getEmail() {
        return email;
    }

    @Override
    public void setEmail(String email) {
        this.email = email;
    }

    @Override
    public Observable getState() {
        // With backpressure, only the newest status is kept if the subscriber lags, so an
        // intermediate state such as binding can be skipped.
        return state.onBackpressureLatest();
    }

    @Override
    public Collection getAuthMethods() {
        return AUTH_METHODS;
    }

    @Override
    public void loadCommonData() {
        // Uses the same single-request gate as runBinding, so a load and a bind never overlap.
        if(disposables.isSubscribed()) {
            return;
        }
        state.call(AccountBindingStatus.loading());
        // On success this reports already-bound, not bound, and posts no event.
        final Subscription disposable = api
                .fetchFlagged(true)
                .subscribeOn(Schedulers.io())
                .andThen(createCustomerObservable())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> onAlreadyBound((CommonData) data), error -> onBindingError((Throwable) error));
        disposables.replace(disposable);
    }

    @Override
    public void setPhone(String phone) {
        this.phone = phone;
    }

    @Override
    public String getPhone() {
        return phone;
    }

    @Override
    public void reset() {
        state.call(AccountBindingStatus.idle());
    }

    @Override
    public void bindWithVk(com.vk.api.sdk.auth.VKAccessToken vkAuth) {
        runBinding(api.bindVkontakte(vkAuth.getAccessToken()));
    }

    /**
     * Takes the first value loaded with the true flag and turns it into a Single. An empty stream
     * ends as an error and reaches onBindingError.
     */
    private Single createCustomerObservable() {
        return customerSource
                .load(true)
                .take(1)
                .toSingle();
    }

    /**
     * Each result handler cancels the bag before emitting, clearing the held subscription so the
     * gate in runBinding and loadCommonData can admit the next request.
     */
    private void onBindingError(Throwable error) {
        disposables.cancel();
        state.call(AccountBindingStatus.error(error));
    }

    private void onBound(CommonData data) {
        disposables.cancel();
        // Posted only after a real bind succeeds, and before the bound state is emitted.
        EventBus.post(new AccountsBindedEvent());
        state.call(AccountBindingStatus.bound(data.getCustomer()));
    }

    private void onAlreadyBound(CommonData data) {
        disposables.cancel();
        state.call(AccountBindingStatus.alreadyBound(data.getCustomer()));
    }
}
