/*
 * Forwards update-screen actions: close and update go to the navigator, and a check marks the
 * notice as shown on the tracker; start and stop do nothing.
 */
package ru.vellanix.apps.khl.screens.update;

import app.notice.VersionNoticeTracker;

final class UpdateScreenPresenter implements UpdateScreenContract.Presenter {

    private final UpdateScreenView view;
    private final UpdateScreenNavigator navigator;

    private final VersionNoticeTracker updater;

    UpdateScreenPresenter(UpdateScreenView view, UpdateScreenNavigator navigator, VersionNoticeTracker updater) {
        this.view = view;
        this.navigator = navigator;
        this.updater = updater;
        // Registering with the view in the constructor lets the view reach the presenter as soon
        // as the presenter exists.
        view.setPresenter(this);
    }

    @Override
    public void onCloseRequested() {
        this.navigator.close();
    }

    @Override
    public void onUpdateRequested() {
        this.navigator.openStore();
    }

    @Override
    public void onCheckUpdate() {
        this.updater.markShown();
    }

    @Override
    public void start() {
    }

    @Override
    public void stop() {
    }
}
