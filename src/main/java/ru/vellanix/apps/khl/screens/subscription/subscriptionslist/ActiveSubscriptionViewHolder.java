/*
 * Renders one active-subscription row: a logo, title, price and date line, plus either a cancel
 * button or a cancelled note. bind() stores the listener passed in by the adapter and fills the
 * views. A click on the cancel button hands this holder to that listener. recycle() drops the
 * listener, so a reused holder does not call back with stale data.
 */
package ru.vellanix.apps.khl.screens.subscription.subscriptionslist;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;

import ru.vellanix.apps.khl.utils.image.ImageHelper;

import recycling.Recyclable;

import recyclerview.InflatedViewHolder;

import ru.mirerix.khl.R;

/**
 * Элемент списка подписок для активной подписки
 */
final class ActiveSubscriptionViewHolder extends InflatedViewHolder implements Recyclable {

    @BindView(R.id.logo)
    SimpleDraweeView mLogo;
    @BindView(R.id.price)
    TextView mPriceTextView;
    @BindView(R.id.title)
    TextView mTitleTextView;
    @BindView(R.id.subtitle)
    TextView mSubtitleTextView;
    @BindView(R.id.subscription_cancelled_text)
    TextView mSubscriptionCancelledTextView;
    @BindView(R.id.cancel_button)
    Button mCancelButton;

    /**
     * Set by bind() and cleared by recycle(). While it is null, clicks are ignored.
     */
    private CancelListener mListener;

    public ActiveSubscriptionViewHolder(ViewGroup parent) {
        super(R.layout.layout_subscriptions_list_active_subscription, parent);
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void recycle() {
        mListener = null;
    }

    public void bind(ActiveSubscriptionItem subscription, ActiveSubscriptionViewHolder.CancelListener listener) {
        mListener = listener;
        // The check uses reference equality (==), so only the exact DEFAULT_IMAGE_URL object
        // selects the bundled logo. An equal string from anywhere else goes to ImageHelper.
        if (subscription.getImageUrl() == ActiveSubscriptionItem.DEFAULT_IMAGE_URL) {
            mLogo.setImageResource(R.drawable.khl_logo);
        } else {
            ImageHelper.setImage(mLogo, subscription.getImageUrl());
        }
        mTitleTextView.setText(subscription.getTitle());
        mPriceTextView.setText(subscription.getPrice());
        mSubtitleTextView.setText(subscription.getDateText());
        // There are three outcomes. Active and non-cancelable hides the button and shows the
        // cancelled note. Active and cancelable shows the button. Inactive hides the button. The
        // last two fall through and hide the note.
        if (subscription.isActive()) {
            if (subscription.isNonCancelable()) {
                mCancelButton.setVisibility(View.GONE);
                mSubscriptionCancelledTextView.setVisibility(View.VISIBLE);
                // The early return keeps the note visible; without it, the line after the branches
                // would hide it again.
                return;
            } else {
                mCancelButton.setVisibility(View.VISIBLE);
            }
        } else {
            mCancelButton.setVisibility(View.GONE);
        }
        mSubscriptionCancelledTextView.setVisibility(View.GONE);
    }

    @OnClick(R.id.cancel_button)
    void onCancelButtonClick() {
        if (mListener != null) {
            mListener.onCancel(this);
        }
    }

    /**
     * The listener receives the holder, not the item.
     */
    public interface CancelListener {
        void onCancel(RecyclerView.ViewHolder viewHolder);
    }
}
