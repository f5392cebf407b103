/*
 * Operations the billing presenter calls on its screen. They cover loading, progress and error
 * states, email, price and confirmation text, alerts and status, launching a payment with
 * PaymentParameters, showing plans, and closing.
 */
package ru.vellanix.apps.khl.billing;

import androidx.annotation.Nullable;

import mvp.MvpView;

import payments.ConfirmationParameters;

import ru.evtatia.sdk.kassa.payments.checkoutParameters.PaymentParameters;

public interface BillingView extends MvpView {
    /**
     * The argument may be null.
     */
    void setEmail(@Nullable String formattedText);

    void showLoading();

    void showPaymentSheet();

    void setPurchaseMode(PurchaseMode mode);

    void hideKeyboard();

    void showPriceText(String formattedPrice);

    void showSuccess();

    /**
     * The boolean flag selects restore-versus-buy wording for the confirmation.
     */
    void showConfirmation(String title, String description, boolean isRestoreBuyMode);

    void showAlert(String title, String message);

    void showStatus(ConfirmationParameters data);

    void startPayment(PaymentParameters parameters);

    void closeScreen();

    void showPlans();

    void showErrorScreen();

    void setProgressVisible(boolean visible);

    enum PurchaseMode {
        PURSCHASE,
        UNSPECIFIED,
    }
}
