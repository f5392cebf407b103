/*
 * Wires the audio track screen by building an item factory and a presenter from the given view and
 * parameters, then giving that presenter back to the view.
 */
package ru.vellanix.apps.khl.screens.audiotrack;

import android.content.Context;

final class AudioTrackModule {

  private AudioTrackModule() {
    throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
  }

  static void init(Context context, AudioTrackContract.View view, AudioTrackParameters parameters) {
    AudioTrackItemFactory itemFactory = new AudioTrackItemFactory();
    AudioTrackContract.Presenter presenter = new AudioTrackPresenter(view, itemFactory, parameters);
    view.setPresenter(presenter);
  }
}
