/*
 * Creates the big image viewer's still-image view with both the minimum DPI and the double-tap
 * zoom DPI set to 80.
 */
package ru.vellanix.apps.khl.screens.photo;

import android.content.Context;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.github.piasy.biv.view.ImageViewFactory;

final class DpiImageViewFactory extends ImageViewFactory {

    @Override
    protected SubsamplingScaleImageView createStillImageView(Context context) {
        // The superclass builds the view, and only the two DPI settings are changed on it.
        SubsamplingScaleImageView ssiv = super.createStillImageView(context);
        ssiv.setMinimumDpi(80);
        ssiv.setDoubleTapZoomDpi(80);
        return ssiv;
    }

}
