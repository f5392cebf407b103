/*
 * Shows an error row in the calendar list. Clicking the row hands this holder back to the listener
 * given at the last bind.
 */
package ru.vellanix.apps.khl.screens.calendar2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import recycling.Recyclable;

import recyclerview.ViewHolderBoundListener;

import ru.mirerix.khl.R;

final class ErrorItemViewHolder extends RecyclerView.ViewHolder implements Recyclable {

    @BindView(R.id.text)
    protected TextView mTextView;
    /**
     * Replaced on each bind and cleared on recycle, so a recycled row's click reports nothing.
     */
    private ViewHolderBoundListener callback;

    ErrorItemViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_calendar_item_error, parent, false));
        ButterKnife.bind(this, itemView);
        itemView.setOnClickListener(this::onClick);
    }

    void bind(ErrorItemData item, ViewHolderBoundListener callback) {
        this.callback = callback;
        mTextView.setText(item.message);
    }

    @Override
    public void recycle() {
        // Drops the listener so the recycled holder no longer holds it.
        callback = null;
    }

    private void onClick(View view) {
        ViewHolderBoundListener callback = this.callback;
        // Clicks between recycle and the next bind are ignored.
        if (callback != null) {
            callback.onViewHolderBound(this);
        }
    }
}
