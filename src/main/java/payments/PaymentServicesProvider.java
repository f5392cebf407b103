package payments;

import com.android.billingclient.api.SkuDetails;

import java.util.List;

import ru.vellanix.apps.khl.billing.BillingController;
import ru.vellanix.apps.khl.utils.Lists;

import rx.Single;

/**
 * Tells whether the store prices in roubles, as DeviceOwnerHelper does for BillingProvider. The
 * SKU details given by the caller are used when present; otherwise one known SKU is queried, and a
 * billing error counts as roubles.
 */
public final class PaymentServicesProvider {
    /**
     * Asked for only when the caller gives no SKU details; its price currency stands for the whole
     * store.
     */
    private static final String SKU_ID = "khl_one_game";
    private static final String RUB_CURRENCY_CODE = "RUB";

    private final BillingController billingController;

    public PaymentServicesProvider(BillingController billingController) {
        this.billingController = billingController;
    }

    public Single<Boolean> checkAvailability(List<SkuDetails> skuDetails) {
        // Null and an empty list both fall through to the billing query.
        if (skuDetails != null && !skuDetails.isEmpty()) {
            // Answers at once without touching billing, so no fragment is needed on this path.
            return Single.just(isRubCurrency(skuDetails));
        }

        // Deferred: the billing fragment may not be created yet when the caller builds the stream.
        return Single.defer(() -> billingController.queryProducts(Lists.from(SKU_ID)))
                .map(it -> isRubCurrency(it))
                .onErrorReturn(throwable -> true);
    }

    /**
     * Only the first entry's currency is checked; an empty list counts as not roubles.
     */
    private static boolean isRubCurrency(List<SkuDetails> skuDetails) {
        return !skuDetails.isEmpty() && RUB_CURRENCY_CODE.equals(skuDetails.get(0).getPriceCurrencyCode());
    }
}
