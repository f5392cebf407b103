/*
 * Assigns the name and time text views of a LiveTranslationStateView from its inflated layout.
 * Both are required lookups, which fail if an id is missing or is not a TextView. unbind nulls
 * both fields and throws if it is called a second time.
 */
package ru.vellanix.apps.khl.screens.game.review;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import ru.mirerix.khl.R;

public final class LiveTranslationStateView_ViewBinding implements Unbinder {
  private LiveTranslationStateView target;

  public LiveTranslationStateView_ViewBinding(LiveTranslationStateView target, View source) {
    this.target = target;

    target.mNameTextView = Utils.findRequiredViewAsType(source, R.id.name_text, "field 'mNameTextView'", TextView.class);
    target.mTimeTextView = Utils.findRequiredViewAsType(source, R.id.time_text, "field 'mTimeTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    LiveTranslationStateView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNameTextView = null;
    target.mTimeTextView = null;
  }
}
