/*
 * Connects six views of a tweet row to a TweetHolder's fields. bind finds each id in the source,
 * requiring it to be present, and casts it with an explicit type argument to the field's view
 * class. unbind sets the same six fields back to null.
 */
package ru.vellanix.apps.khl.screens.feed;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;

import ru.vellanix.apps.khl.R;

public class TweetHolder$$ViewBinder<T extends TweetHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // Any of the six lookups throws if its id is missing, so bind either sets every field or
    // fails. The quoted text names the affected field in the error.
    view = finder.findRequiredView(source, R.id.avatar, "field 'mAvatar'");
    target.mAvatar = finder.<SimpleDraweeView>castView(view, R.id.avatar, "field 'mAvatar'");
    view = finder.findRequiredView(source, R.id.name, "field 'mName'");
    target.mName = finder.<TextView>castView(view, R.id.name, "field 'mName'");
    view = finder.findRequiredView(source, R.id.date, "field 'mDate'");
    target.mDate = finder.<TextView>castView(view, R.id.date, "field 'mDate'");
    view = finder.findRequiredView(source, R.id.message, "field 'mMessage'");
    target.mMessage = finder.<TextView>castView(view, R.id.message, "field 'mMessage'");
    view = finder.findRequiredView(source, R.id.reposts, "field 'mReposts'");
    target.mReposts = finder.<TextView>castView(view, R.id.reposts, "field 'mReposts'");
    // The stars id fills the mStarts field, and a missing view is reported under the name mStarts.
    view = finder.findRequiredView(source, R.id.stars, "field 'mStarts'");
    target.mStarts = finder.<TextView>castView(view, R.id.stars, "field 'mStarts'");
  }

  /**
   * Clears every field assigned in bind, in the same order, so the holder keeps no views from the
   * old layout.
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
