package ru.vellanix.apps.khl.screens.videoplayer;

import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import ru.vellanix.apps.khl.player.Player;

public final class TextureExoPlayerFragment extends ExoPlayerFragment<TextureView> {

    private Player mPlayer;

    public TextureExoPlayerFragment() {
    }

    @NonNull
    @Override
    protected TextureView createSurfaceView(@NonNull ViewGroup container) {
        return new TextureView(container.getContext());
    }

    /**
     * Detaches the old player and its listener before the new player is bound; passing the same
     * player does nothing.
     */
    @Override
    protected void setPlayer(@NonNull TextureView textureView, Player player) {
        if (mPlayer != player) {
            if (mPlayer != null) {
                mSurfaceView.setSurfaceTextureListener(null);
                mPlayer.setSurface(null);
            }
            mPlayer = player;
            if (mPlayer != null) {
                mSurfaceView.setSurfaceTextureListener(new PlayerSurfaceTextureListener(mPlayer));
                // If the texture already exists the listener will not be told it became available,
                // so the surface is set here directly.
                if (mSurfaceView.isAvailable()) {
                    mPlayer.setSurface(new Surface(mSurfaceView.getSurfaceTexture()));
                }
            }
        }
    }

}
