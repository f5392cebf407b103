/*
 * Holder for a section header row: the constructor inflates the header layout and binds its single
 * text view, and bind shows the item's title.
 */
package ru.vellanix.apps.khl.screens.mastercard.fans;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ru.mirerix.khl.R;

final class HeaderItemViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.text)
    protected TextView mTextView;


    void bind(final HeaderItemData data) {
        mTextView.setText(data.title);
    }

    HeaderItemViewHolder(final ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.mastercard_fans_item_header, parent, false));
        // Binding in the constructor means mTextView is ready before bind can be called.
        ButterKnife.bind(this, itemView);
    }

}
