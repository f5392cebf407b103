package ru.vellanix.apps.khl.screens.update.model;

import rx.Single;

/**
 * Decides whether the update screen is due and records that it was shown.
 */
public interface UpdateScreenDataSource {
    Single<Boolean> shouldShowScreen();

    void saveScreenShown();
}
