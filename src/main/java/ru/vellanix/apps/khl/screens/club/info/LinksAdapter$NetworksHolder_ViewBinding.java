/*
 * Looks up the telegram, vk, ok and youtube views in an inflated links page and stores them in a
 * LinksAdapter.NetworksHolder, throwing if any id is absent from the layout. unbind() clears the
 * four fields and can run only once, because target is nulled first and a second call throws
 * IllegalStateException.
 */
package ru.vellanix.apps.khl.screens.club.info;

import android.view.View;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import ru.mirerix.khl.R;

public class LinksAdapter$NetworksHolder_ViewBinding implements Unbinder {
  private LinksAdapter.NetworksHolder target;

  public LinksAdapter$NetworksHolder_ViewBinding(LinksAdapter.NetworksHolder target, View source) {
    this.target = target;

    target.telegram = Utils.findRequiredView(source, R.id.telegram, "field 'telegram'");
    target.vk = Utils.findRequiredView(source, R.id.vk, "field 'vk'");
    target.ok = Utils.findRequiredView(source, R.id.ok, "field 'ok'");
    target.youtube = Utils.findRequiredView(source, R.id.youtube, "field 'youtube'");
  }

  @Override
  public void unbind() {
    LinksAdapter.NetworksHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.telegram = null;
    target.vk = null;
    target.ok = null;
    target.youtube = null;
  }
}
