package ru.mirerix.khl.util;

/**
 * An owned in-app product.
 */
public class Purchase {
    private final String mSku;
    private final int mPurchaseState;

    /**
     * Both values are kept as given. Nothing checks the state.
     */
    public Purchase(String sku, int purchaseState) {
        mSku = sku;
        mPurchaseState = purchaseState;
    }

    public String getSku() {
        return mSku;
    }

    public int getPurchaseState() {
        return mPurchaseState;
    }
}
