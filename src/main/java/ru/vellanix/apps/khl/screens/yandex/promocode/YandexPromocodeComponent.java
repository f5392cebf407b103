/*
 * Builds the promocode screen's wiring: the static factory creates a navigator from the activity,
 * builds the presenter from the view, the navigator and the promocode taken out of the screen
 * parameters, attaches the presenter to the view, and returns a holder exposing both. The
 * constructor is private, so instances come only from the factory.
 */
package ru.vellanix.apps.khl.screens.yandex.promocode;

import androidx.fragment.app.FragmentActivity;

import navigation.Navigator;
import navigation.Routers;

final class YandexPromocodeComponent {

    public static YandexPromocodeComponent build(FragmentActivity activity, YandexPromocodeContract.View view, YandexPromocodeParameters parameters) {
        Navigator router = Routers.createNavigator(activity);
        // Only the promocode string is taken from the parameters; the presenter gets it wrapped in
        // its own arguments object.
        YandexPromocodePresenter presenter = new YandexPromocodePresenter(view, router, new YandexPromocodeArguments(parameters.getPromocode()));
        view.setPresenter(presenter);
        return new YandexPromocodeComponent(view, presenter);
    }

    private final YandexPromocodeContract.View view;
    private final YandexPromocodeContract.Presenter presenter;

    private YandexPromocodeComponent(YandexPromocodeContract.View view, YandexPromocodeContract.Presenter presenter) {
        this.view = view;
        this.presenter = presenter;
    }

    public YandexPromocodeContract.Presenter getPresenter() {
        return presenter;
    }

    public YandexPromocodeContract.View getView() {
        return view;
    }
}
