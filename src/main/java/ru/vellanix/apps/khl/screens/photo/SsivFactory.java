/*
 * Adjusts the still-image views that BigImageView creates: it keeps the library's default view but
 * sets both the minimum DPI and the double-tap zoom DPI to 80.
 */
package ru.vellanix.apps.khl.screens.photo;

import android.content.Context;

import androidx.annotation.NonNull;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.github.piasy.biv.view.ImageViewFactory;

final class SsivFactory extends ImageViewFactory {

    private static final int MINIMUM_DPI = 80;

    @NonNull
    @Override
    protected SubsamplingScaleImageView createStillImageView(@NonNull Context context) {
        final SubsamplingScaleImageView stillImageView = super.createStillImageView(context);
        // The subsampling view turns this density into its maximum scale, so a lower value allows
        // deeper zoom; double-tap zoom uses the same density.
        stillImageView.setMinimumDpi(MINIMUM_DPI);
        stillImageView.setDoubleTapZoomDpi(MINIMUM_DPI);
        return stillImageView;
    }
}
