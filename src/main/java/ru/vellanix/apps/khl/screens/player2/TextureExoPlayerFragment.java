/*
 * Shows a player on a TextureView: setPlayer moves the texture listener and surface from the old
 * player to the new one, and null just detaches.
 */
package ru.vellanix.apps.khl.screens.player2;

import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;

import ru.vellanix.apps.khl.player.Player;
import ru.vellanix.apps.khl.screens.videoplayer.PlayerSurfaceTextureListener;

public final class TextureExoPlayerFragment extends ExoPlayerFragment<TextureView> {

    private Player mPlayer;

    @Override
    protected TextureView createSurfaceView(ViewGroup parent) {
        return new TextureView(parent.getContext());
    }

    @Override
    protected void setPlayer(TextureView surfaceView, Player mPlayer) {
        // The parameter shadows the field, so this.mPlayer is the old player until it is
        // reassigned.
        if (this.mPlayer != mPlayer) {

            if (this.mPlayer != null) {
                mSurfaceView.setSurfaceTextureListener(null);
                this.mPlayer.setSurface(null);
            }

            this.mPlayer = mPlayer;
            if (this.mPlayer != null) {
                mSurfaceView.setSurfaceTextureListener(new PlayerSurfaceTextureListener(this.mPlayer));
                // A SurfaceTexture exists only once the view is available; until then no surface
                // is set here and it is left to the listener registered above.
                if (mSurfaceView.isAvailable()) {
                    this.mPlayer.setSurface(new Surface(mSurfaceView.getSurfaceTexture()));
                }
            }
        }
    }
}
