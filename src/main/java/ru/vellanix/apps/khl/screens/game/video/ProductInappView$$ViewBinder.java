/*
 * Fills a ProductInappView's fields with ButterKnife. bind finds each required view by id and
 * stores it, failing with the field description if an id is missing. unbind sets the fields back
 * to null.
 */
package ru.vellanix.apps.khl.screens.game.video;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import ru.vellanix.apps.khl.R;

public class ProductInappView$$ViewBinder<T extends ru.vellanix.apps.khl.screens.game.video.ProductInappView> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.title_text, "field 'mTitleTextView'");
        target.mTitleTextView = finder.castView(view, R.id.title_text, "field 'mTitleTextView'");
        view = finder.findRequiredView(source, R.id.price_text, "field 'mPriceText'");
        target.mPriceText = finder.castView(view, R.id.price_text, "field 'mPriceText'");
        view = finder.findRequiredView(source, R.id.quality, "field 'mQualityView'");
        target.mQualityView = finder.<ImageView>castView(view, R.id.quality, "field 'mQualityView'");
        // Both buttons are stored as plain Views, matching their field type, so no cast is needed.
        view = finder.findRequiredView(source, R.id.button, "field 'mPurchaseButton'");
        target.mPurchaseButton = view;
        view = finder.findRequiredView(source, R.id.promocode_button, "field 'mPromocodeButton'");
        target.mPromocodeButton = view;
    }

    @Override
    public void unbind(T target) {
        // Only the references are cleared; click listeners set by display stay on the views.
        target.mTitleTextView = null;
        target.mPriceText = null;
        target.mQualityView = null;
        target.mPurchaseButton = null;
        target.mPromocodeButton = null;
    }
}
