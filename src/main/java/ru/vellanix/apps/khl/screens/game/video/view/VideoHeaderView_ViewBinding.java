/*
 * Fills `mTextView` of a `VideoHeaderView` by id from a view tree, and clears it on unbind.
 */
package ru.vellanix.apps.khl.screens.game.video.view;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import ru.mirerix.khl.R;

public final class VideoHeaderView_ViewBinding implements Unbinder {
     private VideoHeaderView target;
     public VideoHeaderView_ViewBinding(VideoHeaderView target, View source) {
          this.target = target;
          // This throws at bind time if the source has no `TextView` with id `title_text`.
          target.mTextView = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'mTextView'", TextView.class);
     }
     @Override
     public void unbind() {
          VideoHeaderView target = this.target;
          // Unbinding twice throws, because the first call set `target` to null.
          if (target == null) {
               throw new IllegalStateException("Bindings already cleared.");
          }

          this.target = null;
          target.mTextView = null;
     }
}
