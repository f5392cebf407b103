/*
 * Defines what the logout presenter asks of its model: the customer list as a one-shot Single, a
 * customer's display name and index, streams that report refresh and logout progress, and three
 * void steps that store the logout state, clear customer data and end the session.
 */
package ru.vellanix.apps.khl.screens.auth.logout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleObserver;

import ru.vellanix.apps.khl.model.ActionStatus;
import ru.vellanix.apps.khl.model.Customer;
import ru.vellanix.apps.khl.model.DataNotification;

import rx.Observable;
import rx.Single;

/**
 * Model side of the logout screen; it extends LifecycleObserver from androidx.lifecycle.
 */
public interface AuthLogoutModelContract extends LifecycleObserver {

    @NonNull
    Single<Boolean> getCustomers();

    @NonNull
    String getCustomerName(@NonNull Customer customer);

    int getCustomerIndex(@Nullable String customerNum, @NonNull Customer customer);

    @NonNull
    Observable<DataNotification> getRefreshCompletable();

    @NonNull
    Observable<ActionStatus> getLogoutCompletable();

    void saveLogoutState();

    void clearCustomerData();

    void clearSession();
}
