/*
 * RecyclerView holder around a TranslationView built in code. bind copies one TranslationItemData
 * into the view and maps the data's state to the view's enum. setActions turns the view's five
 * click listeners into TranslationActions callbacks that receive the holder. State is set before
 * price and flags, so whichever setter changes something last triggers the redraw that reflects
 * all three.
 */
package ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.translation.TranslationItemData;

import ru.vellanix.apps.khl.utils.AssertionFailure;

public final class TranslationViewHolder extends RecyclerView.ViewHolder {
    private final TranslationView view;

    public TranslationViewHolder(final ViewGroup container) {
        super(createItemView(container));

        this.view = (TranslationView) itemView;
    }

    /**
     * Callbacks receive this holder rather than the clicked button.
     */
    public interface TranslationActions {
        void onNotify(RecyclerView.ViewHolder viewHolder);
        void onEnterCode(RecyclerView.ViewHolder viewHolder);
        void onWatch(RecyclerView.ViewHolder viewHolder);
        void onBuySubscription(RecyclerView.ViewHolder viewHolder);
        void onBuyTranslation(RecyclerView.ViewHolder viewHolder);
    }

    private static View createItemView(final ViewGroup container) {
        final Context context = container.getContext();
        final TranslationView view = new TranslationView(context);
        // Width matches the parent and height wraps the content, because the view is built in code
        // rather than inflated into the parent.
        view.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        return view;
    }

    public void bind(final TranslationItemData translationItemData) {
        view.setQuality(translationItemData.isHdQuality());
        view.setInfographicsInfo(translationItemData.isInfographicsAvailable(), translationItemData.getInfographicsComment());
        view.setCommentatorsInfo(translationItemData.isCommentatorsAvailable(), translationItemData.getCommentators());
        TranslationView.TranslationState state;
        // PURCHASED maps to SOON, which shows the notify button, and READY_WO_WATCH maps to
        // READY_TO_WATCH; any other value throws AssertionFailure.
        switch (translationItemData.getTranslationState()) {
            case NOT_PURCHASED:
                state = TranslationView.TranslationState.NOT_PURCHASED;
                break;
            case PURCHASED:
                state = TranslationView.TranslationState.SOON;
                break;
            case READY_WO_WATCH:
                state = TranslationView.TranslationState.READY_TO_WATCH;
                break;
            default:
                throw new AssertionFailure();
        }
        // On a reused holder the state may be unchanged, so this call skips the redraw. The price
        // setter that follows still redraws in NOT_PURCHASED, and READY_TO_WATCH and SOON do not
        // depend on price or flags.
        view.setTransaltionState(state);
        view.setTranslationPrice(translationItemData.getTranslationPrice());
        view.setSubscriptionState(translationItemData.isSubscriptionBuyingAvailable(), translationItemData.isTranslationBuyingAvailable());
    }

    public void setActions(final TranslationActions actions) {
        // Null clears all five listeners, so a reused holder stops forwarding clicks to old
        // actions, and clicks then do nothing.
        if (actions != null) {
            // Each lambda captures actions, and its view parameter is the clicked button, which
            // the handlers ignore.
            view.setBuySubscriptionButtonClickListener(view -> onBuySubscriptionClick(actions, view));
            view.setBuyTranslationButtonClickListener(view -> onBuyTranslationClick(actions, view));
            view.setEnterCodeButtonClickListener(view -> onEnterCodeClick(actions, view));
            view.setNotifyButtonClickListener(view -> onNotifyClick(actions, view));
            view.setWatchButtonClickListener(view -> onWatchClick(actions, view));
        } else {
            view.setBuySubscriptionButtonClickListener(null);
            view.setBuyTranslationButtonClickListener(null);
            view.setEnterCodeButtonClickListener(null);
            view.setNotifyButtonClickListener(null);
            view.setWatchButtonClickListener(null);
        }
    }

    private void onWatchClick(final TranslationActions actions, final View view) {
        actions.onWatch(this);
    }

    private void onNotifyClick(final TranslationActions actions, final View view) {
        actions.onNotify(this);
    }

    private void onEnterCodeClick(final TranslationActions actions, final View view) {
        actions.onEnterCode(this);
    }

    private void onBuyTranslationClick(final TranslationActions actions, final View view) {
        actions.onBuyTranslation(this);
    }

    private void onBuySubscriptionClick(final TranslationActions actions, final View view) {
        actions.onBuySubscription(this);
    }
}
