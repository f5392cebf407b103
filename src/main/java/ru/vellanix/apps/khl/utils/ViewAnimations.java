/*
 * Visibility and emphasis animations driven by ViewCompat's property animator. Every method first
 * cancels what is running on the view, so the latest call wins. Show methods make the view VISIBLE
 * before animating, hide methods set GONE only when their animation ends, and the instant methods
 * jump straight to the end state.
 */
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

    /**
     * decelerateIn and decelerateEnter, like accelerateOut and accelerateExit, are configured the
     * same; the first pair drives the scale animations and the second the fade and dim ones.
     */
    private static final Interpolator decelerateIn = new DecelerateInterpolator();
    private static final Interpolator accelerateOut = new AccelerateInterpolator();
    /**
     * Half a cycle traces sin(pi*t), rising from 0 to 1 at the midpoint and back to 0 at the end.
     */
    private static final Interpolator pulseInterpolator = new CycleInterpolator(0.5F);
    private static final Interpolator decelerateEnter = new DecelerateInterpolator();
    private static final Interpolator accelerateExit = new AccelerateInterpolator();

    public static void fadeIn(View view) {
        ViewCompat.animate(view).cancel();
        // Set after the cancel, because cancelling a running fadeOut or scaleOut also runs its end
        // listener, which would otherwise leave the view GONE.
        view.setVisibility(View.VISIBLE);
        // A listener set on this view's animator stays for later runs, so it is cleared here, or
        // an earlier hide listener would hide the view when this fade ends.
        ViewCompat.animate(view).withLayer()
                .alpha(1)
                .setDuration(300)
                .setInterpolator(decelerateEnter)
                .setListener(null)
                .start();
    }

    public static void fadeOut(View view) {
        ViewCompat.animate(view).cancel();
        ViewCompat.animate(view).withLayer()
                .alpha(0)
                .setDuration(200)
                .setInterpolator(accelerateExit)
                .setListener(new ViewPropertyAnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(View view) {
                        // Clearing the listener stops it from firing again at the end of a later
                        // animation on this view.
                        view.setVisibility(View.GONE);
                        ViewCompat.animate(view).setListener(null);
                    }
                })
                .start();
    }

    /**
     * Fades to 30% alpha and leaves the view visible with its listener cleared.
     */
    public static void dimView(View view) {
        ViewCompat.animate(view).cancel();
        ViewCompat.animate(view).withLayer()
                .alpha(.3f)
                .setDuration(200)
                .setInterpolator(accelerateExit)
                .setListener(null)
                .start();
    }

    public static void pulse(View view) {
        ViewCompat.animate(view).cancel();
        // Starting from scale 1, the pulse interpolator takes the view to 1.1 at 250 ms, where the
        // interpolated value is 1, and back to 1 at 500 ms, where it is 0.
        view.setScaleX(1);
        view.setScaleY(1);
        ViewCompat.animate(view).scaleX(1.1f).scaleY(1.1f)
                .setDuration(500)
                .setInterpolator(pulseInterpolator)
                .setListener(null)
                .start();
    }

    /**
     * Animates from the current alpha and scale, so a view last hidden with hideInstantly or
     * scaleOut starts from 0 and expands to full size.
     */
    public static void scaleIn(View view) {
        ViewCompat.animate(view).cancel();
        view.setVisibility(View.VISIBLE);
        ViewCompat.animate(view).withLayer()
                .alpha(1).scaleX(1).scaleY(1)
                .setDuration(300)
                .setInterpolator(decelerateIn)
                .setListener(null)
                .start();
    }


    public static void scaleOut(View view) {
        ViewCompat.animate(view).cancel();
        ViewCompat.animate(view).withLayer()
                .alpha(0).scaleX(0).scaleY(0)
                .setDuration(200)
                .setInterpolator(accelerateOut)
                .setListener(new ViewPropertyAnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(View view) {
                        view.setVisibility(View.GONE);
                        ViewCompat.animate(view).setListener(null);
                    }
                })
                .start();
    }

    /**
     * Resets alpha and both scales as well as visibility, so a following animation starts from the
     * fully shown state.
     */
    public static void showInstantly(View view) {
        ViewCompat.animate(view).cancel();
        ViewCompat.animate(view).setListener(null);
        view.setVisibility(View.VISIBLE);
        view.setAlpha(1);
        view.setScaleX(1);
        view.setScaleY(1);
    }

    /**
     * Leaves alpha and scale at 0, so a later scaleIn grows the view from nothing.
     */
    public static void hideInstantly(View view) {
        ViewCompat.animate(view).cancel();
        ViewCompat.animate(view).setListener(null);
        view.setAlpha(0);
        view.setScaleX(0);
        view.setScaleY(0);
        view.setVisibility(View.GONE);
    }
}
