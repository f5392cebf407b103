package ru.evtatia.sdk.kassa.payments.checkoutParameters;

import java.io.Serializable;

/**
 * Google Pay settings of a checkout; the defaults allow the usual card networks.
 */
public final class GooglePayParameters implements Serializable {
}
