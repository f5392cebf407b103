/*
 * Holder that creates a YandexPlusTranslationView for each row, binds the three info rows from
 * item data, and forwards button clicks as onViewHolderBound with itself as the argument.
 */
package ui;

import android.view.View;
import android.view.ViewGroup;

import app.translation.YandexPlusTranslationItemData;

import recyclerview.InflatedViewHolder;
import recyclerview.ViewHolderBoundListener;

public final class YandexPlusTranslationViewHolder extends InflatedViewHolder {
    private final YandexPlusTranslationView view;

    public YandexPlusTranslationViewHolder(final ViewGroup container) {
        super(new YandexPlusTranslationView(container.getContext()));

        this.view = (YandexPlusTranslationView) itemView;
        // Layout params are set here because the view is constructed directly rather than inflated
        // into the container.
        itemView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void bind(final YandexPlusTranslationItemData itemData) {
        view.setQuality(itemData.isHdQuality());
        view.setInfographicsInfo(itemData.isInfographicsAvailable(), itemData.getInfographicsComment());
        view.setCommentatorsInfo(itemData.isCommentatorsAvailable(), itemData.getCommentators());
    }

    public void setButtonListener(final ViewHolderBoundListener listener) {
        // Null clears the button's listener, so a reused holder does not call an old listener.
        if (listener == null) {
            view.setButtonClickListener(null);
        } else {
            view.setButtonClickListener(view -> onButtonClick(listener, view));
        }
    }

    private void onButtonClick(final ViewHolderBoundListener listener, final View view) {
        listener.onViewHolderBound(this);
    }
}
