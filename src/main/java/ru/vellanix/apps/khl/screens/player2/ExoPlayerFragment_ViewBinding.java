/*
 * Binds the player fragment's views for ButterKnife. The constructor looks up each required view
 * in the inflated layout, assigns it to the fragment's field, and gives the three buttons
 * debounced click listeners that call the fragment's handlers. unbind reverses this by nulling
 * every bound field and detaching those listeners; the fragment calls it from onDestroyView
 * through the Unbinder it kept. Because the first unbind clears the target reference, a second
 * call throws.
 */
package ru.vellanix.apps.khl.screens.player2;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

import ru.vellanix.apps.khl.R;
import ru.vellanix.apps.khl.widgets.AspectRatioFrameLayout;
import ru.vellanix.apps.khl.widgets.ProgressWheel;
import ru.vellanix.apps.khl.widgets.ToolbarLayout;

public class ExoPlayerFragment_ViewBinding implements Unbinder {
    /**
     * Nulled by unbind, which lets a repeated unbind be detected.
     */
    private ExoPlayerFragment target;

    /**
     * The clickable views are kept so unbind can remove their listeners after the fragment's
     * fields are nulled.
     */
    private View skipPrevView;
    private View skipNextView;
    private View playPauseView;

    public ExoPlayerFragment_ViewBinding(final ExoPlayerFragment target, View source) {
        this.target = target;

        // Throws if the id is missing or the view has another type; the quoted text names the
        // field in that error.
        target.mToolbarLayout = Utils.findRequiredViewAsType(source, R.id.toolbar_layout, "field 'mToolbarLayout'", ToolbarLayout.class);
        target.mTimelineView = Utils.findRequiredViewAsType(source, R.id.timeline, "field 'mTimelineView'", TimelineView.class);
        target.mTimelineViewGroup = Utils.findRequiredViewAsType(source, R.id.timeline_layout, "field 'mTimelineViewGroup'", ViewGroup.class);
        target.mButtonsViewGroup = Utils.findRequiredViewAsType(source, R.id.buttons_layout, "field 'mButtonsViewGroup'", ViewGroup.class);
        target.mAspectRationFrameLayout = Utils.findRequiredViewAsType(source, R.id.surface_layout, "field 'mAspectRationFrameLayout'", AspectRatioFrameLayout.class);
        View view = Utils.findRequiredView(source, R.id.skip_prev, "field 'mSkipPrevView' and method 'onSkipPrevClick'");
        target.mSkipPrevView = view;
        skipPrevView = view;
        // ButterKnife's debouncing listener ignores clicks that follow one another too closely, so
        // a quick double tap calls the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View view) {
                target.onSkipPrevClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.skip_next, "field 'mSkipNextView' and method 'onSkipNextClick'");
        target.mSkipNextView = view;
        skipNextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View view) {
                target.onSkipNextClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.play_pause, "field 'mPlayPauseImageView' and method 'onPlayPauseClick'");
        // Looked up first as a plain View so the listener can be attached, then cast to ImageView
        // for the field.
        target.mPlayPauseImageView = Utils.castView(view, R.id.play_pause, "field 'mPlayPauseImageView'", ImageView.class);
        playPauseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View view) {
                target.onPlayPauseClick();
            }
        });
        target.mProgressWheel = Utils.findRequiredViewAsType(source, R.id.progress_wheel, "field 'mProgressWheel'", ProgressWheel.class);
        // Required, but with no type check, since the field is a plain View.
        target.mTouchView = Utils.findRequiredView(source, R.id.touch_layout, "field 'mTouchView'");
        target.mImage = Utils.findRequiredViewAsType(source, R.id.image, "field 'mImage'", SimpleDraweeView.class);
    }

    @Override
    public void unbind() {
        ExoPlayerFragment target = this.target;
        if (target == null) {
            // Guards against unbinding twice.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mToolbarLayout = null;
        target.mTimelineView = null;
        target.mTimelineViewGroup = null;
        target.mButtonsViewGroup = null;
        target.mAspectRationFrameLayout = null;
        target.mSkipPrevView = null;
        target.mSkipNextView = null;
        target.mPlayPauseImageView = null;
        target.mProgressWheel = null;
        target.mTouchView = null;
        target.mImage = null;

        // Detaching the listeners stops clicks reaching a fragment whose fields are now null.
        skipPrevView.setOnClickListener(null);
        skipPrevView = null;
        skipNextView.setOnClickListener(null);
        skipNextView = null;
        playPauseView.setOnClickListener(null);
        playPauseView = null;
    }
}
