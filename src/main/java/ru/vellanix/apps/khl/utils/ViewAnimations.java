package ru.vellanix.apps.khl.utils;

import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.CycleInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorListenerAdapter;

/**
 * Various view show/hide animations
 */
public abstract class ViewAnimations {

    private static final Interpolator decelerateIn = new DecelerateInterpolator();
    private static final Interpolator accelerateOut = new AccelerateInterpolator();
    private static final Interpolator pulseInterpolator = new CycleInterpolator(0.5F);
    private static final Interpolator decelerateEnter = new DecelerateInterpolator();
    private static final Interpolator accelerateExit = new AccelerateInterpolator();

    /**
     * Each animation first cancels any running one on the view so that two animations never fight
     * over alpha or scale.
     */
    public static void fadeIn(View view) {
        ViewCompat.e(view).c();
        view.setVisibility(View.VISIBLE);
        ViewCompat.e(view).p()
                .b(1)
                .h(300)
                .i(decelerateEnter)
                .j(null)
                .n();
    }

    public static void fadeOut(View view) {
        ViewCompat.e(view).c();
        ViewCompat.e(view).p()
                .b(0)
                .h(200)
                .i(accelerateExit)
                .j(new ViewPropertyAnimatorListenerAdapter() {
                    @Override
                    public void b(View view) {
                        view.setVisibility(View.GONE);
                        ViewCompat.e(view).j(null);
                    }
                })
                .n();
    }

    public static void dimView(View view) {
        ViewCompat.e(view).c();
        ViewCompat.e(view).p()
                .b(.3f)
                .h(200)
                .i(accelerateExit)
                .j(null)
                .n();
    }

    /**
     * A half cycle goes from 1 up to 1.1 and back to 1, so the view ends unscaled.
     */
    public static void pulse(View view) {
        ViewCompat.e(view).c();
        view.setScaleX(1);
        view.setScaleY(1);
        ViewCompat.e(view).f(1.1f).g(1.1f)
                .h(500)
                .i(pulseInterpolator)
                .j(null)
                .n();
    }

    public static void scaleIn(View view) {
        ViewCompat.e(view).c();
        view.setVisibility(View.VISIBLE);
        ViewCompat.e(view).p()
                .b(1).f(1).g(1)
                .h(300)
                .i(decelerateIn)
                .j(null)
                .n();
    }


    public static void scaleOut(View view) {
        ViewCompat.e(view).c();
        ViewCompat.e(view).p()
                .b(0).f(0).g(0)
                .h(200)
                .i(accelerateOut)
                .j(new ViewPropertyAnimatorListenerAdapter() {
                    @Override
                    public void b(View view) {
                        view.setVisibility(View.GONE);
                        ViewCompat.e(view).j(null);
                    }
                })
                .n();
    }

    /**
     * Jumps straight to the final state with no animation and with no pending end listener left to
     * hide the view.
     */
    public static void showInstantly(View view) {
        ViewCompat.e(view).c();
        ViewCompat.e(view).j(null);
        view.setVisibility(View.VISIBLE);
        view.setAlpha(1);
        view.setScaleX(1);
        view.setScaleY(1);
    }

    public static void hideInstantly(View view) {
        ViewCompat.e(view).c();
        ViewCompat.e(view).j(null);
        view.setAlpha(0);
        view.setScaleX(0);
        view.setScaleY(0);
        view.setVisibility(View.GONE);
    }
}
