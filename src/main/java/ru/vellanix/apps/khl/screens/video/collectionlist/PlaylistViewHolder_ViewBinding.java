/*
 * Assigns the three view fields of a PlaylistViewHolder from its row view and nulls them again in
 * unbind. ButterKnife.bind in the holder's constructor locates this class by its _ViewBinding
 * name.
 */
package ru.vellanix.apps.khl.screens.video.collectionlist;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

import ru.mirerix.khl.R;

/**
 * Generated class from Butter Knife. Do not modify.
 */
@SuppressWarnings("unchecked") public final class PlaylistViewHolder_ViewBinding implements Unbinder {
  private PlaylistViewHolder target;

  public PlaylistViewHolder_ViewBinding(PlaylistViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is absent or the view has another type. The quoted
    // field name goes into that error message.
    target.mImage = Utils.findRequiredViewAsType(source, R.id.image, "field 'mImage'", SimpleDraweeView.class);
    target.mPlaylistSize = Utils.findRequiredViewAsType(source, R.id.size, "field 'mPlaylistSize'", TextView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    PlaylistViewHolder target = this.target;
    // unbind works once; a second call throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImage = null;
    target.mPlaylistSize = null;
    target.mTitle = null;
  }
}
