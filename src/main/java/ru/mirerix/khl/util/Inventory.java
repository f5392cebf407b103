package ru.mirerix.khl.util;

import java.util.HashMap;
import java.util.Map;

/**
 * The user's owned in-app products, by SKU.
 */
public class Inventory {
    private final Map<String, Purchase> mPurchaseMap = new HashMap<String, Purchase>();

    public boolean hasPurchase(String sku) {
        return mPurchaseMap.containsKey(sku);
    }

    public Purchase getPurchase(String sku) {
        // Returns null for an SKU not owned, so check hasPurchase first.
        return mPurchaseMap.get(sku);
    }
}
