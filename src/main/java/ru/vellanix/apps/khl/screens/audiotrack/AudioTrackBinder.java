/*
 * Builds the presenter for an AudioTrackView from the screen arguments and a
 * DefaultAudioTrackItemProvider, then attaches it to the view, which casts and stores it. The
 * returned binder only holds the view and presenter pair.
 */
package ru.vellanix.apps.khl.screens.audiotrack;

import android.content.Context;

final class AudioTrackBinder {
    private final AudioTrackView view;
    private final AudioTrackPresenterContract presenter;

    private AudioTrackBinder(AudioTrackView view, AudioTrackPresenterContract presenter) {
        this.view = view;
        this.presenter = presenter;
    }

    static AudioTrackBinder bind(Context context, AudioTrackView view, AudioTrackArguments args) {
        AudioTrackItemProvider provider = new DefaultAudioTrackItemProvider();
        final AudioTrackPresenterContract presenter = new AudioTrackPresenter(view, provider, args);
        view.attachPresenter(presenter);
        return new AudioTrackBinder(view, presenter);
    }
}
