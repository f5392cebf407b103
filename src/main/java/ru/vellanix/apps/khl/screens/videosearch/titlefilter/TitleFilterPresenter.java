package ru.vellanix.apps.khl.screens.videosearch.titlefilter;

import logging.ErrorLogger;
import pn.b_2;

/**
 * Passes text edits to the model and mirrors the model's title and Apply state on the view.
 */
final class TitleFilterPresenter implements TitleFilterPresenterContract {

    private final TitleFilterModelContract model;

    private final TitleFilterView view;

    private final b_2 mDisposables = new b_2();

    private boolean titleInitialized = false;

    private void updateTitle(final String title) {
        // Сравнение по ссылке: сброс фильтра передаёт литерал "".
        if (!titleInitialized || title == "") {
            titleInitialized = true;
            view.setTitle(title);
        }
        view.setDiscardEnabled(title != "");
    }

    @Override
    public void start() {
        mDisposables.a(model.getTitleState()
                .O0(title -> updateTitle((String) title),
                        error -> ErrorLogger.log((Throwable) error))
        );

        mDisposables.a(model.getApplyEnabledState()
                .O0(enabled -> view.setApplyEnabled((Boolean) enabled),
                        error -> ErrorLogger.log((Throwable) error))
        );
    }

    @Override
    public void stop() {
        // Subscriptions end on stop and are made again on start.
        mDisposables.b();
    }

    @Override
    public void onTitleChanged(String title) {
        model.setTitle(title);
    }

    @Override
    public void onApplyClick() {
        model.applyFilter();
        // The filter is published before closing, so the result is stored by the time the screen
        // goes away.
        view.close();
    }

    @Override
    public void onDiscardClick() {
        model.discardFilter();
    }

    public TitleFilterPresenter(final TitleFilterView view,
                                final TitleFilterModelContract model) {
        this.view = view;
        this.model = model;
    }
}
