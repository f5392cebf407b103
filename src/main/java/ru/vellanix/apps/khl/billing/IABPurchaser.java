/*
 * Starts buying a product, optionally tied to an event id that may be null.
 */
package ru.vellanix.apps.khl.billing;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import ru.vellanix.apps.khl.model.Product;

public interface IABPurchaser {
    void purchase(@NonNull Product product, @Nullable Integer eventId);
}
