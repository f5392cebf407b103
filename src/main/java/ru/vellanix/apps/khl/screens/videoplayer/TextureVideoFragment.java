/*
 * Plays video onto a TextureView. attachPlayer detaches the previous player by clearing its
 * texture listener and surface, then installs a TextureSurfaceListener for the new player. If the
 * texture already exists, it also hands the player a new Surface wrapping it. Passing null only
 * detaches, and the same player is a no-op.
 */
package ru.vellanix.apps.khl.screens.videoplayer;

import android.annotation.TargetApi;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;

import player.VideoPlayerControl;

@TargetApi(24)
public final class TextureVideoFragment extends ExoPlayerFragment<TextureView> {

    private VideoPlayerControl player;

    @Override
    protected TextureView createPlayerView(ViewGroup parent) {
        return new TextureView(parent.getContext());
    }

    @Override
    protected void attachPlayer(TextureView view, VideoPlayerControl player) {
        if (this.player != player) {

            if (this.player != null) {
                ((TextureView) playerView).setSurfaceTextureListener(null);
                this.player.setSurface(null);
            }

            this.player = player;

            if (this.player != null) {
                ((TextureView) playerView).setSurfaceTextureListener(new TextureSurfaceListener(player));

                // isAvailable is false until the SurfaceTexture exists, and getSurfaceTexture
                // would return null before then.
                if (((TextureView) playerView).isAvailable()) {
                    this.player.setSurface(new Surface(((TextureView) playerView).getSurfaceTexture()));
                }
            }
        }
    }
}
