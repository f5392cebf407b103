/*
 * Passes a TextureView's surface texture to the player, wrapped as a Surface, when it becomes
 * available, and detaches it when it is destroyed.
 */
package ru.vellanix.apps.khl.screens.videoplayer;

import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;

import player.VideoPlayerControl;

final class TextureSurfaceListener implements TextureView.SurfaceTextureListener {

    private final VideoPlayerControl target;

    public TextureSurfaceListener(VideoPlayerControl target) {
        this.target = target;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // A new Surface wraps the texture each time it becomes available.
        target.setSurface(new Surface(surface));
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        target.setSurface(null);
        // Returning true tells the TextureView to release the SurfaceTexture itself after this
        // callback.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

}
