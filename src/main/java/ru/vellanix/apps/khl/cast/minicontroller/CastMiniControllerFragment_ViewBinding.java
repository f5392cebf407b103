/*
 * Binds the fragment's views by id, wires the play/pause click, and undoes both on unbind. The
 * constructor assigns each required view to the target's fields and keeps the button so its
 * listener can be removed later. unbind nulls those fields and can run only once.
 */
package ru.vellanix.apps.khl.cast.minicontroller;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;

import com.facebook.drawee.view.SimpleDraweeView;

import ru.mirerix.khl.R;

public final class CastMiniControllerFragment_ViewBinding implements Unbinder {
  private CastMiniControllerFragment target;

  private View playPauseView;

  public CastMiniControllerFragment_ViewBinding(final CastMiniControllerFragment target, View source) {
    this.target = target;

    // Required lookups throw if the id is missing from the layout or the view has a different
    // type.
    target.mImage = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.image, "field 'mImage'", SimpleDraweeView.class);
    target.mTitle = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    View view;
    view = butterknife.internal.Utils.findRequiredView(source, R.id.play_pause_button, "field 'mPlayPauseButton' and method 'onPlayPauseButtonClick'");
    target.mPlayPauseButton = butterknife.internal.Utils.castView(view, R.id.play_pause_button, "field 'mPlayPauseButton'", ImageButton.class);
    playPauseView = view;
    // The debouncing listener drops rapid repeat taps before it calls the fragment's handler.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPlayPauseButtonClick();
      }
    });
    target.mProgress = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgress'", ProgressBar.class);
    target.mProgressBar = butterknife.internal.Utils.findRequiredView(source, R.id.progress_bar, "field 'mProgressBar'");
  }

  @Override
  public void unbind() {
    CastMiniControllerFragment target = this.target;
    // A second unbind fails fast because target has already been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImage = null;
    target.mTitle = null;
    target.mPlayPauseButton = null;
    target.mProgress = null;
    target.mProgressBar = null;

    playPauseView.setOnClickListener(null);
    playPauseView = null;
  }
}
