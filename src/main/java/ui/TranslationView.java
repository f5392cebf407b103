/*
 * Compound layout for one broadcast offer. Three info rows show quality, infographics and
 * commentators, and up to three buttons change text, style and visibility according to the
 * TranslationState, two purchase flags and an optional price. Setters store the value and call
 * updateButtons only when it changed or matters to the current state. The click handlers read the
 * same fields, so a button's action follows the fields that chose its label. The constructor draws
 * no buttons, so they keep the inflated look until a state, price or subscription setter first
 * redraws them.
 */
package ui;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import lombok.Setter;

import ru.vellanix.apps.khl.utils.AssertionFailure;
import ru.mirerix.khl.R;

public final class TranslationView extends ConstraintLayout {
    public enum TranslationState {
        READY_TO_WATCH,
        SOON,
        NOT_PURCHASED
    }

    private TextView qualityView;
    private TextView infographicsView;
    private TextView commentatorsView;
    private Button firstButton;
    private Button secondButton;
    private Button thirdButton;

    private String buyTranslationText;
    private String price;
    /**
     * Both flags start true and state starts as NOT_PURCHASED. Together they decide the
     * NOT_PURCHASED layout and where the first two buttons send clicks.
     */
    private boolean hasSubscription = true;
    private boolean available = true;
    private TranslationState state = TranslationState.NOT_PURCHASED;

    /**
     * Each listener may be null, and the matching click handler then does nothing.
     */
    @Setter
    private OnClickListener watchButtonClickListener;
    @Setter
    private OnClickListener enterCodeButtonClickListener;
    @Setter
    private OnClickListener notifyButtonClickListener;
    @Setter
    private OnClickListener buyTranslationButtonClickListener;
    @Setter
    private OnClickListener buySubscriptionButtonClickListener;

    public TranslationView(Context context) {
        super(context);

        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.layout_event_translation, this);
        qualityView = findViewById(R.id.quality);
        infographicsView = findViewById(R.id.infographics);
        commentatorsView = findViewById(R.id.commentators);

        firstButton = findViewById(R.id.first_button);
        secondButton = findViewById(R.id.second_button);
        thirdButton = findViewById(R.id.third_button);

        firstButton.setOnClickListener(this::onFirstButtonClick);
        secondButton.setOnClickListener(this::onSecondButtonClick);
        thirdButton.setOnClickListener(this::onThirdButtonClick);

        // Cached once and combined with price in showNotPurchasedState.
        buyTranslationText = getResources().getString(R.string.translation_buy);
    }

    private void onFirstButtonClick(final View view) {
        OnClickListener listener;
        // The first button means watch, notify, or, in NOT_PURCHASED, buy subscription or enter
        // code, matching the label that showNotPurchasedState gives it.
        switch (state) {
            case READY_TO_WATCH:
                listener = watchButtonClickListener;
                break;
            case SOON:
                listener = notifyButtonClickListener;
                break;
            case NOT_PURCHASED:
                listener = hasSubscription ? buySubscriptionButtonClickListener : enterCodeButtonClickListener;
                break;
            default:
                throw new AssertionFailure();
        }
        if (listener != null) {
            listener.onClick(view);
        }
    }

    private void onSecondButtonClick(final View view) {
        // The second button is visible only in NOT_PURCHASED, where available chooses between its
        // buy-translation and buy-subscription labels.
        OnClickListener listener = available ? buyTranslationButtonClickListener : buySubscriptionButtonClickListener;
        if (listener != null) {
            listener.onClick(view);
        }
    }

    private void onThirdButtonClick(final View view) {
        if (enterCodeButtonClickListener != null) {
            enterCodeButtonClickListener.onClick(view);
        }
    }

    private void setAccentStyle(final Button button) {
        button.setBackgroundResource(R.drawable.filled_rounded_button);
        button.setTextColor(Color.BLACK);
    }

    private void setRegularStyle(final Button button) {
        button.setBackgroundResource(R.drawable.event_translation_button);
        button.setTextColor(Color.WHITE);
    }

    public void setQuality(final boolean hd) {
        qualityView.setCompoundDrawablesWithIntrinsicBounds(hd ? R.drawable.ic_hd : R.drawable.ic_sd, 0, 0, 0);
    }

    public void setTransaltionState(final TranslationState newState) {
        // Redraws only on a real change. The NOT_PURCHASED layout also depends on price and flags,
        // and their setters redraw on their own.
        if (newState != state) {
            state = newState;
            updateButtons();
        }
    }

    /**
     * Redraws only when a flag changed and the state is NOT_PURCHASED, the only layout that uses
     * the flags.
     */
    public void setSubscriptionState(final boolean available, final boolean hasSubscription) {
        if (this.hasSubscription != available || this.available != hasSubscription) {
            this.hasSubscription = available;
            this.available = hasSubscription;
            if (state == TranslationState.NOT_PURCHASED) {
                updateButtons();
            }
        }
    }

    /**
     * AssertionFailure guards against an enum constant that has no layout branch.
     */
    private void updateButtons() {
        switch (state) {
            case READY_TO_WATCH:
                showReadyToWatchState();
                break;
            case SOON:
                showSoonState();
                break;
            case NOT_PURCHASED:
                showNotPurchasedState();
                break;
            default:
                throw new AssertionFailure();
        }
    }

    /**
     * READY_TO_WATCH and SOON differ only in the first button's label; the other two buttons are
     * hidden.
     */
    private void showReadyToWatchState() {
        firstButton.setVisibility(VISIBLE);
        firstButton.setText(R.string.translation_watch);

        secondButton.setVisibility(GONE);
        thirdButton.setVisibility(GONE);
    }

    private void showSoonState() {
        firstButton.setVisibility(VISIBLE);
        firstButton.setText(R.string.translation_notify);

        secondButton.setVisibility(GONE);
        thirdButton.setVisibility(GONE);
    }

    private void showNotPurchasedState() {
        // There are four layouts. Available with subscription shows buy subscription, a regular
        // buy-translation button and enter code. Available without subscription hides the first
        // button and accents buy-translation. Neither shows only an enter-code first button.
        // Unavailable with subscription accents buy subscription in the second slot.
        if (available) {
            if (hasSubscription) {
                firstButton.setVisibility(VISIBLE);
                firstButton.setText(R.string.translation_buy_subscription);
                // The style is set on every redraw because an earlier redraw may have left the
                // accent style on this button.
                setRegularStyle(secondButton);
            } else {
                firstButton.setVisibility(GONE);
                setAccentStyle(secondButton);
            }
            secondButton.setVisibility(VISIBLE);
            // E.g. price "199" gives the resource text followed by " (199)", while a null or empty
            // price leaves the text alone.
            String buyText = TextUtils.isEmpty(price) ? buyTranslationText : buyTranslationText + " (" + price + ")";
            secondButton.setText(buyText);
        } else {
            if (!hasSubscription) {
                firstButton.setVisibility(VISIBLE);
                firstButton.setText(R.string.translation_enter_code);
                secondButton.setVisibility(GONE);
                thirdButton.setVisibility(GONE);
                // Returning early keeps the third button hidden, since the first button already
                // offers code entry.
                return;
            } else {
                firstButton.setVisibility(GONE);
                secondButton.setText(R.string.translation_buy_subscription);
                secondButton.setVisibility(VISIBLE);
                setAccentStyle(secondButton);
            }
        }

        thirdButton.setVisibility(VISIBLE);
        thirdButton.setText(R.string.translation_enter_code);
    }

    public void setTranslationPrice(final String price) {
        this.price = price;
        // Other states do not show the price, so they skip the redraw, and the stored value is
        // used when NOT_PURCHASED is next drawn.
        if (state == TranslationState.NOT_PURCHASED) {
            updateButtons();
        }
    }

    public void setInfographicsInfo(final boolean available, final String description) {
        infographicsView.setCompoundDrawablesWithIntrinsicBounds(
                available ? R.drawable.ic_infographics_present : R.drawable.ic_infographics_not_present,
                0, 0, 0);
        infographicsView.setText(description);
    }

    public void setCommentatorsInfo(final boolean available, final String names) {
        commentatorsView.setCompoundDrawablesWithIntrinsicBounds(
                available ? R.drawable.ic_mic : R.drawable.ic_mic_crossed,
                0, 0, 0);
        commentatorsView.setText(names);
    }
}
