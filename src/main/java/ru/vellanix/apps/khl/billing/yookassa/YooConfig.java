/*
 * Holds the app key and shop id that YookassaBilling puts into every PaymentParameters; the class
 * cannot be created.
 */
package ru.vellanix.apps.khl.billing.yookassa;

import ru.vellanix.apps.khl.utils.Impossibru;

public final class YooConfig {
    static final String APP_KEY = "YOUR_APP_KEY";
    static final String SHOP_ID = "YOUR_SHOP_ID";

    private YooConfig() {
        // Throws even when the constructor is called by reflection.
        throw new Impossibru();
    }
}
