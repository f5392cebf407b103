/*
 * Builds the promocode screen's presenter from a navigator created for the activity, the view and
 * the arguments, then hands the presenter to the view through attachPresenter.
 */
package ru.vellanix.apps.khl.screens.yandex.promocode;

import androidx.fragment.app.FragmentActivity;

import navigation.Navigator;
import navigation.Routers;

final class YandexPromocodeModule {

    private final YandexPromocodeView view;
    private final YandexPromocodePresenterContract presenter;

    /**
     * The returned module only keeps the view and the presenter; a caller can ignore it, because
     * attachPresenter has already stored the presenter in the view.
     */
    public static YandexPromocodeModule attach(FragmentActivity activity, YandexPromocodeView view, YandexPromocodeArguments arguments) {
        Navigator router = Routers.createNavigator(activity);
        YandexPromocodePresenter presenter = new YandexPromocodePresenter(view, router, arguments);
        // Attach presenter to view
        view.attachPresenter(presenter);
        return new YandexPromocodeModule(view, presenter);
    }

    private YandexPromocodeModule(YandexPromocodeView view, YandexPromocodePresenterContract presenter) {
        this.view = view;
        this.presenter = presenter;
    }
}
