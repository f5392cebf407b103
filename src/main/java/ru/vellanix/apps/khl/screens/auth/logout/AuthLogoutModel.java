/*
 * Supplies the logout screen's data and runs its logout request. Customer data from ContentSource
 * is pushed into a BehaviorRelay of DataNotification. That relay starts empty and is fed by a
 * single update subscription held in a DisposableBag. The logout Completable runs through
 * SimpleActionModel, which exposes its status. When the API call completes, loggingOut is set,
 * which ends the update stream. A reload and then a logout AuthEvent on the main thread follow.
 * Helpers derive the display name and the binding variant from a customer.
 */
package ru.vellanix.apps.khl.screens.auth.logout;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.concurrent.atomic.AtomicBoolean;

import ru.vellanix.apps.khl.model.simpleactionmodel.SimpleActionModel;

import rx.android.SchedulerTransformers;
import rx.android.DisposableBag;
import rx.android.ReferenceCountedTransformer;

import ru.vellanix.apps.khl.api.KhlApi;
import ru.vellanix.apps.khl.helpers.deviceid.DeviceIdHelper;
import ru.vellanix.apps.khl.model.CommonData;
import ru.vellanix.apps.khl.model.Customer;
import ru.vellanix.apps.khl.model.DataNotification;
import ru.vellanix.apps.khl.screens.auth.AuthEvent;
import ru.vellanix.apps.khl.utils.EventBus;

import ru.vellanix.apps.khl.helpers.accountbinding.AccountBindingHelper;

import app.content.ContentSource;
import rx.schedulers.Schedulers;
import rx.Subscription;
import rx.Single;
import rx.Observable;
import rx.Completable;
import com.jakewharton.rxrelay.BehaviorRelay;

final class AuthLogoutModel implements AuthLogoutModelContract {

    private final DisposableBag subscriptions;

    private final ContentSource dataSource;
    private final DeviceIdHelper deviceIdHelper;
    private final KhlApi api;

    private final BehaviorRelay<DataNotification> notificationSubject;
    private final ReferenceCountedTransformer dataLoader;
    private final SimpleActionModel logoutAction;

    /**
     * Set only by markLoggingOut and never reset in this class. Once true, subscribeToUpdates'
     * takeWhile completes the update stream on its next item.
     */
    private final AtomicBoolean loggingOut;

    public AuthLogoutModel(DeviceIdHelper deviceIdHelper, ContentSource dataSource, KhlApi api) {
        this.subscriptions = new DisposableBag();
        // Starts as an empty notification, so the presenter's first render shows the loading
        // state.
        this.notificationSubject = BehaviorRelay.create(DataNotification.empty());
        // Wraps the relay in getRefreshCompletable. refreshIfNeeded and subscriptions::cancel are
        // its two callbacks.
        this.dataLoader = new ReferenceCountedTransformer(this::refreshIfNeeded, subscriptions::cancel);
        this.loggingOut = new AtomicBoolean(false);
        this.deviceIdHelper = deviceIdHelper;
        this.dataSource = dataSource;
        this.api = api;

        // The logout Completable is built once, and the action model holds it for each
        // startAction.
        final Completable action = createLogoutRequest();
        this.logoutAction = new SimpleActionModel(action);
    }

    // ====================================================================
    // Ядро
    // ====================================================================

    private Completable createLogoutRequest() {

        // The API call runs on the io scheduler and marks loggingOut when it completes. Then one
        // forced load from dataSource runs, completing after its first item. The rest switches to
        // the main scheduler and finally posts the logout event.
        return api.getLoadedData()
                .doOnCompleted(this::markLoggingOut)
                .subscribeOn(Schedulers.io())
                .andThen(dataSource
                        .load(true)
                        .take(1)
                        .toCompletable())
                .observeOn(SchedulerTransformers.mainScheduler())
                .doOnCompleted(this::postAuthEventOnMain);
    }

    private void markLoggingOut() {
        loggingOut.set(true);
    }

    // ====================================================================
    // Public
    // ====================================================================

    @Override
    public Single getCustomers() {

        // Emits whether a device ID is already available, checked on the main scheduler.
        return Single.fromCallable(this::isDeviceIdReady)
                .subscribeOn(SchedulerTransformers.mainScheduler());
    }

    @Override
    public String getCustomerName(Customer customer) {

        // Joins first and last name with a space. For example, name "Ann" with last name "Lee"
        // gives "Ann Lee". An empty last name gives "Ann", and an empty name returns the last name
        // as it is.
        return (TextUtils.isEmpty(customer.getName())
                ? customer.getLastName()
                : (TextUtils.isEmpty(customer.getLastName()))
                ? customer.getName() : customer.getName() + " " + customer.getLastName());
    }

    @Override
    public Observable getLogoutCompletable() {
        return logoutAction.actionStatus();
    }

    @Override
    public int getCustomerIndex(String countryCode, Customer customer) {
        // Any country other than "RU", including null, gives 2, meaning nothing to bind. Only for
        // "RU" is the variant asked of AccountBindingHelper.
        return !"RU".equals(countryCode) ? 2 : AccountBindingHelper.proposedBindingVariant(customer);
    }

    @Override
    public void clearSession() {
        logoutAction.reset();
    }

    // ====================================================================
    // Внутренние
    // ====================================================================

    private static void postAuthEvent() {
        EventBus.post(AuthEvent.logout());
    }

    private void postAuthEventOnMain() {
        // myLooper is the main looper here, because of the observeOn just before. Posting delays
        // the event until the current completion callbacks have returned.
        new Handler(Looper.myLooper()).post(AuthLogoutModel::postAuthEvent);
    }

    private Boolean isNotLoggingOut(CommonData given) {
        return !loggingOut.get();
    }

    private void subscribeToUpdates() {

        // The non-forced load stays subscribed and forwards each CommonData until loggingOut turns
        // true.
        final Subscription disposable = dataSource.load(false)
                .takeWhile(this::isNotLoggingOut)
                .subscribe(this::postData, this::postError);

        // replace drops the previous update subscription, so at most one feeds the relay.
        subscriptions.replace(disposable);
    }

    private void postData(CommonData next) {
        notificationSubject.call(DataNotification.data(next));
    }

    private void postError(Throwable e) {
        notificationSubject.call(DataNotification.error(e));
    }

    private void refreshIfNeeded() {

        final DataNotification existing = notificationSubject.getValue();
        // A state that already holds an error does not renew the subscription; clearCustomerData
        // resets it first.
        if (existing.getType() == DataNotification.TYPE_ERROR) {
            return;
        }

        subscribeToUpdates();
    }

    @Override
    public Observable getRefreshCompletable() {
        return notificationSubject.compose(dataLoader.asTransformer());
    }

    @Override
    public void clearCustomerData() {

        // An error state is reset to empty first, so refreshIfNeeded and the view no longer see an
        // error.
        if (notificationSubject.getValue().getType() == DataNotification.TYPE_ERROR) {
            notificationSubject.call(DataNotification.empty());
        }

        // The stream is restarted only while someone observes the relay; otherwise the next
        // subscriber's refreshIfNeeded starts it.
        if (notificationSubject.hasObservers()) {
            subscribeToUpdates();
        }
    }

    @Override
    public void saveLogoutState() {
        logoutAction.startAction();
    }

    private Boolean isDeviceIdReady() {
        return deviceIdHelper.hasDeviceId();
    }
}
