/*
 * Plays video onto a SurfaceView. attachPlayer swaps players: it clears the old player's surface
 * and holder callback, then installs a SurfaceHolderCallback and the holder's current surface for
 * the new one. Passing null only detaches, and reattaching the same player does nothing.
 */
package ru.vellanix.apps.khl.screens.videoplayer;

import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import player.VideoPlayerControl;

public final class SurfaceVideoFragment extends ExoPlayerFragment<SurfaceView> {
    private VideoPlayerControl player;
    private SurfaceHolder.Callback surfaceCallback;

    @Override
    protected SurfaceView createPlayerView(ViewGroup parent) {
        return new SurfaceView(parent.getContext());
    }

    @Override
    protected void attachPlayer(SurfaceView surfaceView, VideoPlayerControl player) {
        if (this.player != player) {
            // The holder comes from the inherited playerView field, not from the surfaceView
            // argument.
            SurfaceHolder holder = ((SurfaceView) playerView).getHolder();

            if (this.player != null) {
                this.player.setSurface(null);
                holder.removeCallback(surfaceCallback);
                surfaceCallback = null;
            }

            this.player = player;

            if (this.player != null) {
                surfaceCallback = new SurfaceHolderCallback(player);
                holder.addCallback(surfaceCallback);
                this.player.setSurface(holder.getSurface());
            }
        }
    }
}
