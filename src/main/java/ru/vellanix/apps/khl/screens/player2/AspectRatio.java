/*
 * Represents a width-to-height ratio in two forms, chosen by platform level when the ratio is
 * created. On API 21 and above it wraps android.util.Rational and can return it. Below that it
 * stores only a float and has no Rational to give. The float value is 0 when the ratio cannot be
 * formed.
 */
package ru.vellanix.apps.khl.screens.player2;

import android.os.Build;
import android.util.Rational;

abstract class AspectRatio {

    /**
     * 16:9 gives a floatValue of about 1.778.
     */
    static final AspectRatio DEFAULT = AspectRatio.create(16, 9);

    public AspectRatio() {
    }

    /**
     * Rational exists only from Lollipop on, so older devices get the float-only form.
     */
    static AspectRatio create(int width, int height) {
        final int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt >= Build.VERSION_CODES.LOLLIPOP) {
            return new RationalAspectRatio(width, height);
        }
        return new DefaultAspectRatio(width, height);
    }

    abstract float floatValue();
    abstract Rational rationalValue();

    private static final class RationalAspectRatio extends AspectRatio {
        private final Rational mRational;

        RationalAspectRatio(int width, int height) {
            mRational = new Rational(width, height); // The Rational class is only supported in android api >= 21
        }

        @Override
        float floatValue() {
            // Rational(0, 0) is NaN, and that case is reported as 0 instead.
            return mRational.isNaN() ? 0 : mRational.floatValue();
        }

        @Override
        Rational rationalValue() {
            return mRational;
        }
    }

    private static final class DefaultAspectRatio extends AspectRatio {

        private final float mAspect;

        DefaultAspectRatio(int width, int height) {
            // A height of 0 or below yields 0, which avoids division by zero. For example, (4, 3)
            // gives 1.333.
            mAspect = height > 0 ? (float) width / height : 0;
        }

        @Override
        float floatValue() {
            return mAspect;
        }

        @Override
        Rational rationalValue() {
            // There is no Rational before API 21, so callers on this path get null.
            return null;
        }
    }
}
