/*
 * Passes the SurfaceView's surface lifecycle on to a Player. The surface is handed over when
 * created and replaced with null when destroyed, so the player stops using it once it is gone.
 */
package ru.vellanix.apps.khl.screens.videoplayer;

import android.view.SurfaceHolder;

import androidx.annotation.NonNull;

import ru.vellanix.apps.khl.player.Player;

public final class PlayerSurfaceCallback implements SurfaceHolder.Callback {
    private final Player mPlayer;

    public PlayerSurfaceCallback(Player player) {
        mPlayer = player;
    }

    @Override
    public void surfaceCreated(@NonNull SurfaceHolder surfaceHolder) {
        mPlayer.setSurface(surfaceHolder.getSurface());
    }

    /**
     * Size or format changes need no action, because the player keeps the same Surface.
     */
    @Override
    public void surfaceChanged(@NonNull SurfaceHolder surfaceHolder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(@NonNull SurfaceHolder surfaceHolder) {
        mPlayer.setSurface(null);
    }
}
