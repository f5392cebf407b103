/*
 * Display calls the video search presenter makes: the video list, a progress indicator and the
 * empty state.
 */
package ru.vellanix.apps.khl.screens.videosearch;

import mvp.MvpView;

import java.util.List;

public interface VideoSearchView extends MvpView {

    void showVideos(List<?> videos);

    void showProgress(boolean visible);

    void showEmptyState(boolean visible);
}
