/*
 * Wraps an integer width-to-height ratio behind an abstract type; of() always builds the private
 * Rational-backed subclass, which gives the ratio both as an android Rational and as a float.
 */
package ru.vellanix.apps.khl.screens.videoplayer;

import android.util.Rational;

abstract class AspectRatio {

    static final AspectRatio SIXTEEN_BY_NINE = AspectRatio.of(16, 9);

    public AspectRatio() {}

    static AspectRatio of(int x, int y) {
        return new RationalAspectRatio(x, y);
    }

    abstract float toFloat();
    abstract Rational toRational();

    private static final class RationalAspectRatio extends AspectRatio {

        private final Rational mRatio;

        RationalAspectRatio(int x, int y) {
            mRatio = new Rational(x, y);
        }

        @Override
        float toFloat() {
            // A zero-by-zero ratio is NaN, so it is reported as 0 instead of a NaN float.
            return mRatio.isNaN() ? 0 : mRatio.floatValue();
        }

        @Override
        Rational toRational() {
            return mRatio;
        }
    }
}
