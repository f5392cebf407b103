/*
 * Presenter whose only action closes the screen through the navigator when continue is clicked;
 * start and stop do nothing.
 */
package ru.vellanix.apps.khl.screens.yandex.plusavailable;

import navigation.Navigator;

final class YandexPlusAvailablePresenter implements YandexPlusAvailableContract.Presenter {

    private final YandexPlusAvailableView view;
    private final Navigator router;

    public YandexPlusAvailablePresenter(YandexPlusAvailableView view, Navigator router) {
        this.view = view;
        this.router = router;
    }

    @Override
    public void onContinueClick() {
        router.close();
    }

    @Override
    public void start() {}

    @Override
    public void stop() {}
}
