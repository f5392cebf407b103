/*
 * Connects a PlayerControllerView to the child views of its inflated layout, then later drops
 * those links. The bind method looks up each of nine ids in the source, assigns the view to the
 * matching field on the target, and casts it to the field's widget type where the field is not a
 * plain View. The unbind method sets the same nine fields back to null. Bind must run before the
 * target touches any of these fields, and unbind leaves them unusable until bind runs again.
 */
package ru.vellanix.apps.khl.screens.player;

import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import ru.vellanix.apps.khl.R;
import ru.vellanix.apps.khl.widgets.ProgressWheel;
import ru.vellanix.apps.khl.widgets.Spinner;

public class PlayerControllerView$$ViewBinder<T extends ru.vellanix.apps.khl.screens.player.PlayerControllerView> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required, so an id absent from the source fails here rather than leaving a null
   * field. The quoted field name is the text used to describe that failure. The single local view
   * is reused for every lookup before its cast result is stored on the target.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The timeline layout is kept as a plain View, so it is the one field stored without a
    // castView step.
    view = (View) finder.findRequiredView(source, R.id.timeline_layout, "field 'mTimelineLayout'");
    target.mTimelineLayout = view;
    view = (View) finder.findRequiredView(source, R.id.progress_view, "field 'mProgressWheel'");
    target.mProgressWheel = (ProgressWheel) finder.castView(view, R.id.progress_view, "field 'mProgressWheel'");
    view = (View) finder.findRequiredView(source, R.id.timeline_seek_bar, "field 'mSeekBar'");
    target.mSeekBar = (SeekBar) finder.castView(view, R.id.timeline_seek_bar, "field 'mSeekBar'");
    view = (View) finder.findRequiredView(source, R.id.player_pause, "field 'mPauseButton'");
    target.mPauseButton = (ImageButton) finder.castView(view, R.id.player_pause, "field 'mPauseButton'");
    view = (View) finder.findRequiredView(source, R.id.player_rewind, "field 'mRewindButton'");
    target.mRewindButton = (ImageButton) finder.castView(view, R.id.player_rewind, "field 'mRewindButton'");
    view = (View) finder.findRequiredView(source, R.id.player_forward, "field 'mForwardButton'");
    target.mForwardButton = (ImageButton) finder.castView(view, R.id.player_forward, "field 'mForwardButton'");
    view = (View) finder.findRequiredView(source, R.id.timeline_all_time, "field 'mAllTimeTextView'");
    target.mAllTimeTextView = (TextView) finder.castView(view, R.id.timeline_all_time, "field 'mAllTimeTextView'");
    view = (View) finder.findRequiredView(source, R.id.timeline_current_time, "field 'mCurrentTimeTextView'");
    target.mCurrentTimeTextView = (TextView) finder.castView(view, R.id.timeline_current_time, "field 'mCurrentTimeTextView'");
    view = (View) finder.findRequiredView(source, R.id.track_spinner, "field 'mTrackSpinner'");
    target.mTrackSpinner = (Spinner) finder.castView(view, R.id.track_spinner, "field 'mTrackSpinner'");
  }

  /**
   * Clears the fields in the order they were bound, so the target no longer holds references to
   * views of a layout it has let go of.
   */
  @Override public void unbind(T target) {
    target.mTimelineLayout = null;
    target.mProgressWheel = null;
    target.mSeekBar = null;
    target.mPauseButton = null;
    target.mRewindButton = null;
    target.mForwardButton = null;
    target.mAllTimeTextView = null;
    target.mCurrentTimeTextView = null;
    target.mTrackSpinner = null;
  }
}
