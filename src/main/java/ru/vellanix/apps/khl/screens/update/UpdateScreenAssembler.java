/*
 * Wires the update screen: builds a VersionNoticeManager from the app's ContentSource, creates a
 * presenter over the given view and navigator, attaches it to the view, and returns an object
 * holding the view and presenter.
 */
package ru.vellanix.apps.khl.screens.update;

import android.content.Context;

import app.di.AppComponent;
import app.di.AppComponent2;

import app.notice.VersionNoticeManager;

import app.content.ContentSource;

final class UpdateScreenAssembler {

    public static UpdateScreenAssembler create(Context context, UpdateScreenView view, UpdateScreenNavigator navigator) {
        AppComponent2 appComponent = AppComponent.getInstance(context);
        ContentSource contentSource = appComponent.getContentSource();

        // A new VersionNoticeManager is made for each screen rather than taken from the app
        // component.
        VersionNoticeManager updater = new VersionNoticeManager(context, contentSource);
        UpdateScreenPresenter presenter = new UpdateScreenPresenter(view, navigator, updater);
        view.setPresenter(presenter);

        return new UpdateScreenAssembler(view, presenter);
    }

    private final UpdateScreenView view;
    private final UpdateScreenContract presenter;

    private UpdateScreenAssembler(UpdateScreenView view, UpdateScreenContract presenter) {
        this.view = view;
        this.presenter = presenter;
    }
}
