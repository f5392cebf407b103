/*
 * Holds one row of the settings list. The row view itself must be a TextView, a tap reports this
 * holder to the listener, and bind sets the text and the activated (selected) state.
 */
package ru.vellanix.apps.khl.screens.statistics.settings;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ru.vellanix.apps.khl.utils.OnHolderItemClicklistener;

class ItemHolder extends RecyclerView.ViewHolder {

    private TextView mTextView;

    public ItemHolder(final View itemView, OnHolderItemClicklistener clicklistener) {
        super(itemView);
        itemView.setOnClickListener((v) -> clicklistener.onHolderItemClick(this));
        mTextView = (TextView)itemView;
    }

    public void bind(final String text, final boolean isSelected) {
        mTextView.setText(text);
        mTextView.setActivated(isSelected);
    }

}
