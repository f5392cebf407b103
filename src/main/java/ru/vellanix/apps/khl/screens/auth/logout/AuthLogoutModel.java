package ru.vellanix.apps.khl.screens.auth.logout;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.concurrent.atomic.AtomicBoolean;

import hi.LogoutAction;

import mm.DataLoader;
import mm.DisposableBag;
import mm.SchedulerProvider;

import ru.vellanix.apps.khl.api.KhlApi;
import ru.vellanix.apps.khl.helpers.deviceid.DeviceIdHelper;
import ru.vellanix.apps.khl.model.CommonData;
import ru.vellanix.apps.khl.model.Customer;
import ru.vellanix.apps.khl.model.DataNotification;
import ru.vellanix.apps.khl.screens.auth.AuthEvent;
import ru.vellanix.apps.khl.utils.EventBus;

import th.CustomerIndexes;

import app.content.ContentSource;

/**
 * Holds the screen's data and the logout action. After logout starts, updates from the data source
 * are dropped so the screen does not redraw stale account data.
 */
final class AuthLogoutModel implements AuthLogoutModelContract {

    private final DisposableBag subscriptions;

    private final ContentSource dataSource;
    private final DeviceIdHelper deviceIdHelper;
    private final KhlApi api;

    private final ec.a_2<DataNotification> notificationSubject;
    private final DataLoader dataLoader;
    private final LogoutAction logoutAction;

    private final AtomicBoolean loggingOut;

    public AuthLogoutModel(DeviceIdHelper deviceIdHelper, ContentSource dataSource, KhlApi api) {
        this.subscriptions = new DisposableBag();
        // The subject starts with an empty notification, so subscribers always get a value at
        // once.
        this.notificationSubject = ec.a_2.r1(DataNotification.empty());
        // DataLoader triggers refreshIfNeeded on load and subscriptions.clear on release.
        this.dataLoader = new DataLoader(this::refreshIfNeeded, subscriptions::clear);
        this.loggingOut = new AtomicBoolean(false);
        this.deviceIdHelper = deviceIdHelper;
        this.dataSource = dataSource;
        this.api = api;

        final ym.a_2 action = createLogoutRequest();
        this.logoutAction = new LogoutAction(action);
    }

    // ====================================================================
    // Ядро
    // ====================================================================

    private ym.a_2 createLogoutRequest() {

        // Logout sequence: loggingOut is set first, then the source is reloaded and one value is
        // taken, and then the logout event is posted on the main thread.
        return api.getLoadedData()
                .l(this::markLoggingOut)
                .F(mn.a_2.d())
                .c(dataSource
                        .load(true)
                        .W0(1)
                        .i1())
                .v(SchedulerProvider.mainThread())
                .l(this::postAuthEventOnMain);
    }

    private void markLoggingOut() {
        loggingOut.set(true);
    }

    // ====================================================================
    // Public
    // ====================================================================

    @Override
    public ym.j_2 getCustomers() {

        return ym.j_2.n(this::isDeviceIdReady)
                .A(SchedulerProvider.mainThread());
    }

    @Override
    public String getCustomerName(Customer customer) {

        // Full name from first and last name, skipping whichever is empty. With only "Ivan", the
        // result is "Ivan"; with both, it is "Ivan Petrov".
        return (TextUtils.isEmpty(customer.getName())
                ? customer.getLastName()
                : (TextUtils.isEmpty(customer.getLastName()))
                ? customer.getName() : customer.getName() + " " + customer.getLastName());
    }

    @Override
    public ym.f_2 getLogoutCompletable() {
        return logoutAction.status();
    }

    @Override
    public int getCustomerIndex(String countryCode, Customer customer) {
        // Any country code other than "RU", including null, gives 2, meaning there is nothing to
        // bind.
        return !"RU".equals(countryCode) ? 2 : CustomerIndexes.getIndex(customer);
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
        // Uses the current looper's Handler. The event is posted after the current call returns,
        // not inline.
        new Handler(Looper.myLooper()).post(AuthLogoutModel::postAuthEvent);
    }

    private Boolean isNotLoggingOut(CommonData given) {
        return !loggingOut.get();
    }

    private void subscribeToUpdates() {

        final ym.n_2 disposable = dataSource.load(false)
                .Z0(this::isNotLoggingOut)
                .O0(this::postData, this::postError);

        subscriptions.add(disposable);
    }

    private void postData(CommonData next) {
        notificationSubject.d(DataNotification.data(next));
    }

    private void postError(Throwable e) {
        notificationSubject.d(DataNotification.error(e));
    }

    private void refreshIfNeeded() {

        final DataNotification existing = notificationSubject.t1();
        // Type 1 is the state that already holds an error. In that case the subscription is not
        // renewed; clearCustomerData resets it first.
        if (existing.getType() == 1) {
            return;
        }

        subscribeToUpdates();
    }

    @Override
    public ym.f_2 getRefreshCompletable() {
        return notificationSubject.p(dataLoader.transformer());
    }

    @Override
    public void clearCustomerData() {

        // An error state is replaced by an empty one, so the next load counts as fresh.
        if (notificationSubject.t1().getType() == 1) {
            notificationSubject.d(DataNotification.empty());
        }

        if (notificationSubject.u1()) {
            subscribeToUpdates();
        }
    }

    @Override
    public void saveLogoutState() {
        logoutAction.execute();
    }

    private Boolean isDeviceIdReady() {
        return deviceIdHelper.hasDeviceId();
    }
}
