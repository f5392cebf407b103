/*
 * Guesses whether the user is in Russia from the currency of a billing product's price, where RUB
 * means yes. Product details that are passed in are used directly. Otherwise the one fixed product
 * is fetched from the billing provider.
 */
package ru.vellanix.apps.khl.helpers.DeviceOwner;

import com.android.billingclient.api.SkuDetails;

import java.util.List;

import ru.vellanix.apps.khl.billing.BillingProvider;
import ru.vellanix.apps.khl.utils.Lists;

import rx.Single;

public final class DeviceOwnerHelper {

    private static final String SKU_ID = "khl_one_game";
    private static final String RUB_CURRENCY_CODE = "RUB";

    private static final boolean IS_RUSSIAN_PERSON_BY_DEFAULT = true;

    private final BillingProvider mBillingProvider;

    public DeviceOwnerHelper(BillingProvider billingProvider) {
        mBillingProvider = billingProvider;
    }

    public Single<Boolean> isRussianPerson(List<SkuDetails> skuDetails) {
        if (skuDetails != null && !skuDetails.isEmpty()) {
            return Single.just(isRubCurrency(skuDetails));
        }

        return mBillingProvider.getSkuDetails(Lists.from(SKU_ID))
                .map(this::isRubCurrency)
                .onErrorReturn(throwable -> IS_RUSSIAN_PERSON_BY_DEFAULT);
    }

    private boolean isRubCurrency(List<SkuDetails> skuDetails) {
        // An empty result counts as not Russian, while a failed fetch counts as Russian. Only the
        // first entry's currency is checked.
        if (skuDetails.isEmpty()) return false;
        return RUB_CURRENCY_CODE.equals(skuDetails.get(0).getPriceCurrencyCode());
    }
}
