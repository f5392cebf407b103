/*
 * A list row showing two teams with logos, a date, an optional series score and an optional star
 * button for subscriptions. bind sets every view from the item, because the holder is reused for
 * other items. recycle clears the listeners and both logos. Row taps go to the
 * ViewHolderBoundListener and star taps to the ItemClickListener; each is read at click time, so
 * unbound or recycled rows ignore clicks.
 */
package ru.vellanix.apps.khl.screens.calendar2;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;

import drawables.DrawableUtils;

import ru.vellanix.apps.khl.utils.image.ImageHelper;

import recycling.Recyclable;

import recyclerview.ViewHolderBoundListener;

import ru.vellanix.apps.khl.widgets.FontTextView;
import ru.mirerix.khl.R;

public final class SoonEventItemViewHolder extends RecyclerView.ViewHolder implements Recyclable {
    /**
     * Theme attribute array used to tint the subscribed star with the theme's accent color.
     */
    private static final int[] ACCENT_ATTR = new int[]{R.attr.colorAccent};

    private final ColorStateList blueTextColor;
    /**
     * Captured from the freshly inflated layout before bind changes anything, so rows that aren't
     * today can get their original date color back.
     */
    private final ColorStateList defaultTextColor;
    private Drawable unsubscribedIcon;
    private Drawable subscribedIcon;

    private ViewHolderBoundListener listener;
    private ItemClickListener subscriptionListener;

    @BindView(R.id.first_team_title)
    protected TextView mFirstTeamNameTextView;

    @BindView(R.id.first_team_logo)
    protected SimpleDraweeView mFirstTeamLogoImageView;

    @BindView(R.id.second_team_title)
    protected TextView mSecondTeamNameTextView;

    @BindView(R.id.second_team_logo)
    protected SimpleDraweeView mSecondTeamLogoImageView;

    @BindView(R.id.date)
    protected FontTextView mDateTextView;

    @BindView(R.id.subscription)
    protected ImageButton mSubscriptionButton;

    @BindView(R.id.series_score)
    protected TextView mSeriesScore;

    public SoonEventItemViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_calendar_item_event_soon, parent, false));
        ButterKnife.bind(this, itemView);

        blueTextColor = ContextCompat.getColorStateList(mDateTextView.getContext(), R.color.calendar_blue);
        defaultTextColor = mDateTextView.getTextColors();

        // Both star drawables are built once per holder, so bind only swaps between them instead
        // of tinting again on every bind.
        initIcons(mSubscriptionButton.getContext());

        itemView.setOnClickListener(this::onItemClick);
        mSubscriptionButton.setOnClickListener(this::onSubscriptionClick);
    }

    private void initIcons(Context context) {
        unsubscribedIcon = DrawableUtils.tint(context, R.drawable.vc_star,
                                                    ContextCompat.getColorStateList(context, R.color.calendar_selector_default));
        subscribedIcon = DrawableUtils.tintWithAttrs(context, R.drawable.vc_star,
                                                    ACCENT_ATTR);
    }

    private void onItemClick(View view) {
        final ViewHolderBoundListener listener = this.listener;
        if (listener != null) {
            listener.onViewHolderBound(this);
        }
    }

    private void onSubscriptionClick(View view) {
        final ItemClickListener subscriptionListener = this.subscriptionListener;
        if (subscriptionListener != null) {
            subscriptionListener.onItemClick(this);
        }
    }

    @Override
    public void recycle() {
        this.listener = null;
        this.subscriptionListener = null;

        // Passing null for each logo resets both image views when the row is recycled.
        ImageHelper.setImage(mFirstTeamLogoImageView, null);
        ImageHelper.setImage(mSecondTeamLogoImageView, null);
    }

    public void bind(SoonEventItemData item, ViewHolderBoundListener listener, ItemClickListener subscriptionListener) {
        // Listeners are replaced on every bind, so clicks always reach the ones for the item
        // currently shown.
        this.listener = listener;
        this.subscriptionListener = subscriptionListener;

        mFirstTeamNameTextView.setText(item.firstTeamTitle);
        ImageHelper.setImage(mFirstTeamLogoImageView, item.firstTeamLogoUrl);

        mSecondTeamNameTextView.setText(item.secondTeamTitle);
        ImageHelper.setImage(mSecondTeamLogoImageView, item.secondTeamLogoUrl);

        mDateTextView.setText(item.date);

        // Both branches set the font and the color, because a reused row could still carry the
        // bold blue style of a today item.
        if (item.today) {
            mDateTextView.setFontFamily(R.font.roboto_bold);
            mDateTextView.setTextColor(blueTextColor);
        } else {
            mDateTextView.setFontFamily(R.font.roboto_regular);
            mDateTextView.setTextColor(defaultTextColor);
        }

        // INVISIBLE rather than GONE keeps the score's space, so rows keep the same layout with or
        // without a score; the old text is cleared too.
        if (item.seriesScore == null) {
            mSeriesScore.setText(null);
            mSeriesScore.setVisibility(View.INVISIBLE);
        } else {
            final Context context = itemView.getContext();
            // The score is put into the calendar_series_score string resource, so the surrounding
            // wording comes from resources.
            mSeriesScore.setText(context.getString(R.string.calendar_series_score, item.seriesScore));
            mSeriesScore.setVisibility(View.VISIBLE);
        }

        // When subscriptions aren't allowed the star is hidden but keeps its space; when shown,
        // its icon follows hasSubscriptions.
        if (item.subscriptionsAllowed) {
            mSubscriptionButton.setVisibility(View.VISIBLE);

            if (item.hasSubscriptions) {
                mSubscriptionButton.setImageDrawable(subscribedIcon);
            } else {
                mSubscriptionButton.setImageDrawable(unsubscribedIcon);
            }
        } else {
            mSubscriptionButton.setVisibility(View.INVISIBLE);
        }
    }
}
