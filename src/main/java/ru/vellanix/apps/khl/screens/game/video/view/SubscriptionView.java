/*
 * Horizontal row offering a subscription. init inflates the layout, binds the fields and sets the
 * minimum row height. display then shows the transaction type's name and the SKU's price, and
 * makes the whole row clickable. A click resolves the hosting activity from the view's context.
 * Only when that activity is a FragmentActivity does it create a billing provider and start a
 * purchase of the displayed SKU. The name is shown as is, without the suffix trimming that
 * ProductInappView applies.
 */
package ru.vellanix.apps.khl.screens.game.video.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.billingclient.api.SkuDetails;

import ru.vellanix.apps.khl.R;
import ru.vellanix.apps.khl.billing.BillingProviderFactory;
import ru.vellanix.apps.khl.model.TransactionType;
import ru.vellanix.apps.khl.utils.Utils;

public final class SubscriptionView extends LinearLayout {

    @BindView(R.id.title_text)
    protected TextView mTitleTextView;

    @BindView(R.id.price_text)
    protected TextView mPriceText;

    @BindView(R.id.button)
    protected TextView mButton;

    public SubscriptionView(final Context context) {
        super(context);
        init();
    }

    public SubscriptionView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SubscriptionView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        final LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.game_subscription_view, this, /*attachToRoot=*/ true);
        // Binding must come after inflation so that the ids are present in this view's children.
        ButterKnife.bind(this);
        final int height = (int) getResources().getDimension(R.dimen.game_video_item_size);
        setMinimumHeight(height);
    }

    public void display(final TransactionType transactionType,
                        final SkuDetails skuDetails) {
        mTitleTextView.setText(transactionType.getName());
        mPriceText.setText(skuDetails.getPrice());
        // Each display call replaces the previous listener, and the lambda captures this call's
        // skuDetails. A recycled row therefore buys the SKU it last displayed.
        this.setOnClickListener((View v) -> {
            // The activity is resolved at click time. If none is found, or it is not a
            // FragmentActivity, the click does nothing.
            final Activity activity = Utils.getActivity(v.getContext());
            if (activity instanceof FragmentActivity) {
                BillingProviderFactory.createBillingProvider((FragmentActivity) activity)
                        .purchase(skuDetails, null, null);
            }
        });
    }
}
