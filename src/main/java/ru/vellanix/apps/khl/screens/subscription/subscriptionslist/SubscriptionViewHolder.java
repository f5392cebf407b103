package ru.vellanix.apps.khl.screens.subscription.subscriptionslist;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.TypefaceSpan;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.background.GradientBorderDrawable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import ru.vellanix.apps.khl.utils.resource.AttrHelper;

import recycling.Recyclable2;

import recyclerview.InflatedViewHolder;

import ru.mirerix.khl.R;

/**
 * Элемент списка подписок для неактивной подписки
 */
final class SubscriptionViewHolder extends InflatedViewHolder implements Recyclable2 {

    @BindView(R.id.text)
    TextView mTextView;
    @BindView(R.id.button)
    Button mButton;

    private final int mTextColor;

    private ClickListener mListener;

    public SubscriptionViewHolder(ViewGroup parent) {
        super(R.layout.layout_subscriptions_list_subscription, parent);
        ButterKnife.bind(this, itemView);
        mButton.setBackground(createButtonBackground());
        // The secondary text color is resolved once per holder and reused for every bind.
        mTextColor = AttrHelper.getColorByAttributeId(itemView.getContext(), android.R.attr.textColorSecondary);
    }

    /**
     * Dimensions are cast to int, which drops any fractional pixels. The gradient colors come from
     * a resource array.
     */
    private Drawable createButtonBackground() {
        Resources resources = itemView.getResources();
        int strokeWidth = (int) resources.getDimension(R.dimen.rounded_stroke_width);
        int size = (int) resources.getDimension(R.dimen.rounded_button_height);
        int[] colors = resources.getIntArray(R.array.subscription_button_gradient);
        return new GradientBorderDrawable(strokeWidth, size, colors);
    }

    /**
     * Drops the listener so that a reused holder cannot report clicks to a list it no longer
     * belongs to.
     */
    @Override
    public void recycle() {
        mListener = null;
    }

    public void bind(SubscriptionItem subscription, ClickListener listener) {
        mListener = listener;
        String title = subscription.getTitle();
        if (title == null) {
            title = "";
        }
        String subtitle = subscription.getSubtitle();
        // Example: title "Pass" and subtitle "Month" give "Pass - Month", 12 chars long.
        String joinedText = title + " - " + subtitle;
        SpannableString text = new SpannableString(joinedText);
        Object fontSpan = new TypefaceSpan("sans-serif-light");
        Object colorSpan = new ForegroundColorSpan(mTextColor);
        // The spans run from the title's end to the text's end, so " - " and the subtitle are
        // styled and the title is not. In the example the range is 4 to 12.
        int start = title.length();
        int end = joinedText.length();
        text.setSpan(fontSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.setSpan(colorSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTextView.setText(text);
        int actionTextResourceId;
        // Recurring subscriptions ask the user to choose a team; the others offer a purchase.
        if (subscription.isRecurring()) {
            actionTextResourceId = R.string.subscriptions_list_choose_team;
        } else {
            actionTextResourceId = R.string.subscriptions_list_buy;
        }
        mButton.setText(actionTextResourceId);
    }

    @OnClick(R.id.button)
    void onButtonClick() {
        if (mListener != null) {
            mListener.onClick(this);
        }
    }

    interface ClickListener {
        void onClick(RecyclerView.ViewHolder viewHolder);
    }
}
