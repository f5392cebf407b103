/*
 * Static helper that returns a new picture-in-picture params builder for callers to configure.
 */
package ru.vellanix.apps.khl.screens.videoplayer;

import android.app.PictureInPictureParams;

public abstract class PipParamsFactory {

    public static PictureInPictureParams.Builder createBuilder() {
        return new PictureInPictureParams.Builder();
    }

}
