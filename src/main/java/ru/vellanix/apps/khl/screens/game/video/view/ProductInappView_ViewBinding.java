/*
 * ButterKnife binder for ProductInappView. The constructor looks up each required child by id in
 * the source view and assigns it to the matching protected field of the target. unbind clears
 * those fields again. A required lookup fails with an exception naming the field when the id is
 * absent, so the layout ids and these lookups must stay in step. The target reference also serves
 * as the bound flag.
 */
package ru.vellanix.apps.khl.screens.game.video.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.vellanix.apps.khl.R;

/**
 * @see Unbinder
 */
public final class ProductInappView_ViewBinding implements Unbinder {
    /**
     * Non-null while bound; unbind sets it back to null.
     */
    private ProductInappView target;

    @UiThread
    public ProductInappView_ViewBinding(final ProductInappView target) {
        // The single-argument form searches the target's own view hierarchy.
        this(target, target);
    }

    @UiThread
    public ProductInappView_ViewBinding(final ProductInappView target, final View source) {
        this.target = target;
        target.mTitleTextView = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'mTitleTextView'", TextView.class);
        target.mPriceText = Utils.findRequiredViewAsType(source, R.id.price_text, "field 'mPriceText'", TextView.class);
        target.mQualityView = Utils.findRequiredViewAsType(source, R.id.quality, "field 'mQualityView'", ImageView.class);
        target.mPurchaseButton = Utils.findRequiredView(source, R.id.button, "field 'mPurchaseButton'");
        target.mPromocodeButton = Utils.findRequiredView(source, R.id.promocode_button, "field 'mPromocodeButton'");
    }

    @CallSuper
    @Override
    public void unbind() {
        final ProductInappView target = this.target;
        // A second unbind throws, because the first one already nulled target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mTitleTextView = null;
        target.mPriceText = null;
        target.mQualityView = null;
        target.mPurchaseButton = null;
        target.mPromocodeButton = null;
    }
}
