/*
 * Connects a TextureView's SurfaceTexture to a Player. It wraps the texture in a new Surface when
 * the texture becomes available and clears the player's surface with null when the texture is
 * destroyed.
 */
package ru.vellanix.apps.khl.screens.videoplayer;

import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;

import ru.vellanix.apps.khl.player.Player;

public final class PlayerSurfaceTextureListener implements TextureView.SurfaceTextureListener {
    private final Player mPlayer;

    public PlayerSurfaceTextureListener(Player player) {
        mPlayer = player;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        // Each time the texture becomes available, a new Surface wrapper is created and handed to
        // the player.
        mPlayer.setSurface(new Surface(surfaceTexture));
    }

    /**
     * Size changes and per-frame updates need no handling; the same surface stays attached.
     */
    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        mPlayer.setSurface(null);
        // Returning true tells TextureView to release the SurfaceTexture itself after this
        // callback.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }
}
