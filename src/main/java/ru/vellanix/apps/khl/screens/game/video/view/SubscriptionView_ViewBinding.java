/*
 * ButterKnife binder for SubscriptionView. It fills the three text fields from the source view by
 * id and nulls them on unbind. Every lookup is required, so a layout missing one of these ids
 * fails at bind time with the field name in the message.
 */
package ru.vellanix.apps.khl.screens.game.video.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.vellanix.apps.khl.R;

/**
 * @see Unbinder
 */
public final class SubscriptionView_ViewBinding implements Unbinder {
    private SubscriptionView target;

    @UiThread
    public SubscriptionView_ViewBinding(final SubscriptionView target) {
        // Binds against the target's own view tree.
        this(target, target);
    }

    @UiThread
    public SubscriptionView_ViewBinding(final SubscriptionView target, final View source) {
        this.target = target;
        target.mTitleTextView = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'mTitleTextView'", TextView.class);
        target.mPriceText = Utils.findRequiredViewAsType(source, R.id.price_text, "field 'mPriceText'", TextView.class);
        target.mButton = Utils.findRequiredViewAsType(source, R.id.button, "field 'mButton'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        final SubscriptionView target = this.target;
        // Unbinding twice throws, since the first call cleared target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mTitleTextView = null;
        target.mPriceText = null;
        target.mButton = null;
    }
}
