/*
 * Shows a player on a SurfaceView: setPlayer moves the holder's surface and a holder callback from
 * the old player to the new one, and null just detaches.
 */
package ru.vellanix.apps.khl.screens.player2;

import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import ru.vellanix.apps.khl.player.Player;
import ru.vellanix.apps.khl.screens.videoplayer.PlayerSurfaceCallback;

public final class SurfaceExoPlayerFragment extends ExoPlayerFragment<SurfaceView> {

    private Player mPlayer;
    private SurfaceHolder.Callback mSurfaceCallback;

    @Override
    protected SurfaceView createSurfaceView(ViewGroup parent) {
        return new SurfaceView(parent.getContext());
    }

    @Override
    protected void setPlayer(SurfaceView surfaceView, Player player) {
        // Setting the same player again does nothing, so the callback is never added twice.
        if (mPlayer != player) {

            // The holder comes from the inherited mSurfaceView field, not from the surfaceView
            // argument.
            SurfaceHolder surfaceHolder = mSurfaceView.getHolder();

            if (mPlayer != null) {
                mPlayer.setSurface(null);
                surfaceHolder.removeCallback(mSurfaceCallback);
                mSurfaceCallback = null;
            }

            mPlayer = player;
            if (mPlayer != null) {
                mSurfaceCallback = new PlayerSurfaceCallback(mPlayer);
                // The callback is registered before the holder's current surface is handed over.
                surfaceHolder.addCallback(mSurfaceCallback);
                mPlayer.setSurface(surfaceHolder.getSurface());
            }
        }
    }
}
