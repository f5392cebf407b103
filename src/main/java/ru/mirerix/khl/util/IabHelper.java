package ru.mirerix.khl.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * In-app billing for paid game streams. Stand-in: Google Play's billing service is not available
 * to this build, so setup succeeds, the inventory holds no purchase (nothing is paid) and every
 * purchase ends with "billing unavailable".
 */
public class IabHelper {
    /**
     * Response codes as in Google Play billing: 0 is OK, 3 is billing unavailable.
     */
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    /**
     * The context is not kept.
     */
    public IabHelper(Context ctx) {
    }

    public void startSetup(OnIabSetupFinishedListener listener) {
        // The listener is called at once on the caller's thread, before startSetup returns.
        listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
    }

    public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
        // Not asynchronous: the listener runs before this returns, with an empty inventory, so
        // hasPurchase is false for every SKU.
        listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."),
                new Inventory());
    }

    public void launchPurchaseFlow(Activity act, String sku, int requestCode,
                                   OnIabPurchaseFinishedListener listener, String extraData) {
        // No activity is launched, and the purchase passed is always null. Callers must check
        // isFailure before using it.
        listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
                "Billing unavailable (response: 3)"), null);
    }

    /**
     * No purchase flow is started, so no activity result is billing's.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void dispose() {
    }
}
