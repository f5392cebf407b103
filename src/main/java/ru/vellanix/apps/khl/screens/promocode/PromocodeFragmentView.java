/*
 * Navigation callback the promo code presenter calls to close the screen once redemption succeeds.
 */
package ru.vellanix.apps.khl.screens.promocode;

public interface PromocodeFragmentView {
    void closeScreen();
}
