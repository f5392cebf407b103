/*
 * Binds a QuoteView's title text and image fields to their layout views with ButterKnife, failing
 * with the field description when an id is missing.
 */
package ru.vellanix.apps.khl.screens.game.video;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;

import ru.vellanix.apps.khl.R;

public class QuoteView$$ViewBinder<T extends ru.vellanix.apps.khl.screens.game.video.QuoteView> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.title_text, "field 'mTitleTextView'");
        target.mTitleTextView = finder.<TextView>castView(view, R.id.title_text, "field 'mTitleTextView'");
        view = finder.findRequiredView(source, R.id.image_view, "field 'mImageView'");
        target.mImageView = finder.<SimpleDraweeView>castView(view, R.id.image_view, "field 'mImageView'");
    }

    /**
     * Only the fields are cleared; the click listener set in display stays on the view.
     */
    @Override
    public void unbind(T target) {
        target.mTitleTextView = null;
        target.mImageView = null;
    }
}
