/*
 * Fills `mTitle` and `mSubtitle` of a `GeoRestrictionViewHolder` from its item view by id, and
 * clears them again on unbind.
 */
package ru.vellanix.apps.khl.screens.game.video.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import ru.mirerix.khl.R;

public final class GeoRestrictionViewHolder_ViewBinding implements Unbinder {
     private GeoRestrictionViewHolder target;
     public GeoRestrictionViewHolder_ViewBinding(GeoRestrictionViewHolder target, View source) {
          this.target = target;
          target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
          // Each lookup throws if the layout lacks the id or has the wrong view type.
          target.mSubtitle = Utils.findRequiredViewAsType(source, R.id.subtitle, "field 'mSubtitle'", TextView.class);
     }
     @Override
     public void unbind() {
          GeoRestrictionViewHolder target = this.target;
          // A second unbind throws, because `target` was cleared by the first.
          if (target == null) {
               throw new IllegalStateException("Bindings already cleared.");
          }

          this.target = null;
          target.mTitle = null;
          target.mSubtitle = null;
     }
}
