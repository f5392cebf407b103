/*
 * Wires up the audio track screen. The build method creates the item factory and builds the
 * presenter from the view, factory and parameters, then hands the presenter back to the view. It
 * keeps both so callers can fetch them later.
 */
package ru.vellanix.apps.khl.screens.audiotrack;

import android.content.Context;

import androidx.annotation.NonNull;

final class AudioTrackComponent {

    private final AudioTrackContract.View view;
    private final AudioTrackContract.Presenter presenter;

    private AudioTrackComponent(@NonNull final AudioTrackContract.View view,
                                final AudioTrackContract.Presenter presenter) {
        this.view = view;
        this.presenter = presenter;
    }

    static AudioTrackComponent build(final Context context,
                                                    @NonNull final AudioTrackContract.View view,
                                                    @NonNull final AudioTrackParameters parameters) {
        // Создание модулей и компонентов.
        final AudioTrackContract.ItemFactory itemFactory = new AudioTrackItemFactory();

        // Связывание зависимостей.
        final AudioTrackContract.Presenter presenter =
            new AudioTrackPresenter(view, itemFactory, parameters);
        // Completes the two-way link between view and presenter: the presenter receives the view
        // in its constructor, but the view only learns about its presenter here, so skipping this
        // call leaves the view without one.
        view.setPresenter(presenter);

        return new AudioTrackComponent(view, presenter);
    }

    public AudioTrackContract.Presenter getPresenter() {
        return presenter;
    }

    public AudioTrackContract.View getView() {
        return view;
    }
}
