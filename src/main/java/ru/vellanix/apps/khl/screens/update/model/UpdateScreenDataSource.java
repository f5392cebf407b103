/*
 * Source of the update screen's data, where VersionNoticeTracker.markShown records the screen as
 * shown through saveScreenShown.
 */
package ru.vellanix.apps.khl.screens.update.model;

import app.notice.VersionNoticeTracker;
import rx.Single;

public interface UpdateScreenDataSource extends VersionNoticeTracker {

    @Override
    default void markShown() {
        saveScreenShown();
    }

    Single<Boolean> shouldShowScreen();

    void saveScreenShown();
}
