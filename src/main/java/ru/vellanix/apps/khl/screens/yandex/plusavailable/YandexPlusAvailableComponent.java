/*
 * Builds one screen's wiring: the static factory creates a navigator from the activity, constructs
 * the presenter from the view and that navigator, attaches the presenter back to the view, and
 * wraps both in a holder that only exposes them through getters. The constructor is private, so
 * the factory is the only way to get an instance.
 */
package ru.vellanix.apps.khl.screens.yandex.plusavailable;

import androidx.fragment.app.FragmentActivity;

import navigation.Navigator;
import navigation.Routers;

final class YandexPlusAvailableComponent {

    public static YandexPlusAvailableComponent build(FragmentActivity activity, YandexPlusAvailableContract.View view) {
        Navigator router = Routers.createNavigator(activity);
        YandexPlusAvailablePresenter presenter = new YandexPlusAvailablePresenter(view, router);
        // The view receives its presenter before the component is returned, so the pair is fully
        // linked by the time the caller gets it.
        view.setPresenter(presenter);
        return new YandexPlusAvailableComponent(view, presenter);
    }

    private final YandexPlusAvailableContract.View view;
    private final YandexPlusAvailableContract.Presenter presenter;

    private YandexPlusAvailableComponent(YandexPlusAvailableContract.View view, YandexPlusAvailableContract.Presenter presenter) {
        this.view = view;
        this.presenter = presenter;
    }

    public YandexPlusAvailableContract.Presenter getPresenter() {
        return presenter;
    }

    public YandexPlusAvailableContract.View getView() {
        return view;
    }
}
