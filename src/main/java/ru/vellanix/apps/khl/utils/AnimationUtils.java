/*
 * Animation helpers for views that show, hide, pulse or scale them through each view's ViewCompat
 * property animator. Every method first cancels the view's running animation, so a new call takes
 * over from an unfinished one instead of running alongside it. Because that animator and its
 * listener are reused for the view, methods that do not need a listener set it to null, and the
 * hiding ones remove their own listener when it fires. The set-variants apply the final state at
 * once without animating, and the touch listener factory combines the private scale helpers into
 * press feedback.
 */
package ru.vellanix.apps.khl.utils;

import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.CycleInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import androidx.annotation.UiThread;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorListenerAdapter;

public final class AnimationUtils {

    /**
     * Durations are in milliseconds; showing runs slightly longer than hiding.
     */
    private static final int SCALE_IN_WITH_FADING_DURATION = 300;
    private static final int SCALE_OUT_WITH_FADING_DURATION = 200;
    private static final int SCALE_UP_ANIMATION_DURATION = 200;

    private static final float SCALE_UP_ANIMATION_FACTOR = 1.2f;

    /**
     * Decelerate for appearing and accelerate for disappearing, so motion starts or ends fast at
     * the visible edge.
     */
    private static final Interpolator SCALE_IN_WITH_FADING_INTERPOLATOR = new DecelerateInterpolator();
    private static final Interpolator SCALE_OUT_WITH_FADING_INTERPOLATOR = new AccelerateInterpolator();

    private static final int PULSE_DURATION = 500;
    private static final float PULSE_ANIMATION_FACTOR = 1.1f;
    /**
     * CycleInterpolator with half a cycle follows sin(pi*t), going 0 to 1 and back to 0, so the
     * target scale is reached mid-animation and then undone.
     */
    private static final Interpolator PULSE_INTERPOLATOR = new CycleInterpolator(0.5f);

    private static final int FADE_IN_DURATION = 300;
    private static final int FADE_OUT_DURATION = 200;
    private static final Interpolator FADE_IN_INTERPOLATOR = new DecelerateInterpolator();
    private static final Interpolator FADE_OUT_INTERPOLATOR = new AccelerateInterpolator();

    /**
     * Shrinks the view to zero while fading it out, then marks it GONE so it stops taking layout
     * space.
     */
    public static void scaleOutWithFading(View view) {
        ViewCompat.animate(view).cancel();
        ViewCompat.animate(view)
                .withLayer()
                .alpha(0f)
                .scaleX(0f)
                .scaleY(0f)
                .setDuration(SCALE_OUT_WITH_FADING_DURATION)
                .setInterpolator(SCALE_OUT_WITH_FADING_INTERPOLATOR)
                .setListener(new ViewPropertyAnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(View view) {
                        view.setVisibility(View.GONE);
                        // The listener stays on the shared animator otherwise and would hide the
                        // view again at the end of some later animation.
                        ViewCompat.animate(view).setListener(null); // unregister our listener
                    }
                })
                .start();
    }

    /**
     * Reverse of scaleOutWithFading; starts from whatever alpha and scale the view currently has.
     */
    public static void scaleInWithFading(View view) {
        ViewCompat.animate(view).cancel();
        // The view is made visible before animating, since it may have been GONE after a previous
        // scale-out.
        view.setVisibility(View.VISIBLE);
        ViewCompat.animate(view)
                .withLayer()
                .alpha(1f)
                .scaleX(1f)
                .scaleY(1f)
                .setDuration(SCALE_IN_WITH_FADING_DURATION)
                .setInterpolator(SCALE_IN_WITH_FADING_INTERPOLATOR)
                .setListener(null)
                .start();
    }

    /**
     * Applies the scaled-out, hidden end state instantly, clearing the listener first so no
     * leftover callback changes visibility later.
     */
    public static void setScaleOutWithFading(View view) {
        ViewCompat.animate(view).cancel();
        ViewCompat.animate(view).setListener(null);
        view.setAlpha(0f);
        view.setScaleX(0f);
        view.setScaleY(0f);
        view.setVisibility(View.GONE);
    }

    /**
     * Applies the fully shown end state instantly, with the same listener clearing as the hiding
     * variant.
     */
    public static void setScaleInWithFading(View view) {
        ViewCompat.animate(view).cancel();
        ViewCompat.animate(view).setListener(null);
        view.setVisibility(View.VISIBLE);
        view.setAlpha(1f);
        view.setScaleX(1f);
        view.setScaleY(1f);
    }

    @UiThread
    public static void pulse(View view) {
        // Scale is reset to 1 before starting, so repeated pulses always run 1 to 1.1 and back
        // rather than building on a half-finished one.
        ViewCompat.animate(view).cancel();
        view.setScaleX(1f);
        view.setScaleY(1f);
        // Example: over 500 ms the scale rises to 1.1 at about 250 ms and returns to 1.0 at 500
        // ms, because of the half-cycle interpolator.
        ViewCompat.animate(view)
                .scaleX(PULSE_ANIMATION_FACTOR)
                .scaleY(PULSE_ANIMATION_FACTOR)
                .setDuration(PULSE_DURATION)
                .setInterpolator(PULSE_INTERPOLATOR)
                .setListener(null)
                .start();
    }

    @UiThread
    public static void fadeOut50(View view) {
        ViewCompat.animate(view).cancel();
        ViewCompat.animate(view)
                .withLayer()
                .alpha(0.3f)
                .setDuration(FADE_OUT_DURATION)
                .setInterpolator(FADE_OUT_INTERPOLATOR)
                .setListener(null)
                .start();
    }

    @UiThread
    public static void fadeIn(View view) {
        ViewCompat.animate(view).cancel();
        // Made visible first so a view hidden by fadeOut can fade back in.
        view.setVisibility(View.VISIBLE);
        ViewCompat.animate(view)
                .withLayer()
                .alpha(1.0f)
                .setDuration(FADE_IN_DURATION)
                .setInterpolator(FADE_IN_INTERPOLATOR)
                .setListener(null)
                .start();
    }

    /**
     * Fades to fully transparent and then sets GONE, removing its own listener in the same way as
     * scaleOutWithFading.
     */
    public static void fadeOut(View view) {
        ViewCompat.animate(view).cancel();
        ViewCompat.animate(view)
                .withLayer()
                .alpha(0.0f)
                .setDuration(FADE_OUT_DURATION)
                .setInterpolator(FADE_OUT_INTERPOLATOR)
                .setListener(new ViewPropertyAnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(View view) {
                        view.setVisibility(View.GONE);
                        ViewCompat.animate(view).setListener(null); // unregister our listener
                    }
                })
                .start();
    }

    @UiThread
    private static void scaleUp(View view) {
        ViewCompat.animate(view).cancel();
        ViewCompat.animate(view)
                .scaleX(SCALE_UP_ANIMATION_FACTOR)
                .scaleY(SCALE_UP_ANIMATION_FACTOR)
                .setDuration(SCALE_UP_ANIMATION_DURATION)
                .start();
    }

    @UiThread
    private static void clearScale(View view) {
        ViewCompat.animate(view).cancel();
        ViewCompat.animate(view)
                .scaleX(1f)
                .scaleY(1f)
                .setDuration(SCALE_UP_ANIMATION_DURATION)
                .start();
    }

    public static View.OnTouchListener makeOnTouchListenerPerformScaleUpAnimation() {
        // The raw action value is compared, so only the plain down, up and cancel actions trigger
        // the scaling.
        return (v, m) -> {
            int action = m.getAction();
            // The view still gets its own touch handling, such as press state and clicks, before
            // the scale animation is chosen.
            v.onTouchEvent(m);
            if (action == MotionEvent.ACTION_DOWN) {
                scaleUp(v);
            } else if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
                clearScale(v);
            }

            // Returning true consumes every event, so the view keeps receiving the rest of the
            // gesture.
            return true;
        };
    }
}
