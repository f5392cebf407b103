/*
 * RecyclerView holder that owns one EventTranslationView created in code and fills it from a
 * TranslationItemData. bind copies the feature rows, maps the data state onto the view state, then
 * sets the price and the buying flags. setCallback forwards each of the five button actions to a
 * Callback, passing this holder rather than the clicked view.
 */
package ru.vellanix.apps.khl.screens.game.shared.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import ru.vellanix.apps.khl.screens.game.shared.entity.TranslationItemData;
import ru.vellanix.apps.khl.utils.Impossibru;

public final class TranslationViewHolder extends RecyclerView.ViewHolder {
    private final EventTranslationView mView;

    /**
     * createView runs before super so its result can be passed in, and the cast always holds
     * because createView returns an EventTranslationView.
     */
    public TranslationViewHolder(ViewGroup parent) {
        super(createView(parent));
        mView = (EventTranslationView) itemView;
    }

    /**
     * Passing null clears all five listeners, so the buttons stop reacting; a new callback
     * replaces any earlier one.
     */
    public void setCallback(Callback callback) {
        if (callback != null) {
            mView.setBuySubscriptionButtonClickListener(v -> callback.onBuySubscriptionClick(this));
            mView.setBuyTranslationButtonClickListener(v -> callback.onBuyTranslationClick(this));
            mView.setEnterCodeButtonClickListener(v -> callback.onEnterCodeClick(this));
            mView.setNotifyButtonClickListener(v -> callback.onNotifyClick(this));
            mView.setWatchButtonClickListener(v -> callback.onWatchClick(this));
        } else {
            mView.setBuySubscriptionButtonClickListener(null);
            mView.setBuyTranslationButtonClickListener(null);
            mView.setEnterCodeButtonClickListener(null);
            mView.setNotifyButtonClickListener(null);
            mView.setWatchButtonClickListener(null);
        }
    }

    public void bind(TranslationItemData translationData) {
        mView.setQuality(translationData.isHdQuality());
        mView.setInfographicsAvailable(translationData.isInfographicsAvailable(),
                translationData.getInfographicsComment());
        mView.setCommentatorsAvailable(translationData.isCommentatorsAvailable(),
                translationData.getCommentators());
        final EventTranslationView.TranslationState state;
        // NOT_PURCHASED stays NOT_PURCHASED, PURCHASED becomes SOON and READY_WO_WATCH becomes
        // READY_TO_WATCH. A null state throws NullPointerException from the switch.
        switch (translationData.getTranslationState()) {
            case NOT_PURCHASED: {
                state = EventTranslationView.TranslationState.NOT_PURCHASED;
                break;
            }
            case PURCHASED: {
                state = EventTranslationView.TranslationState.SOON;
                break;
            }
            case READY_WO_WATCH: {
                state = EventTranslationView.TranslationState.READY_TO_WATCH;
                break;
            }
            default: {
                throw new Impossibru();
            }
        }
        // Setting the state before the price matters on a fresh view. Its state is already
        // NOT_PURCHASED, so setTransaltionState does not redraw, but setTranslationPrice then
        // redraws in that state.
        mView.setTransaltionState(state);
        mView.setTranslationPrice(translationData.getTranslationPrice());
        mView.setButtonsEnabled(translationData.isSubscriptionBuyingAvailable(),
                translationData.isTranslationBuyingAvailable());
    }

    /**
     * Full width with height wrapping the content, set here because the view is built in code
     * rather than inflated into the parent.
     */
    private static View createView(ViewGroup parent) {
        Context context = parent.getContext();
        EventTranslationView eventTranslationView = new EventTranslationView(context);
        eventTranslationView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return eventTranslationView;
    }

    public interface Callback {

        void onWatchClick(RecyclerView.ViewHolder vh);

        void onEnterCodeClick(RecyclerView.ViewHolder vh);

        void onBuyTranslationClick(RecyclerView.ViewHolder vh);

        void onBuySubscriptionClick(RecyclerView.ViewHolder vh);

        void onNotifyClick(RecyclerView.ViewHolder vh);
    }

}
