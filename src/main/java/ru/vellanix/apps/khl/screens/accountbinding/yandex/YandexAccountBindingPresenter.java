/*
 * Drives the binding screen by combining two streams: its own relay holding an optional login
 * error, and the source's binding state. When either changes, handleStatus renders one outcome. A
 * login error wins over everything; otherwise the source status picks loading, content, error or
 * navigation to the success screen. A bind click clears the login error and opens authorization. A
 * login result stores a new error, starts binding with the token, or is ignored when cancelled.
 * The combined subscription lives from start to stop.
 */
package ru.vellanix.apps.khl.screens.accountbinding.yandex;

import ru.vellanix.apps.khl.widgets.errors.MessageMaker;
import auth.login.YandexLoginResult;
import navigation.Navigator;
import com.jakewharton.rxrelay.BehaviorRelay;
import ru.vellanix.apps.khl.model.Customer;
import ru.vellanix.apps.khl.model.YandexPlusAvailability;
import ru.vellanix.apps.khl.screens.accountbinding.success.SuccessAccountBindingArgs;
import ru.vellanix.apps.khl.utils.AssertionFailure;
import rx.Observable;
import rx.Subscription;
import rx.android.DisposableBag;
import rx.android.ErrorLogger;
import ru.vellanix.apps.khl.model.optional.OptionalField;

final class YandexAccountBindingPresenter implements AccountBindingPresenter {

    private final AccountBindingView view;
    private final AccountBindingSource source;
    private final MessageMaker errorMapper;
    private final DisposableBag disposables = new DisposableBag();
    /**
     * Empty means there is no Yandex login error; a present value is the Throwable from the last
     * login result.
     */
    private final BehaviorRelay state;
    private final Navigator router;
    private final YandexBindingScreen args;

    public YandexAccountBindingPresenter(AccountBindingView view,
                                         AccountBindingSource source,
                                         MessageMaker errorMapper,
                                         Navigator router,
                                         YandexBindingScreen arguments) {
        this.state = BehaviorRelay.create(OptionalField.empty());
        this.view = view;
        this.source = source;
        this.errorMapper = errorMapper;
        this.router = router;
        this.args = arguments;
    }

    private void handleError(Throwable error) {
        String message = errorMapper.makeMessage(error);
        view.showError(message);
    }

    /**
     * Начинаем прослушивать изменения {@link BehaviorRelay state} и {@link AccountBindingSource source}
     */
    private void subscribe() {
        // combineLatest emits only after both streams have a value, and both start with one, so
        // subscribing renders the current state at once.
        Subscription disposable = Observable.combineLatest(state, source.observeState(),
                        (uiState, sourceState) -> handleStatus((OptionalField) uiState, (AccountBindingStatus) sourceState))
                .subscribe(
                        item -> ErrorLogger.onNext(item),
                        error -> ErrorLogger.onError((Throwable) error)
                );
        // replace puts the new subscription into the bag that stop cancels.
        disposables.replace(disposable);
    }


    /**
     * Перейти на экран, что аккаунты привязаны
     */
    private void navigateToSuccess(Customer customer) {
        // Only YandexPlusAvailability.TRUE counts as having Plus; every other value gives false.
        boolean hasPlus = customer.getHasPlus() == YandexPlusAvailability.TRUE;
        int subtitleResId = args.getSubtitleResId();

        String promoPlusMessage = customer.getPromoPlus();
        // This local args shadows the field; the subtitle comes from the screen arguments given to
        // the presenter.
        SuccessAccountBindingArgs args = new SuccessAccountBindingArgs(subtitleResId, promoPlusMessage, hasPlus);
        router.showAccountBindingSuccess(true, args);

    }

    /**
     * Returning Void lets this method serve as combineLatest's combiner, and its null result goes
     * to ErrorLogger.onNext. For example, a stored login error with the source at LOADING shows
     * the error, not the spinner.
     */
    private Void handleStatus(OptionalField uiState, AccountBindingStatus sourceState) {
        Throwable error;
        if (uiState.isPresent()) {
            error = (Throwable) uiState.getValue();
            handleError(error);
        } else {
            int status = sourceState.getStatus();
            switch (status) {
                case AccountBindingStatus.SUCCESS: {
                    navigateToSuccess(sourceState.getCustomer());
                }
                break;
                case AccountBindingStatus.IDLE: {
                    view.showContent();
                }
                break;
                case AccountBindingStatus.LOADING: {
                    view.showLoading();
                }
                break;
                case AccountBindingStatus.ERROR: {
                    error = sourceState.getError();
                    handleError(error);
                }
                break;
                default:
                    // This is reached only for a status code outside the four AccountBindingStatus
                    // constants.
                    throw new AssertionFailure();


            }
        }
        return null;
    }

    @Override
    public void onDetailsClick() {
        router.openYandexAccountDetails();
    }

    @Override
    public void onBindClick() {
        // Emitting empty re-runs the combiner, so after a login error the source's current state
        // shows again; with the source idle, that means the content.
        state.call(OptionalField.empty());
        view.openAuthorization();
    }

    @Override
    public void onActivityResult(YandexLoginResult result) {
        if (result.getError() != null) {
            // Storing the error re-runs the combiner, so the error shows whatever state the source
            // is in.
            state.call(new OptionalField(result.getError()));
        } else {
            // A cancelled login with no error leaves the screen unchanged.
            if (!result.isCancelled()) {
                source.startBinding(result.getToken());
            }
        }
    }

    @Override
    public void start() {
        subscribe();

    }

    @Override
    public void stop() {
        disposables.cancel();
    }
}
