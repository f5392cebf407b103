/*
 * Display operations the presenter drives: visibility, title, image, progress fraction, and
 * play/pause or buffering.
 */
package ru.vellanix.apps.khl.cast.minicontroller;

import mvp.MvpView;

public interface MiniControllerView extends MvpView {

    void showPlayPauseState(boolean isPlaying);

    void hide();

    void showBuffering();

    void setImageUrl(String url);

    void setTitle(String title);

    void show();

    void setProgress(float progress);
}
