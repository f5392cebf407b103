/*
 * Connects the title filter view to its model. While started, it holds two subscriptions, one to
 * the title and one to the apply flag, collected in a CompositeSubscription that stop clears. User
 * events are forwarded to the model, and Apply also closes the screen.
 */
package ru.vellanix.apps.khl.screens.videosearch.titlefilter;

import rx.android.ErrorLogger;
import rx.subscriptions.CompositeSubscription;

final class TitleFilterPresenter implements TitleFilterPresenterContract {

    private final TitleFilterModelContract model;

    private final TitleFilterView view;

    private final CompositeSubscription mDisposables = new CompositeSubscription();

    private boolean titleInitialized = false;

    /**
     * The first title received fills the field. Later titles come from the user's typing and are
     * not written back, so the text and cursor stay as the user left them. The exception is the
     * reset value sent by discardFilter, which empties the field. Discard is hidden for that reset
     * value.
     */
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
        mDisposables.add(model.getTitleState()
                .subscribe(title -> updateTitle((String) title),
                        error -> ErrorLogger.onError((Throwable) error))
        );

        mDisposables.add(model.getApplyEnabledState()
                .subscribe(enabled -> view.setApplyEnabled((Boolean) enabled),
                        error -> ErrorLogger.onError((Throwable) error))
        );
    }

    @Override
    public void stop() {
        // clear unsubscribes both subscriptions but leaves the composite usable, so the next start
        // can add new ones.
        mDisposables.clear();
    }

    @Override
    public void onTitleChanged(String title) {
        model.setTitle(title);
    }

    @Override
    public void onApplyClick() {
        // The title is published before the view closes, so bridge subscribers receive it as this
        // screen leaves.
        model.applyFilter();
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
