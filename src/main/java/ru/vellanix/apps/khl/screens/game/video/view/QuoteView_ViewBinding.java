/*
 * Fills the two `QuoteView` fields from a view tree and clears them again. Each field is looked up
 * by id and type, and the lookup fails if the view is missing or of the wrong type.
 */
package ru.vellanix.apps.khl.screens.game.video.view;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.facebook.drawee.view.SimpleDraweeView;

import ru.mirerix.khl.R;

public final class QuoteView_ViewBinding implements Unbinder {
     private QuoteView target;
     public QuoteView_ViewBinding(QuoteView target, View source) {
          this.target = target;
          // `findRequiredViewAsType` throws if the id is absent, so a layout without `title_text`
          // or `image_view` fails at bind time instead of at first use.
          target.mTitleTextView = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'mTitleTextView'", TextView.class);
          target.mImageView = Utils.findRequiredViewAsType(source, R.id.image_view, "field 'mImageView'", SimpleDraweeView.class);
     }
     @Override
     public void unbind() {
          QuoteView target = this.target;
          // Calling unbind a second time throws, because `target` was nulled on the first call.
          if (target == null) {
               throw new IllegalStateException("Bindings already cleared.");
          }

          this.target = null;
          target.mTitleTextView = null;
          target.mImageView = null;
     }
}
