/*
 * Binds a SubscriptionView's title, price and button fields to their layout views with
 * ButterKnife, casting each to TextView. A missing id makes bind fail with that field's
 * description, and unbind sets all three back to null.
 */
package ru.vellanix.apps.khl.screens.game.video;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import ru.vellanix.apps.khl.R;

public class SubscriptionView$$ViewBinder<T extends ru.vellanix.apps.khl.screens.game.video.SubscriptionView> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.title_text, "field 'mTitleTextView'");
        target.mTitleTextView = finder.<TextView>castView(view, R.id.title_text, "field 'mTitleTextView'");
        view = finder.findRequiredView(source, R.id.price_text, "field 'mPriceText'");
        target.mPriceText = finder.<TextView>castView(view, R.id.price_text, "field 'mPriceText'");
        view = finder.findRequiredView(source, R.id.button, "field 'mButton'");
        target.mButton = finder.<TextView>castView(view, R.id.button, "field 'mButton'");
    }

    @Override
    public void unbind(T target) {
        // The whole-row click listener set in display is not touched here.
        target.mTitleTextView = null;
        target.mPriceText = null;
        target.mButton = null;
    }
}
