/*
 * Retained headless fragment that binds the in-app billing service, checks which purchase types
 * the device supports, finishes purchases left unconsumed and runs new purchases through the Play
 * purchase screen. Binding in onCreate leads to onServiceConnected, which tests support and then,
 * once a device id exists, reconciles Play purchases with the server's transactions from common
 * data. purchase() fetches a PendingIntent off the main thread and either launches it or stores it
 * in mPurchasePendingIntent until an activity and a device id are available. onActivityResult then
 * reports the transaction to the server and consumes it. Finished purchases go out as
 * TransactionEvent on the EventBus, and progress and failures are shown through
 * IABHelperDialogFragment.
 */
package ru.vellanix.apps.khl.billing;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.util.Pair;

import com.android.vending.billing.IInAppBillingService;

import java.util.Arrays;
import java.util.HashSet;

import retrofit2.adapter.rxjava.HttpException;

import ru.vellanix.apps.khl.R;
import ru.vellanix.apps.khl.account.DeviceIdProvider;
import ru.vellanix.apps.khl.api.KhlClient;
import ru.vellanix.apps.khl.gms.push.NotificationTokenHelper;
import ru.vellanix.apps.khl.model.CommonData;
import ru.vellanix.apps.khl.model.Product;
import ru.vellanix.apps.khl.model.Transaction;
import ru.vellanix.apps.khl.router.Routers;
import ru.vellanix.apps.khl.storage.CommonDataStorage;
import ru.vellanix.apps.khl.utils.EventBus;
import ru.vellanix.apps.khl.utils.FavoriteTeams;
import ru.vellanix.apps.khl.utils.Utils;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Фрагмент, берущий на себя управление сервисом Google Play Billing, обрабатывающий внешний результат
 * запуска Google Play Billing UI, предоставляющий сервис для потомков.
 */
public final class IABServiceRetainFragment extends Fragment implements ServiceConnection,
        IABServiceConnectionProvider, IABPurchaser {

    /**
     * These codes route onActivityResult. The three account codes are handed to
     * BillingDeviceIdHelperDialogFragment through checkDeviceId and decide which step resumes
     * after a device id is obtained. 777 marks the purchase screen result.
     */
    private static final int REQUEST_CODE_GET_ACCOUNTS = 110;
    private static final int REQUEST_CODE_GET_ACCOUNTS_ON_CONSUME = 111;
    private static final int REQUEST_CODE_GET_ACCOUNTS_ON_PURCHASE = 112;
    private static final int REQUEST_CODE_IAB_PURCHASE = 777;

    private static final String TAG = "IABServiceRetainFragment";

    /**
     * Static and volatile because getInstance sets it from the activity, possibly before this
     * fragment exists. getPackageName returns it, so it stays null until getInstance has run.
     */
    private static volatile String sPackageName;
    private KhlClient mClient;
    private DeviceIdProvider mDeviceIdProvider;
    /**
     * Each subscription is cancelled before it is replaced and again in onDestroy, so at most one
     * support test, one consume run and one pending-intent request is held at a time.
     */
    private Subscription mTestSupportedSubscription;
    private Subscription mConsumePurchasesSubscription;
    private Subscription mGetPendingIntentSubscription;
    private IInAppBillingService mIABService;
    /**
     * Purchase intent waiting for an activity or a device id. It is replayed in onActivityCreated
     * or after the device-id flow returns with REQUEST_CODE_GET_ACCOUNTS_ON_PURCHASE.
     */
    private PendingIntent mPurchasePendingIntent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining keeps the service binding, subscriptions and stored intent across activity
        // recreation. onActivityCreated then replays any stored intent on the new activity.
        setRetainInstance(true);
        mClient = KhlClient.getInstance(getContext());
        mDeviceIdProvider = DeviceIdProvider.getInstance(getContext());
        // A true result returns early and leaves all further work to onServiceConnected. Only a
        // false result schedules the not-supported dialog below.
        if (BillingUtils.bindInAppBillingService(getContext().getApplicationContext(), this)) {
            return;
        }
        // Scheduling on the main-thread worker defers the dialog past onCreate. Keeping the
        // Subscription lets onServiceConnected or onDestroy cancel it before it shows.
        mTestSupportedSubscription = AndroidSchedulers.mainThread().createWorker().schedule(() -> {
            cancelTestSupportedSubscription();
            IABHelperDialogFragment.Builder
                    .layout(1)
                    .message(R.string.purchase_device_not_support_billing)
                    .positive(R.string.purchase_continue, () -> {
                        IABHelperDialogFragment.dismiss(this);
                    })
                    .cancelable(true)
                    .apply(this);
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Replays an intent that arrived while no activity was attached, then clears the stored
        // reference.
        if (mPurchasePendingIntent != null) {
            performPendingIntent(mPurchasePendingIntent);
            mPurchasePendingIntent = null;
        }
    }

    @Override
    public void onDestroy() {
        // Cancels all running work, drops collaborators and unbinds only when a service is held.
        // mIABService is set in onServiceConnected and cleared in onServiceDisconnected.
        cancelTestSupportedSubscription();
        cancelConsumePurchasesSubscription();
        cancelGetPendingIntentSubscription();
        mDeviceIdProvider = null;
        mClient = null;
        mPurchasePendingIntent = null;
        if (mIABService != null) {
            BillingUtils.unbindInAppBillingService(getContext().getApplicationContext(), this);
        }
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The device-id flow for consumption has returned. This re-registers the push token and
        // restarts reconciliation, this time reloading common data from the server instead of the
        // cache.
        if (requestCode == REQUEST_CODE_GET_ACCOUNTS_ON_CONSUME) {
            notifyFirebaseToken();
            cancelConsumePurchasesSubscription();
            mConsumePurchasesSubscription = getConsumePurchasesSubscription(true);
        }
        else if (requestCode == REQUEST_CODE_GET_ACCOUNTS_ON_PURCHASE) {
            notifyFirebaseToken();
            // Resumes the purchase that performPendingIntent stored while the device id was
            // missing.
            if (mPurchasePendingIntent != null) {
                performPendingIntent(mPurchasePendingIntent);
            }
        }
        else if (requestCode == REQUEST_CODE_GET_ACCOUNTS) {
            notifyFirebaseToken();
        }
        else if (requestCode == REQUEST_CODE_IAB_PURCHASE) {
            // Any result other than RESULT_OK, such as a closed purchase screen, is ignored.
            if (resultCode == Activity.RESULT_OK) {
                // RESPONSE_CODE defaults to 0 when absent. A positive code or a null transaction
                // goes to logThrowable and is never reported to the server.
                final int responseCode = data.getIntExtra("RESPONSE_CODE", 0);
                final IABTransaction transaction = IABTransaction.from(
                        data.getStringExtra("INAPP_PURCHASE_DATA"),
                        data.getStringExtra("INAPP_DATA_SIGNATURE"));
                if ((transaction == null) || (responseCode > 0)) {
                    logThrowable(new IABException(responseCode));
                } else {
                    notifyTransaction(transaction);
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public @Nullable IInAppBillingService getService() {
        return mIABService;
    }

    @Override
    public @NonNull String getPackageName() {
        // Read from the static set in getInstance, so the fragment must be obtained through
        // getInstance before this is called.
        return sPackageName;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // Wraps the binder and restarts the support test. Cancelling the old test subscription
        // also drops the onCreate not-supported dialog if it has not shown yet.
        mIABService = IInAppBillingService.Stub.asInterface(service);
        cancelTestSupportedSubscription();
        cancelConsumePurchasesSubscription();
        mTestSupportedSubscription = getTestSupportedSubscription();
    }

    private void notifyFirebaseToken() {
        NotificationTokenHelper.getInstance(getContext()).registerToken();
    }

    /**
     * Reports a fresh purchase to the server, consumes it if it has a consumable part, and posts
     * the result. The retry button calls this method again with the same transaction. getService()
     * and getPackageName() are read when the chain is built, not when it runs.
     */
    private void notifyTransaction(@NonNull IABTransaction transaction) {
        cancelConsumePurchasesSubscription();
        // The progress dialog is applied on the main thread before the server call, and the
        // completion handler dismisses it.
        mConsumePurchasesSubscription = Observable.just(transaction)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(makeShowProgressDialogAction(this))
                .flatMap(purchased -> BillingUtils.notifyPurchase(mClient, purchased))
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(makeConsumeTransactionFunc(getService(), getPackageName()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        consumed -> {
                            EventBus.post(new TransactionEvent(consumed));
                        },
                        throwable -> {
                            logThrowable(throwable);
                            IABHelperDialogFragment.Builder
                                    .layout(1)
                                    .message(R.string.purchase_completion_failure_warning)
                                    .cancelable(true)
                                    .neutral(R.string.purchase_report, () -> sendMessageToSupport())
                                    .negative(R.string.purchase_skip, () -> {
                                        IABHelperDialogFragment.dismiss(this);
                                    })
                                    .positive(R.string.purchase_retry, () -> {
                                        notifyTransaction(transaction);
                                    })
                                    .apply(this);
                        },
                        () -> {
                            IABHelperDialogFragment.dismiss(IABServiceRetainFragment.this);
                        });
    }

    /**
     * Returns true when a device id exists. Otherwise it shows the device-id dialog with the given
     * request code, which onActivityResult uses to resume the matching step.
     */
    private boolean checkDeviceId(final int requestCode) {
        final boolean checked;
        if (mDeviceIdProvider.getId() == null) {
            checked = false;
            BillingDeviceIdHelperDialogFragment.show(this, requestCode);
        } else {
            checked = true;
        }
        return checked;
    }

    /**
     * Reconciliation here reads the cached common data. The reloading variant is used only after
     * the device-id flow returns.
     */
    private void grantGetAccountsPermissionAndConsumePurchases() {
        if (checkDeviceId(REQUEST_CODE_GET_ACCOUNTS_ON_CONSUME)) {
            cancelConsumePurchasesSubscription();
            mConsumePurchasesSubscription = getConsumePurchasesSubscription(false);
        }
    }

    /**
     * Unsubscribing and nulling lets each cancel helper be called repeatedly, including before
     * anything was scheduled.
     */
    private void cancelTestSupportedSubscription() {
        if (mTestSupportedSubscription != null) {
            mTestSupportedSubscription.unsubscribe();
            mTestSupportedSubscription = null;
        }
    }

    private void cancelGetPendingIntentSubscription() {
        if (mGetPendingIntentSubscription != null) {
            mGetPendingIntentSubscription.unsubscribe();
            mGetPendingIntentSubscription = null;
        }
    }

    private void cancelConsumePurchasesSubscription() {
        if (mConsumePurchasesSubscription != null) {
            mConsumePurchasesSubscription.unsubscribe();
            mConsumePurchasesSubscription = null;
        }
    }

    /**
     * Pairs each Play purchase with the server's known transactions. A known purchase with a
     * consumable part is only consumed, an unknown one is first reported via notifyPurchase and
     * then consumed if consumable, and a known one without a consumable part emits nothing.
     * Example: the server knows order A, and Play lists A (consumable) and B. A is consumed, and B
     * is reported and then consumed if consumable. Completion dismisses the progress dialog.
     */
    private Observable<IABTransaction> getConsumePurchasesObservable(boolean reloadCommonData) {
        Observable<CommonData> commonDataObservable;
        if (reloadCommonData) {
            // Reloaded data is stored and the favourite teams update is posted before the
            // transactions are read from it.
            commonDataObservable = mClient.data()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSuccess(commonData -> {
                        CommonDataStorage.setCommonData(commonData);
                        FavoriteTeams.postUpdateEvent(commonData.getFavoriteTeamsIds());
                    });
        } else {
            // Uses whatever common data is cached, with no network call.
            commonDataObservable = Observable.just(CommonDataStorage.getCachedCommonData());
        }
        return commonDataObservable
                .map(CommonData::getTransactions)
                .flatMap(transactions -> BillingUtils.getPurchases(getService(), getPackageName())
                        .subscribeOn(Schedulers.io())
                        .filter(transaction -> transaction != null)
                        // Note: каждую покупку из Google Play связываем с транзакциями, известными серверу:
                        // первая часть пары - транзакции сервера, вторая часть - покупка.
                        .map(transaction -> Pair.create(transactions, transaction)))
                .flatMap(pair -> {
                    // Note: если покупка уже известна серверу, её остается только потребить,
                    // иначе сначала уведомляем сервер о покупке.
                    if (contains(pair.first, pair.second)) {
                        // A new progress action is made for each purchase, so its first-call guard
                        // does not limit the dialog to one application across purchases.
                        if (pair.second.hasConsumable()) {
                            return Observable.just(pair.second)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .doOnNext(makeShowProgressDialogAction(this))
                                    .flatMap(makeConsumeTransactionFunc(getService(), getPackageName()));
                        }
                    } else {
                        return Observable.just(pair.second)
                                .observeOn(AndroidSchedulers.mainThread())
                                .doOnNext(makeShowProgressDialogAction(this))
                                .flatMap(pending -> BillingUtils.notifyPurchase(mClient, pending))
                                .flatMap(makeConsumeTransactionFunc(getService(), getPackageName()));
                    }

                    // Reached only for a known purchase without a consumable part, which needs no
                    // further step.
                    return Observable.empty();
                }).observeOn(AndroidSchedulers.mainThread())
                .doOnCompleted(() -> {
                    IABHelperDialogFragment.dismiss(this);
                });
    }

    /**
     * Asks which item types billing supports. Both inapp and subs go straight to reconciliation.
     * inapp alone warns about subscriptions, then reconciles on continue or cancel. Without inapp,
     * whether subs-only or nothing, a notice is shown and only the device id is checked. An error
     * also falls back to the device-id check.
     */
    private Subscription getTestSupportedSubscription() {
        return BillingUtils.isBillingSupported(getService(), getPackageName())
                .subscribeOn(Schedulers.io())
                .map(strings -> new HashSet<>(Arrays.asList(strings)))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(supported -> {
                    if (supported.contains("inapp") && supported.contains("subs")) {
                        grantGetAccountsPermissionAndConsumePurchases();
                    }
                    else if (supported.contains("inapp")) {
                        IABHelperDialogFragment.Builder
                                .layout(1)
                                .message(R.string.purchase_device_not_support_subs)
                                .positive(R.string.purchase_continue,
                                        this::grantGetAccountsPermissionAndConsumePurchases)
                                .cancel(this::grantGetAccountsPermissionAndConsumePurchases)
                                .cancelable(true)
                                .apply(this);
                    }
                    else {
                        IABHelperDialogFragment.Builder
                                .layout(1)
                                .message(supported.contains("subs") ?
                                        R.string.purchase_device_not_support_inapp :
                                        R.string.purchase_device_not_support_billing)
                                .positive(R.string.purchase_ok, () -> {
                                    IABHelperDialogFragment.dismiss(this);
                                    checkDeviceId(REQUEST_CODE_GET_ACCOUNTS);
                                })
                                .cancel(() -> checkDeviceId(REQUEST_CODE_GET_ACCOUNTS))
                                .cancelable(true)
                                .apply(this);
                    }
                }, throwable -> {
                    logThrowable(throwable);
                    checkDeviceId(REQUEST_CODE_GET_ACCOUNTS);
                });
    }

    /**
     * Runs reconciliation and posts each finished purchase. The retry button cancels and rebuilds
     * the whole subscription with the same reloadCommonData flag.
     */
    private Subscription getConsumePurchasesSubscription(boolean reloadCommonData) {
        return getConsumePurchasesObservable(reloadCommonData)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(purchase -> {
                    EventBus.post(new TransactionEvent(purchase));
                }, throwable -> {
                    logThrowable(throwable);
                    IABHelperDialogFragment.Builder
                            .layout(1)
                            .message(R.string.purchase_completion_failure_warning)
                            .cancelable(true)
                            .neutral(R.string.purchase_report, () -> {
                                sendMessageToSupport();
                            })
                            .negative(R.string.purchase_skip, () -> {
                                IABHelperDialogFragment.dismiss(this);
                            })
                            .positive(R.string.purchase_retry, () -> {
                                cancelConsumePurchasesSubscription();
                                mConsumePurchasesSubscription = getConsumePurchasesSubscription(reloadCommonData);
                            })
                            .apply(this);
                });
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Cancels the chains, which captured the service when they were built, and clears the
        // reference so onDestroy skips unbinding.
        cancelTestSupportedSubscription();
        cancelConsumePurchasesSubscription();
        cancelGetPendingIntentSubscription();
        mIABService = null;
    }

    /**
     * Начинает процесс покупки IAP, так как процесс может выполнить запрос к сервису, используется
     * внутренний шедулер {@link Schedulers#io()}, а чтобы развернуть UI от Google Play, потребуется
     * {@link Activity}, которую можно получить только в UI потоке, после вызова этого метода следует
     * ожидать результаты покупки в обработчике {@link #onActivityResult(int, int, Intent)}
     * @param product IAP
     */
    @Override
    public void purchase(@NonNull Product product, @Nullable Integer eventId) {
        cancelGetPendingIntentSubscription();
        mGetPendingIntentSubscription =
                BillingUtils.getPendingIntent(getService(), getPackageName(), product, eventId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnUnsubscribe(() -> {
                            mPurchasePendingIntent = null;
                        })
                        .subscribe(pendingIntent -> {
                            // Without an attached activity the intent is kept for
                            // onActivityCreated. With one, it is launched now and the stored copy
                            // is cleared.
                            final Activity activity = getActivity();
                            if (activity == null) {
                                mPurchasePendingIntent = pendingIntent;
                            } else {
                                mPurchasePendingIntent = null;
                                performPendingIntent(pendingIntent);
                            }
                        }, throwable -> {
                            // The failure handler gets a callback that restarts this same
                            // purchase, which it runs after leftover purchases are cleared in the
                            // already-owned case.
                            resolvePurchaseFailure(throwable, () -> purchase(product, eventId));
                        });
    }

    /**
     * Launches the purchase screen only when a device id exists. Otherwise it keeps the intent so
     * the device-id flow can resume it through REQUEST_CODE_GET_ACCOUNTS_ON_PURCHASE. Launch
     * errors are passed to logThrowable.
     */
    private void performPendingIntent(PendingIntent pendingIntent) {
        if (checkDeviceId(REQUEST_CODE_GET_ACCOUNTS_ON_PURCHASE)) {
            try {
                getActivity().startIntentSenderForResult(pendingIntent.getIntentSender(),
                        REQUEST_CODE_IAB_PURCHASE, new Intent(), 0, 0, 0);
            } catch (Exception e) {
                logThrowable(e);
            }
        } else {
            mPurchasePendingIntent = pendingIntent;
        }
    }

    /**
     * Matches the Play order id against each server transaction's outer id with
     * Utils.equalsObjects. An empty array yields false, so the purchase counts as new.
     */
    private static boolean contains(Transaction[] transactions, IABTransaction transaction) {
        boolean contains = false;
        for (Transaction item : transactions) {
            if (!Utils.equalsObjects(transaction.getOrderId(), item.getOuterId())) {
                continue;
            }
            contains = true;
            break;
        }
        return contains;
    }

    private static void logThrowable(Throwable throwable) {
    }

    /**
     * Cancels any consume run, then reacts by failure type. IABException is handled by its
     * response code, HttpException as a network error, and anything else as fatal.
     */
    private void resolvePurchaseFailure(Throwable throwable, Runnable callback) {
        logThrowable(throwable);

        cancelConsumePurchasesSubscription();

        if (throwable instanceof IABException) {
            final int responseCode = ((IABException) throwable).getResponseCode();
            // 2 - сервис недоступен
            if (responseCode == 2) {
                showNetworkErrorDialog();
            }
            // 4 - товар недоступен
            else if (responseCode == 4) {
                IABHelperDialogFragment.Builder
                        .layout(1)
                        .message(R.string.purchase_item_not_available)
                        .cancelable(true)
                        .positive(R.string.purchase_report, () -> sendMessageToSupport())
                        .apply(this);
            }
            // 7 - товар уже куплен: завершаем незавершенные покупки и повторяем попытку
            else if (responseCode == 7) {
                // Settles leftover purchases from the cached data, then on completion reruns the
                // callback (the original purchase) and closes the dialog. Retrying after an error
                // re-enters this method with the original throwable, so this branch runs again.
                mConsumePurchasesSubscription = getConsumePurchasesObservable(false)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(purchase -> {
                            EventBus.post(new TransactionEvent(purchase));
                        }, retryThrowable -> {
                            logThrowable(retryThrowable);
                            IABHelperDialogFragment.Builder
                                    .layout(1)
                                    .message(R.string.purchase_completion_failure_fatal)
                                    .cancelable(true)
                                    .neutral(R.string.purchase_report, () -> {
                                        sendMessageToSupport();
                                    })
                                    .negative(R.string.purchase_skip, () -> {
                                        IABHelperDialogFragment.dismiss(this);
                                    })
                                    .positive(R.string.purchase_retry, () -> {
                                        resolvePurchaseFailure(throwable, callback);
                                    })
                                    .apply(this);
                        }, () -> {
                            if (callback != null) {
                                callback.run();
                            }
                            IABHelperDialogFragment.dismiss(this);
                        });
            } else {
                showFatalErrorDialog();
            }
        }
        else if (throwable instanceof HttpException) {
            showNetworkErrorDialog();
        } else {
            showFatalErrorDialog();
        }
    }

    private void showNetworkErrorDialog() {
        IABHelperDialogFragment.Builder
                .layout(1)
                .message(R.string.purchase_network_error)
                .cancelable(true)
                .positive(R.string.purchase_ok, () -> {
                    IABHelperDialogFragment.dismiss(this);
                })
                .apply(this);
    }

    private void sendMessageToSupport() {
        Routers.getMainRouter(getActivity()).openFeedback();
    }

    private void showFatalErrorDialog() {
        IABHelperDialogFragment.Builder
                .layout(1)
                .message(R.string.purchase_fatal_error)
                .cancelable(true)
                .positive(R.string.purchase_report, () -> sendMessageToSupport())
                .apply(this);
    }

    /**
     * Consumes only transactions with a consumable part, on the io scheduler; the rest pass
     * through unchanged. service and packageName are captured when the function is made.
     */
    private static Func1<IABTransaction, Observable<IABTransaction>> makeConsumeTransactionFunc(IInAppBillingService service, String packageName) {
        return transaction -> transaction.hasConsumable() ?
                BillingUtils.consumePurchase(service, packageName, transaction)
                        .subscribeOn(Schedulers.io()) :
                Observable.just(transaction);
    }

    /**
     * Returns a stateful action that applies the non-cancelable progress dialog on its first item
     * only, so one chain carrying several items shows it once.
     */
    private static Action1<IABTransaction> makeShowProgressDialogAction(Fragment fragment) {
        return new Action1<IABTransaction>() {

            private boolean mFirst = true;

            @Override
            public void call(IABTransaction transaction) {
                if (mFirst) {
                    mFirst = false;
                    IABHelperDialogFragment.Builder
                            .layout(0)
                            .message(R.string.purchase_completion)
                            .cancelable(false)
                            .apply(fragment);
                }
            }
        };
    }

    private static final String TAG_IAB_SERVICE_RETAIN_FRAGMENT = "IABServiceRetainFragment";

    /**
     * Records the package name for getPackageName, then reuses the fragment already added under
     * the tag or adds a new one. commitAllowingStateLoss permits adding after state is saved, and
     * the add is applied asynchronously.
     */
    public static IABServiceRetainFragment getInstance(FragmentActivity activity) {
        sPackageName = activity.getPackageName();
        Fragment fragment = activity.getSupportFragmentManager()
                .findFragmentByTag(TAG_IAB_SERVICE_RETAIN_FRAGMENT);
        if (!(fragment instanceof IABServiceRetainFragment)) {
            fragment = new IABServiceRetainFragment();
            activity.getSupportFragmentManager()
                    .beginTransaction()
                    .add(fragment, TAG_IAB_SERVICE_RETAIN_FRAGMENT)
                    .commitAllowingStateLoss();
        }
        return (IABServiceRetainFragment) fragment;
    }
}
