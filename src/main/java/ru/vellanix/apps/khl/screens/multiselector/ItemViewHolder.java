/*
 * Holds one multiselector row whose root view is itself a FontTextView; bind sets the title, the
 * activated state and a bold or regular font to match. The click handler is attached once in the
 * constructor and forwards to whichever listener the last bind supplied.
 */
package ru.vellanix.apps.khl.screens.multiselector;

import android.view.ViewGroup;

import ru.vellanix.apps.khl.R;
import ru.vellanix.apps.khl.widgets.Bindable;
import ru.vellanix.apps.khl.widgets.FontTextView;
import ru.vellanix.apps.khl.widgets.recyclerview.OnViewHolderClickListener;
import ru.vellanix.apps.khl.widgets.recyclerview.SimpleViewHolder;

final class ItemViewHolder extends SimpleViewHolder implements Bindable {

    private OnViewHolderClickListener mClickListener;
    private FontTextView mTextView;

    public ItemViewHolder(ViewGroup parent) {
        super(R.layout.notification_list_item_view, parent);

        itemView.setOnClickListener(v -> {
            if (mClickListener != null) {
                mClickListener.onClick(this);
            }
        });
        mTextView = (FontTextView) itemView;
    }

    public void bind(Item item, OnViewHolderClickListener clickListener) {
        mClickListener = clickListener;

        mTextView.setText(item.getTitle());
        mTextView.setActivated(item.isActivated());
        if (item.isActivated()) {
            mTextView.setFontFamily(R.font.roboto_bold);
        } else {
            mTextView.setFontFamily(R.font.roboto_regular);
        }
    }

    @Override
    public void unbind() {
        // Clearing the listener makes clicks on a recycled row do nothing until it is bound again,
        // through the null check in the constructor's handler.
        mClickListener = null;
    }
}
