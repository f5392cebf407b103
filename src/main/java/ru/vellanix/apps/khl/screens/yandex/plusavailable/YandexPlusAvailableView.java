/*
 * MVP view type whose presenter is a YandexPlusAvailableContract.
 */
package ru.vellanix.apps.khl.screens.yandex.plusavailable;

import mvp.MvpView;

public interface YandexPlusAvailableView extends MvpView<YandexPlusAvailableContract> {}
