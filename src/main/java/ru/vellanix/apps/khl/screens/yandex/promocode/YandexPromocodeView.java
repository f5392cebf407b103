/*
 * View side of the promocode screen, which only needs to display the promocode.
 */
package ru.vellanix.apps.khl.screens.yandex.promocode;

import mvp.MvpView;

public interface YandexPromocodeView extends MvpView {
    void showPromocode(String promocode);
}
