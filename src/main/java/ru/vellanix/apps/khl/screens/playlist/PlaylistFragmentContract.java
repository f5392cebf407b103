package ru.vellanix.apps.khl.screens.playlist;

import java.util.List;

import mvp.MvpView;

/**
 * View side of the playlist screens, driven by BasePlaylistPresenter subclasses.
 */
public interface PlaylistFragmentContract extends MvpView {

    void showLoading();

    void showPlaylistItems(List items, boolean refreshSupported);

    void showTitle(String title);

    void showSubtitle(String subtitle);

    void showError();
}
