/*
 * Copies the child views of a LiveTranslationEventView into its fields by id, and later clears
 * them. The constructor fills every field from the source view; unbind can run once and nulls the
 * same fields, so the view no longer holds its children.
 */
package ru.vellanix.apps.khl.screens.game.review;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import ru.mirerix.khl.R;

public final class LiveTranslationEventView_ViewBinding implements Unbinder {
  private LiveTranslationEventView target;

  public LiveTranslationEventView_ViewBinding(LiveTranslationEventView target, View source) {
    this.target = target;

    // Required lookups fail at construction if the layout lacks the id or holds another view type;
    // the camera indicator and the play button use optional lookups and may be left null.
    target.mNameTextView = Utils.findRequiredViewAsType(source, R.id.name_text, "field 'mNameTextView'", TextView.class);
    target.mTimeTextView = Utils.findRequiredViewAsType(source, R.id.time_text, "field 'mTimeTextView'", TextView.class);
    target.mIndicatorTextView = Utils.findRequiredViewAsType(source, R.id.indicator_text, "field 'mIndicatorTextView'", TextView.class);
    target.mIndicatorCameraView = Utils.findOptionalViewAsType(source, R.id.indicator_camera, "field 'mIndicatorCameraView'", View.class);
    target.mPlayButton = Utils.findOptionalViewAsType(source, R.id.goals_play, "field 'mPlayButton'", View.class);
  }

  @Override
  public void unbind() {
    LiveTranslationEventView target = this.target;
    // A second call finds the target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNameTextView = null;
    target.mTimeTextView = null;
    target.mIndicatorTextView = null;
    target.mIndicatorCameraView = null;
    target.mPlayButton = null;
  }
}
