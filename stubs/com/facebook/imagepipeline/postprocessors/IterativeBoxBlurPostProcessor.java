// Stand-in for Fresco's IterativeBoxBlurPostProcessor (com.facebook.imagepipeline.postprocessors),
// which no served Fresco artifact contains; it blurs with the served IterativeBoxBlurFilter.
package com.facebook.imagepipeline.postprocessors;

import android.graphics.Bitmap;

import com.facebook.imagepipeline.filter.IterativeBoxBlurFilter;
import com.facebook.imagepipeline.request.BasePostprocessor;

public class IterativeBoxBlurPostProcessor extends BasePostprocessor {

    private static final int DEFAULT_ITERATIONS = 3;

    private final int mBlurRadius;

    public IterativeBoxBlurPostProcessor(int blurRadius) {
        // Unlike Fresco, no check that the radius is above zero.
        mBlurRadius = blurRadius;
    }

    @Override
    public void process(Bitmap bitmap) {
        IterativeBoxBlurFilter.boxBlurBitmapInPlace(bitmap, DEFAULT_ITERATIONS, mBlurRadius);
    }
}
