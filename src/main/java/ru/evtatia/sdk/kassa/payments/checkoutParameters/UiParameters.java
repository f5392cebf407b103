/*
 * A Serializable holder of a single showLogo flag, fixed at construction.
 */
package ru.evtatia.sdk.kassa.payments.checkoutParameters;

import java.io.Serializable;

/**
 * Look of the checkout screens.
 */
public final class UiParameters implements Serializable {
    private final boolean showLogo;

    public UiParameters(boolean showLogo) {
        this.showLogo = showLogo;
    }
}
