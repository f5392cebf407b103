/*
 * Gives the bound billing service, which may be null, and the package name that billing calls
 * need.
 */
package ru.vellanix.apps.khl.billing;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.android.vending.billing.IInAppBillingService;

public interface IABServiceConnectionProvider {
    @Nullable IInAppBillingService getService();
    @NonNull String getPackageName();
}
