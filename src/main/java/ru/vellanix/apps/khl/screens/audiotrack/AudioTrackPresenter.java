/*
 * Turns the screen arguments into list items for the view and interprets clicks. start fills the
 * view through the item provider. onItemClick compares the clicked id with the selected one and
 * tells the result listener either to close or to take new arguments.
 */
package ru.vellanix.apps.khl.screens.audiotrack;

import java.util.List;

import ru.vellanix.apps.khl.utils.AndroidUtils;

final class AudioTrackPresenter implements AudioTrackPresenterContract {
    private final AudioTrackArguments arguments;
    private final AudioTrackView view;
    private final AudioTrackItemProvider trackProvider;

    private AudioTrackResultListener resultListener;

    AudioTrackPresenter(AudioTrackView view, AudioTrackItemProvider trackProvider, AudioTrackArguments arguments) {
        this.view = view;
        this.trackProvider = trackProvider;
        this.arguments = arguments;
    }

    @Override
    public void onItemClick(AudioTrackItem item) {
        // Choosing the track that is already selected just closes the dialog. For example, with
        // "en" selected, clicking "en" closes, while clicking "ru" reports arguments with the same
        // tracks and the id "ru".
        if (AndroidUtils.equalsNullSafe(item.id, arguments.getSelectedId())) {
            resultListener.close();
        } else {
            AudioTrackArguments newArguments = new AudioTrackArguments(arguments.getTracks(), item.id);
            resultListener.onResult(newArguments);
        }
    }

    @Override
    public void setResultListener(AudioTrackResultListener listener) {
        this.resultListener = listener;
    }

    @Override
    public void start() {
        List<AudioTrackItem> items = trackProvider.createItems(arguments.getTracks(), arguments.getSelectedId());
        // There is no previous list to diff against, so the view gets null and refreshes every
        // row.
        view.setTracks(items, null);
    }

    @Override
    public void stop() {
    }
}
