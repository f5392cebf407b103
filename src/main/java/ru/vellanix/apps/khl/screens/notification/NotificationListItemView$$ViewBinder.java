/*
 * Binds the notification item's title and subtitle text views to its fields by id, and clears them
 * on unbind. bind looks each view up in the source, fails if one is missing, and casts it to the
 * field's type.
 */
package ru.vellanix.apps.khl.screens.notification;

import android.view.View;

import butterknife.ButterKnife;

import ru.vellanix.apps.khl.R;
import ru.vellanix.apps.khl.widgets.FontTextView;

public class NotificationListItemView$$ViewBinder<T extends NotificationListItemView> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.notification_title, "field 'mTitleTextView'");
        target.mTitleTextView = finder.castView(view, R.id.notification_title, "field 'mTitleTextView'");
        view = finder.findRequiredView(source, R.id.notification_extra, "field 'mSubtitleTextView'");
        target.mSubtitleTextView = finder.castView(view, R.id.notification_extra, "field 'mSubtitleTextView'");
    }

    @Override
    public void unbind(T target) {
        // Nulling both fields drops the item's references to the views it was bound to.
        target.mTitleTextView = null;
        target.mSubtitleTextView = null;
    }
}
