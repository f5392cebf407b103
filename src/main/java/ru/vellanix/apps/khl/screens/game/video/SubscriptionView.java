/*
 * Shows one subscription offer row. init inflates its layout and binds the views, and display
 * shows the product name and price and makes the whole row start a purchase. Unlike the
 * single-product row, it buys with no event id and shows the title as given.
 */
package ru.vellanix.apps.khl.screens.game.video;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import ru.vellanix.apps.khl.R;
import ru.vellanix.apps.khl.billing.IABPurchaser;
import ru.vellanix.apps.khl.utils.Utils;

final class SubscriptionView extends LinearLayout implements VideoItemDisplay {

    @Bind(R.id.title_text)
    protected TextView mTitleTextView;

    @Bind(R.id.price_text)
    protected TextView mPriceText;

    @Bind(R.id.button)
    protected TextView mButton;

    public SubscriptionView(Context context) {
        super(context);
        init();
    }

    public SubscriptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SubscriptionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        LayoutInflater.from(getContext()).inflate(R.layout.game_subscription_view, this, true);
        ButterKnife.bind(this);
        // Uses the same minimum row height dimension as the other video rows.
        setMinimumHeight((int) getResources().getDimension(R.dimen.game_video_item_size));
    }

    @Override
    public void display(@NonNull VideoItem videoItem) {
        mTitleTextView.setText(videoItem.paymentInfo.first.getName());
        mPriceText.setText(videoItem.paymentInfo.second.getPrice());
        // Set on the row itself rather than on mButton, so a tap anywhere buys. Nothing happens
        // when no purchaser is found for the context. The listener is replaced on each display, so
        // it uses the latest item.
        setOnClickListener(v -> {
            IABPurchaser purchaser = Utils.getIABPurchaser(v.getContext());
            if (purchaser != null) {
                // Passes null where the single-product row passes the event id.
                purchaser.purchase(videoItem.paymentInfo.second, null);
            }
        });
    }

}
