/*
 * Fills TweetHolder's six view fields (avatar, name, date, message, reposts and stars) by looking
 * each id up in the source and casting the view to the field's type, and sets them to null on
 * unbind. Every lookup is required, so a layout lacking one of these ids fails during bind.
 */
package ru.vellanix.apps.khl.screens.feed.list;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;

import ru.vellanix.apps.khl.R;

public class TweetHolder$$ViewBinder<T extends TweetHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.avatar, "field 'mAvatar'");
    target.mAvatar = finder.castView(view, R.id.avatar, "field 'mAvatar'");
    view = finder.findRequiredView(source, R.id.name, "field 'mName'");
    target.mName = finder.castView(view, R.id.name, "field 'mName'");
    view = finder.findRequiredView(source, R.id.date, "field 'mDate'");
    target.mDate = finder.castView(view, R.id.date, "field 'mDate'");
    view = finder.findRequiredView(source, R.id.message, "field 'mMessage'");
    target.mMessage = finder.castView(view, R.id.message, "field 'mMessage'");
    view = finder.findRequiredView(source, R.id.reposts, "field 'mReposts'");
    target.mReposts = finder.castView(view, R.id.reposts, "field 'mReposts'");
    // The stars id fills the field mStarts, and the quoted description names that field in any
    // error message.
    view = finder.findRequiredView(source, R.id.stars, "field 'mStarts'");
    target.mStarts = finder.castView(view, R.id.stars, "field 'mStarts'");
  }

  /**
   * Clears every field that bind assigned.
   */
  @Override public void unbind(T target) {
    target.mAvatar = null;
    target.mName = null;
    target.mDate = null;
    target.mMessage = null;
    target.mReposts = null;
    target.mStarts = null;
  }
}
