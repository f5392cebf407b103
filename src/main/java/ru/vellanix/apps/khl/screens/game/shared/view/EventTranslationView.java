/*
 * Compound view that inflates the broadcast-option layout and shows HD quality, infographics and
 * commentators as icon-labelled rows above up to three action buttons. What each button says and
 * does depends on the translation state and on two flags that enable subscription buying and
 * single-broadcast buying. updateButtonsState redraws the buttons from these fields, and the click
 * handlers read the same fields, so each action matches the label on screen. Setters redraw only
 * when a change can alter the buttons. Click listeners are optional, and a null listener makes its
 * button do nothing.
 */
package ru.vellanix.apps.khl.screens.game.shared.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import ru.vellanix.apps.khl.R;
import ru.vellanix.apps.khl.utils.Impossibru;

public final class EventTranslationView extends ConstraintLayout {
    private TextView mQualityText;
    private TextView mInfographics;
    private TextView mCommentators;

    private Button mFirstButton;
    private Button mSecondButton;
    private Button mThirdButton;

    /**
     * Five optional listeners; the click handlers below route the three buttons to them according
     * to the current state and flags.
     */
    private OnClickListener mBuySubscriptionButtonClickListener;
    private OnClickListener mBuyTranslationButtonClickListener;
    private OnClickListener mNotifyButtonClickListener;
    private OnClickListener mWatchButtonClickListener;
    private OnClickListener mEnterCodeButtonClickListener;

    /**
     * Both start true; NOT_PURCHASED is the only state whose buttons depend on them.
     */
    private boolean mBuySubscriptionButtonEnabled = true;
    private boolean mBuyTranslationButtonEnabled  = true;

    private TranslationState mTranslationState;
    private String           mTranslationPrice;
    private String           mTranslationBuyButtonText;

    /**
     * Each constructor sets the state to NOT_PURCHASED before init(). The buttons keep the
     * inflated layout's initial content until a setter triggers updateButtonsState.
     */
    public EventTranslationView(Context context) {
        super(context);
        mTranslationState = TranslationState.NOT_PURCHASED;
        init();
    }

    public EventTranslationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTranslationState = TranslationState.NOT_PURCHASED;
        init();
    }

    public EventTranslationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTranslationState = TranslationState.NOT_PURCHASED;
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.layout_event_translation, this);
        mQualityText = findViewById(R.id.quality);
        mInfographics = findViewById(R.id.infographics);
        mCommentators = findViewById(R.id.commentators);
        mFirstButton = findViewById(R.id.first_button);
        mSecondButton = findViewById(R.id.second_button);
        mThirdButton = findViewById(R.id.third_button);
        mFirstButton.setOnClickListener(this::onFirstButtonClick);
        mSecondButton.setOnClickListener(this::onSecondButtonClick);
        mThirdButton.setOnClickListener(this::onThirdButtonClick);
        // Cached once, so the buy button label can be rebuilt with a price suffix on every redraw.
        mTranslationBuyButtonText = getResources().getString(R.string.translation_buy);
    }

    public void setQuality(boolean isHdQuality) {
        int drawableRes = isHdQuality ? R.drawable.ic_hd : R.drawable.ic_sd;
        mQualityText.setCompoundDrawablesWithIntrinsicBounds(drawableRes, 0, 0, 0);
    }

    public void setInfographicsAvailable(boolean isAvailable, String infographicsComment) {
        int drawableRes = isAvailable ? R.drawable.ic_infographics_present : R.drawable.ic_infographics_not_present;
        mInfographics.setCompoundDrawablesWithIntrinsicBounds(drawableRes, 0, 0, 0);
        mInfographics.setText(infographicsComment);
    }

    public void setCommentatorsAvailable(boolean isAvailable, String commentators) {
        int drawableRes = isAvailable ? R.drawable.ic_mic : R.drawable.ic_mic_crossed;
        mCommentators.setCompoundDrawablesWithIntrinsicBounds(drawableRes, 0, 0, 0);
        mCommentators.setText(commentators);
    }

    /**
     * Redraws only when the state actually changes, so setting the current state again leaves the
     * buttons untouched.
     */
    public void setTransaltionState(TranslationState translationState) {
        if (translationState != mTranslationState) {
            mTranslationState = translationState;
            updateButtonsState();
        }
    }

    /**
     * Stores both flags when either differs, but redraws only in NOT_PURCHASED, since the other
     * states show one button that ignores the flags. The stored flags take effect when
     * setTransaltionState later returns to NOT_PURCHASED.
     */
    public void setButtonsEnabled(boolean isBuySubscriptionButtonEnabled,
                                  boolean isBuyTranslationButtonEnabled) {
        if (mBuySubscriptionButtonEnabled != isBuySubscriptionButtonEnabled
                || mBuyTranslationButtonEnabled != isBuyTranslationButtonEnabled) {
            mBuySubscriptionButtonEnabled = isBuySubscriptionButtonEnabled;
            mBuyTranslationButtonEnabled = isBuyTranslationButtonEnabled;
            if (mTranslationState == TranslationState.NOT_PURCHASED) {
                updateButtonsState();
            }
        }
    }

    /**
     * The price is stored even while hidden, so a later switch to NOT_PURCHASED shows it.
     */
    public void setTranslationPrice(String translationPrice) {
        mTranslationPrice = translationPrice;
        if (mTranslationState == TranslationState.NOT_PURCHASED) {
            updateButtonsState();
        }
    }

    /**
     * Chooses the button layout for the current state. If setTransaltionState was given null, this
     * switch throws NullPointerException.
     */
    private void updateButtonsState() {
        switch (mTranslationState) {
            case NOT_PURCHASED:
                onNotPurchasedState();
                break;
            case READY_TO_WATCH:
                onReadyToWatchState();
                break;
            case SOON:
                onSoonState();
                break;
            default:
                throw new Impossibru();
        }
    }

    private void onSoonState() {
        mFirstButton.setVisibility(VISIBLE);
        mFirstButton.setText(R.string.translation_notify);
        mSecondButton.setVisibility(GONE);
        mThirdButton.setVisibility(GONE);
    }

    /**
     * Handles the four combinations of the translation and subscription flags. With both on, the
     * buttons are subscription, priced buy in regular style, and enter-code. With translation
     * only, the first button is hidden and buy becomes the accent second button. With subscription
     * only, subscription moves to the accent second button. With neither, a lone first button
     * offers enter-code.
     */
    private void onNotPurchasedState() {
        if (mBuyTranslationButtonEnabled) {
            if (mBuySubscriptionButtonEnabled) {
                mFirstButton.setVisibility(VISIBLE);
                mFirstButton.setText(R.string.translation_buy_subscription);
                setRegularStyle(mSecondButton);
            } else {
                mFirstButton.setVisibility(GONE);
                setAccentStyle(mSecondButton);
            }
            mSecondButton.setVisibility(VISIBLE);
            // Example: a buy label "Buy" and a price "300" give "Buy (300)"; a null or empty price
            // gives just "Buy".
            String text = TextUtils.isEmpty(mTranslationPrice)
                    ? mTranslationBuyButtonText
                    : mTranslationBuyButtonText + " (" + mTranslationPrice + ")";
            mSecondButton.setText(text);
            mThirdButton.setVisibility(VISIBLE);
            mThirdButton.setText(R.string.translation_enter_code);
        } else if (mBuySubscriptionButtonEnabled) {
            mFirstButton.setVisibility(GONE);
            mSecondButton.setText(R.string.translation_buy_subscription);
            mSecondButton.setVisibility(VISIBLE);
            setAccentStyle(mSecondButton);
            mThirdButton.setVisibility(VISIBLE);
            mThirdButton.setText(R.string.translation_enter_code);
        } else {
            mFirstButton.setVisibility(VISIBLE);
            mFirstButton.setText(R.string.translation_enter_code);
            mSecondButton.setVisibility(GONE);
            mThirdButton.setVisibility(GONE);
        }
    }

    private void onReadyToWatchState() {
        mFirstButton.setVisibility(VISIBLE);
        mFirstButton.setText(R.string.translation_watch);
        mSecondButton.setVisibility(GONE);
        mThirdButton.setVisibility(GONE);
    }

    /**
     * Mirrors the labels set by updateButtonsState: in NOT_PURCHASED the first button means
     * subscription when that flag is on and enter-code otherwise. In the combinations where the
     * first button is hidden, no click reaches here.
     */
    private void onFirstButtonClick(View v) {
        switch (mTranslationState) {
            case NOT_PURCHASED:
                if (mBuySubscriptionButtonEnabled) {
                    if (mBuySubscriptionButtonClickListener != null) {
                        mBuySubscriptionButtonClickListener.onClick(v);
                    }
                } else {
                    if (mEnterCodeButtonClickListener != null) {
                        mEnterCodeButtonClickListener.onClick(v);
                    }
                }
                break;
            case READY_TO_WATCH:
                if (mWatchButtonClickListener != null) {
                    mWatchButtonClickListener.onClick(v);
                }
                break;
            case SOON:
                if (mNotifyButtonClickListener != null) {
                    mNotifyButtonClickListener.onClick(v);
                }
                break;
            default:
                throw new Impossibru();
        }
    }

    /**
     * The second button is visible only in NOT_PURCHASED. It buys the broadcast when that flag is
     * on and otherwise acts as the subscription button; the state itself is not checked here.
     */
    private void onSecondButtonClick(View v) {
        if (mBuyTranslationButtonEnabled) {
            if (mBuyTranslationButtonClickListener != null) {
                mBuyTranslationButtonClickListener.onClick(v);
            }
        } else if (mBuySubscriptionButtonClickListener != null){
            mBuySubscriptionButtonClickListener.onClick(v);
        }
    }

    private void onThirdButtonClick(View v) {
        if (mEnterCodeButtonClickListener != null) {
            mEnterCodeButtonClickListener.onClick(v);
        }
    }

    /**
     * Accent style marks the second button as the main action whenever the first button is hidden.
     */
    private void setAccentStyle(Button button) {
        button.setBackgroundResource(R.drawable.filled_rounded_button);
        button.setTextColor(Color.BLACK);
    }

    private void setRegularStyle(Button button) {
        button.setBackgroundResource(R.drawable.event_translation_button);
        button.setTextColor(Color.WHITE);
    }

    public void setBuySubscriptionButtonClickListener(OnClickListener listener) {
        mBuySubscriptionButtonClickListener = listener;
    }

    public void setBuyTranslationButtonClickListener(OnClickListener listener) {
        mBuyTranslationButtonClickListener = listener;
    }

    public void setEnterCodeButtonClickListener(OnClickListener listener) {
        mEnterCodeButtonClickListener = listener;
    }

    public void setNotifyButtonClickListener(OnClickListener notifyButtonClickListener) {
        mNotifyButtonClickListener = notifyButtonClickListener;
    }

    public void setWatchButtonClickListener(OnClickListener watchButtonClickListener) {
        mWatchButtonClickListener = watchButtonClickListener;
    }

    /**
     * View-side states; TranslationViewHolder maps the data layer's states onto these.
     */
    public enum TranslationState {
        READY_TO_WATCH,
        SOON,
        NOT_PURCHASED
    }
}
