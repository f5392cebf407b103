// Stand-in for the Play Store's legacy in-app billing AIDL interface
// com.android.vending.billing.IInAppBillingService (its .aidl is not in the tree and no registry
// serves it). Nothing is bought: Stub.asInterface hands out a local service that owns no purchases
// unless a test adds one with Stub.addOwnedPurchase, offers no buy intent and consumes nothing else.
package com.android.vending.billing;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.ArrayList;

public interface IInAppBillingService extends IInterface {

    int isBillingSupported(int apiVersion, String packageName, String type) throws RemoteException;

    Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload)
            throws RemoteException;

    Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken)
            throws RemoteException;

    int consumePurchase(int apiVersion, String packageName, String purchaseToken) throws RemoteException;

    abstract class Stub extends Binder implements IInAppBillingService {

        private static final int RESULT_OK = 0;
        private static final int RESULT_ITEM_UNAVAILABLE = 4;
        private static final int RESULT_ITEM_NOT_OWNED = 8;

        private static final ArrayList<String[]> sOwned = new ArrayList<>();

        /**
         * Any non-null binder gives a new local service that shares the static purchase list,
         * where the generated AIDL stub sends each call on to the Play Store through a proxy.
         */
        public static IInAppBillingService asInterface(IBinder binder) {
            return binder == null ? null : new Stub() {
            };
        }

        /** Lets a test's own call make a purchase owned: {type, purchaseData, signature, purchaseToken}. */
        public static void addOwnedPurchase(String type, String purchaseData, String signature, String purchaseToken) {
            synchronized (sOwned) {
                sOwned.add(new String[]{type, purchaseData, signature, purchaseToken});
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public int isBillingSupported(int apiVersion, String packageName, String type) {
            return RESULT_OK;
        }

        @Override
        public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
            Bundle result = new Bundle();
            // This stub always returns code 4 with no BUY_INTENT entry, where the Play Store
            // returns a purchase intent for an item that is available.
            result.putInt("RESPONSE_CODE", RESULT_ITEM_UNAVAILABLE);
            return result;
        }

        @Override
        public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
            ArrayList<String> items = new ArrayList<>();
            ArrayList<String> data = new ArrayList<>();
            ArrayList<String> signatures = new ArrayList<>();
            synchronized (sOwned) {
                for (String[] purchase : sOwned) {
                    // Only the type filters purchases: apiVersion, packageName and
                    // continuationToken are ignored here, while the Play Store uses them for its
                    // checks and paging.
                    if (purchase[0].equals(type)) {
                        items.add(purchase[3]);
                        data.add(purchase[1]);
                        signatures.add(purchase[2]);
                    }
                }
            }
            Bundle result = new Bundle();
            result.putInt("RESPONSE_CODE", RESULT_OK);
            result.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", items);
            result.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
            result.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
            return result;
        }

        @Override
        public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
            synchronized (sOwned) {
                for (int i = 0; i < sOwned.size(); i++) {
                    if (sOwned.get(i)[3].equals(purchaseToken)) {
                        sOwned.remove(i);
                        return RESULT_OK;
                    }
                }
            }
            return RESULT_ITEM_NOT_OWNED;
        }
    }
}
