/*
 * Rendering calls the presenter makes, one per view state: collections with a refresh flag, error
 * text, empty, or progress.
 */
package ru.vellanix.apps.khl.screens.video;

import java.util.List;

public interface VideoView {

    void setPresenter(VideoPresenterContract presenter);

    void showPlaylists(final List<VideoCollectionItem> items, final boolean loading);

    void showError(final String text);

    void showEmpty();

    void showProgress();
}
