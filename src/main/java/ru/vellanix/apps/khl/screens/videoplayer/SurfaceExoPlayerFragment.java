package ru.vellanix.apps.khl.screens.videoplayer;

import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import ru.vellanix.apps.khl.player.Player;

public final class SurfaceExoPlayerFragment extends ExoPlayerFragment<SurfaceView> {

    private Player mPlayer;
    private SurfaceHolder.Callback mSurfaceCallback;

    public SurfaceExoPlayerFragment() {
    }

    @NonNull
    @Override
    protected SurfaceView createSurfaceView(@NonNull ViewGroup container) {
        return new SurfaceView(container.getContext());
    }

    /**
     * Moves the surface from the previous player to the new one; passing the same player does
     * nothing, and passing null only detaches.
     */
    @Override
    protected void setPlayer(@NonNull SurfaceView surfaceView, Player player) {
        if (mPlayer != player) {
            SurfaceHolder surfaceHolder = mSurfaceView.getHolder();
            if (mPlayer != null) {
                mPlayer.setSurface(null);
                surfaceHolder.removeCallback(mSurfaceCallback);
                mSurfaceCallback = null;
            }
            mPlayer = player;
            if (mPlayer != null) {
                surfaceHolder.addCallback(mSurfaceCallback = new PlayerSurfaceCallback(mPlayer));
                // Attaches at once, because surfaceCreated will not fire again for a surface that
                // already exists.
                mPlayer.setSurface(surfaceHolder.getSurface());
            }
        }
    }
}
