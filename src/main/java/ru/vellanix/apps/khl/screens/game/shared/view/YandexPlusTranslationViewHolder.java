/*
 * Recycler view holder that builds the card in code instead of inflating it and gives it layout
 * parameters itself. bind copies a data item's quality flag and the two availability flags with
 * their texts onto the card. The watch-button listener is handed the holder, not the clicked
 * button.
 */
package ru.vellanix.apps.khl.screens.game.shared.view;

import android.view.ViewGroup;

import ru.vellanix.apps.khl.screens.game.shared.entity.YandexPlusTranslationItemData;
import ru.vellanix.apps.khl.widgets.recyclerview.OnViewHolderClickListener;
import ru.vellanix.apps.khl.widgets.recyclerview.SimpleViewHolder;

public final class YandexPlusTranslationViewHolder extends SimpleViewHolder {

    private final YandexPlusTranslationView mView;

    public YandexPlusTranslationViewHolder(ViewGroup parent) {
        super(new YandexPlusTranslationView(parent.getContext()));
        mView = (YandexPlusTranslationView) itemView;
        // The card is created with no parent, so it has no layout params until these are set: full
        // width, height fitted to content.
        mView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setWatchButtonClickListner(OnViewHolderClickListener onClickListener) {
        // Null clears the button's handler instead of wrapping a null listener.
        if (onClickListener == null) {
            mView.setButtonClickListener(null);
        } else {
            // The lambda captures this holder, so the listener gets the holder rather than the
            // button view.
            mView.setButtonClickListener(v -> onClickListener.onClick(this));
        }
    }

    public void bind(YandexPlusTranslationItemData data) {
        mView.setQuality(data.isHdQuality());
        mView.setInfographicsAvailable(data.isInfographicsAvailable(), data.getInfographicsComment());
        mView.setCommentatorsAvailable(data.isCommentatorsAvailable(), data.getCommentators());
    }
}
