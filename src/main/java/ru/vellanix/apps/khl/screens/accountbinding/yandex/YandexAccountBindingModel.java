/*
 * Binds a Yandex account on the server and reports progress as a stream of statuses.
 * bindYandexAccount sends the token on the io scheduler, then refreshes common data, and returns
 * to the main thread. On success it posts an AccountsBindedEvent and publishes a success status
 * with the refreshed customer; on failure it publishes an error status. The relay starts at idle
 * and replays the latest status to each new subscriber.
 */
package ru.vellanix.apps.khl.screens.accountbinding.yandex;

import com.jakewharton.rxrelay.BehaviorRelay;
import com.yandex.authsdk.YandexAuthToken;

import ru.vellanix.apps.khl.api.KhlClient;
import ru.vellanix.apps.khl.events.AccountsBindedEvent;
import ru.vellanix.apps.khl.model.CommonData;
import ru.vellanix.apps.khl.providers.commondata.CommonDataProvider;
import ru.vellanix.apps.khl.utils.EventBus;
import ru.vellanix.apps.khl.utils.rx.SubscriptionDisposer;

import rx.Observable;
import rx.Single;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

final class YandexAccountBindingModel implements YandexAccountBindingContract.Model {

    private final KhlClient mKhlClient;
    private final CommonDataProvider mCommonDataProvider;

    private final BehaviorRelay<AccountBindingStatus> mBindingStatusRelay = BehaviorRelay.create(AccountBindingStatus.idle());
    private final SubscriptionDisposer mBindingSubscription = new SubscriptionDisposer();

    public YandexAccountBindingModel(KhlClient khlClient, CommonDataProvider commonDataProvider) {
        mKhlClient = khlClient;
        mCommonDataProvider = commonDataProvider;
    }

    @Override
    public void bindYandexAccount(YandexAuthToken token) {
        // While a binding is in flight, repeat calls do nothing, so a double tap sends only one
        // request.
        if (mBindingSubscription.isSubscribed()) {
            return;
        }

        // Loading is published before the request starts, so observers leave the idle state at
        // once.
        mBindingStatusRelay.call(AccountBindingStatus.loading());

        final Subscription bindingSubscription = mKhlClient
                .bindYandex(token.getValue())
                .subscribeOn(Schedulers.io())
                .andThen(foceUpdateCommonData())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onSuccessBinding, this::onBindingError);
        mBindingSubscription.set(bindingSubscription);
    }

    private void onSuccessBinding(CommonData commonData) {
        // Disposing clears the in-flight marker, so a later call to bindYandexAccount can start
        // again.
        mBindingSubscription.dispose();
        EventBus.post(new AccountsBindedEvent());
        mBindingStatusRelay.call(AccountBindingStatus.success(commonData.getCustomer()));
    }

    private void onBindingError(Throwable error) {
        mBindingSubscription.dispose();
        mBindingStatusRelay.call(AccountBindingStatus.error(error));
    }

    @Override
    public Observable<AccountBindingStatus> accountBindingStatus() {
        // A slow subscriber receives only the newest status instead of a queue of stale ones.
        return mBindingStatusRelay.onBackpressureLatest();
    }

    private Single<CommonData> foceUpdateCommonData() {
        // take(1) with toSingle completes after the first data value. If the stream ends without
        // emitting, toSingle signals an error, which reaches onBindingError.
        return mCommonDataProvider.commonData(true).take(1).toSingle();
    }
}
