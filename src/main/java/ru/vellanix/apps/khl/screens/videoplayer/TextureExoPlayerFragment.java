/*
 * Player fragment that renders into a TextureView, moving the texture's surface between players as
 * the attached player changes.
 */
package ru.vellanix.apps.khl.screens.videoplayer;

import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import player.VideoPlayerControl;

public final class TextureExoPlayerFragment extends ExoPlayerFragment<TextureView> {

    private VideoPlayerControl mPlayer;

    public TextureExoPlayerFragment() {
    }

    @NonNull
    @Override
    protected TextureView createPlayerView(@NonNull ViewGroup container) {
        return new TextureView(container.getContext());
    }

    @Override
    protected void attachPlayer(@NonNull TextureView textureView, VideoPlayerControl player) {
        // Re-attaching the same player does nothing; null only detaches the current one.
        if (mPlayer != player) {
            if (mPlayer != null) {
                // The listener is removed before the surface is cleared, so the old player gets no
                // further texture callbacks.
                playerView.setSurfaceTextureListener(null);
                mPlayer.setSurface(null);
            }
            mPlayer = player;
            if (mPlayer != null) {
                playerView.setSurfaceTextureListener(new TextureSurfaceListener(mPlayer));
                // If the texture already exists, onSurfaceTextureAvailable will not fire for the
                // new listener, so the surface is wrapped and handed over here. Otherwise the
                // listener does it later.
                if (playerView.isAvailable()) {
                    mPlayer.setSurface(new Surface(playerView.getSurfaceTexture()));
                }
            }
        }
    }

}
