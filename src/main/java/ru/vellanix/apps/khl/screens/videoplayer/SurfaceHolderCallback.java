/*
 * Ties a SurfaceView's surface lifecycle to the player. The surface is handed to the player when
 * it is created and replaced with null when it is destroyed, so the player does not keep a
 * destroyed surface.
 */
package ru.vellanix.apps.khl.screens.videoplayer;

import android.view.SurfaceHolder;

import player.VideoPlayerControl;

final class SurfaceHolderCallback implements SurfaceHolder.Callback {

    private final VideoPlayerControl target;

    public SurfaceHolderCallback(VideoPlayerControl target) {
        this.target = target;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        target.setSurface(holder.getSurface());
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        target.setSurface(null);
    }

}
