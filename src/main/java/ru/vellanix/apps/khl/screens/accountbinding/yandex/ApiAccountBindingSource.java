/*
 * Binds a Yandex token through the API, then reloads customer data, and publishes idle, loading,
 * success or error through a relay that replays the latest state to each new observer. The
 * in-flight request is kept in a disposable bag. Both completion paths cancel it, so the next
 * startBinding call is not skipped. Success posts an app event before publishing the success
 * state.
 */
package ru.vellanix.apps.khl.screens.accountbinding.yandex;

import rx.schedulers.Schedulers;
import ru.vellanix.apps.khl.api.KhlApi;
import ru.vellanix.apps.khl.model.CommonData;
import ru.vellanix.apps.khl.utils.EventBus;

import app.content.ContentSource;
import ru.vellanix.apps.khl.events.AccountsBindedEvent;
import rx.android.schedulers.AndroidSchedulers;
import com.jakewharton.rxrelay.BehaviorRelay;
import rx.Single;
import rx.Observable;
import rx.Subscription;
import rx.android.DisposableBag;
import com.yandex.authsdk.YandexAuthToken;

/*
 * Реализация {@link AccountBindingSource} - использует сеть для запроса на привязку аккаунтов.
 */
final class ApiAccountBindingSource implements AccountBindingSource {

    private final KhlApi api;
    private final DisposableBag disposables = new DisposableBag();
    /**
     * The relay starts at idle, so a presenter that subscribes before any binding shows the
     * content right away.
     */
    private final BehaviorRelay state;
    private final ContentSource customerSource;

    public ApiAccountBindingSource(KhlApi api, ContentSource customerSource) {
        this.state = BehaviorRelay.create(AccountBindingStatus.idle());
        this.api = api;
        this.customerSource = customerSource;
    }

    /**
     * Запрос на получение инфо о пользователе
     */
    private Single buildRequest() {
        // Only the first emission of the content stream is used; toSingle turns it into a Single.
        return this.customerSource.load(true).take(1).toSingle();
    }

    /**
     * Запрос на получение инфо о пользователе закончился ошибкой
     */
    private void onError(Throwable error) {
        // Cancelling before publishing empties the bag that startBinding checks, so a retry after
        // an error can run.
        disposables.cancel();
        state.call(AccountBindingStatus.error(error));
    }

    /**
     * По сети приехала инфо о пользователе
     */
    private void onCustomerLoaded(CommonData data) {
        disposables.cancel();
        // The event goes out before the success state, so other listeners learn of the binding
        // before the presenter navigates away.
        EventBus.post(new AccountsBindedEvent());
        state.call(AccountBindingStatus.success(data.getCustomer()));
    }


    @Override
    public void startBinding(YandexAuthToken tokenInfo) {
        // чтобы не подписаться на источник ещё раз..
        if (disposables.isSubscribed()) return;

        // Loading is published before the request is built, so the screen shows the progress wheel
        // while the call runs.
        state.call(AccountBindingStatus.loading());

        // bindYandex runs on the io scheduler and, once it completes, the customer reload follows.
        // The result is delivered on the main thread because its consumers update views.
        Subscription disposable = api.bindYandex(tokenInfo.getValue())
                .subscribeOn(Schedulers.io())
                .andThen(buildRequest()) // после привязки запрашиваем свежие данные о пользователе
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        item -> onCustomerLoaded((CommonData) item),
                        error -> onError((Throwable) error)
                );
        disposables.replace(disposable);
    }

    @Override
    public Observable observeState() {
        // asObservable exposes the relay read-only, so subscribers cannot push states into it.
        return state.asObservable();
    }
}
