/*
 * Copies the two required views, looked up by id in the source, into the fragment's video and
 * controller fields, failing if either view is missing or has the wrong type. Unbind sets both
 * fields back to null.
 */
package ru.vellanix.apps.khl.screens.player;

import android.view.View;
import android.widget.VideoView;

import butterknife.ButterKnife;

import ru.vellanix.apps.khl.R;

public class VideoViewFragment$$ViewBinder<T extends VideoViewFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.video_view, "field 'mVideoView'");
    target.mVideoView = (VideoView) finder.castView(view, R.id.video_view, "field 'mVideoView'");
    view = (View) finder.findRequiredView(source, R.id.controller_view, "field 'mControllerView'");
    target.mControllerView = (PlayerControllerView) finder.castView(view, R.id.controller_view, "field 'mControllerView'");
  }

  @Override
  public void unbind(T target) {
    target.mVideoView = null;
    target.mControllerView = null;
  }
}
