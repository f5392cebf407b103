/*
 * Wires the screen together. bind builds a navigator for the activity and creates the presenter
 * with the view and that navigator. It then hands the presenter to the view through
 * attachPresenter and returns a holder of both, so the view must exist before bind is called.
 */
package ru.vellanix.apps.khl.screens.yandex.plusavailable;

import androidx.fragment.app.FragmentActivity;

import navigation.Navigator;
import navigation.Routers;

final class YandexPlusAvailableBinder {

    private final YandexPlusAvailableView view;
    private final YandexPlusAvailableContract presenter;

    public static YandexPlusAvailableBinder bind(FragmentActivity activity, YandexPlusAvailableView view) {
        final Navigator router = Routers.createNavigator(activity);
        final YandexPlusAvailablePresenter presenter = new YandexPlusAvailablePresenter(view, router);
        view.attachPresenter(presenter);
        return new YandexPlusAvailableBinder(view, presenter);
    }

    private YandexPlusAvailableBinder(YandexPlusAvailableView view, YandexPlusAvailableContract presenter) {
        this.view = view;
        this.presenter = presenter;
    }
}
