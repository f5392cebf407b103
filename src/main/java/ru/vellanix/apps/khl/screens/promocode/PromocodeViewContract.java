/*
 * View contract for the promo code form: enabling input and the OK button, and showing or hiding
 * an error message.
 */
package ru.vellanix.apps.khl.screens.promocode;

import mvp.MvpView;

public interface PromocodeViewContract extends MvpView {
    void setInputEnabled(boolean enabled);

    void setOkEnabled(boolean enabled);

    void showError(final String message);

    void hideError();
}
