/*
 * Player fragment that renders into a SurfaceView. It creates the view and, whenever the attached
 * player changes, moves the holder's surface and callback from the old player to the new one.
 */
package ru.vellanix.apps.khl.screens.videoplayer;

import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import player.VideoPlayerControl;

public final class SurfaceExoPlayerFragment extends ExoPlayerFragment<SurfaceView> {

    private VideoPlayerControl mPlayer;
    private SurfaceHolder.Callback mSurfaceCallback;

    public SurfaceExoPlayerFragment() {
    }

    @NonNull
    @Override
    protected SurfaceView createPlayerView(@NonNull ViewGroup container) {
        return new SurfaceView(container.getContext());
    }

    /**
     * Attaching the same player again does nothing, and null just detaches. The old player's
     * surface is cleared and its callback removed before the new one is added, so only one player
     * follows the holder at a time.
     */
    @Override
    protected void attachPlayer(@NonNull SurfaceView surfaceView, VideoPlayerControl player) {
        if (mPlayer != player) {
            SurfaceHolder surfaceHolder = playerView.getHolder();
            if (mPlayer != null) {
                mPlayer.setSurface(null);
                surfaceHolder.removeCallback(mSurfaceCallback);
                mSurfaceCallback = null;
            }
            mPlayer = player;
            if (mPlayer != null) {
                surfaceHolder.addCallback(mSurfaceCallback = new SurfaceHolderCallback(mPlayer));
                // The surface is handed over right away because the holder may already have
                // created it, in which case surfaceCreated will not fire for the callback just
                // added.
                mPlayer.setSurface(surfaceHolder.getSurface());
            }
        }
    }
}
