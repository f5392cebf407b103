/*
 * Shows one section header row of the players list: the constructor inflates the header layout and
 * binds its text view, and bind copies the data's title into it.
 */
package ru.vellanix.apps.khl.screens.mastercard.players;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ru.mirerix.khl.R;

final class HeaderItemViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.text) protected TextView mTextView;

    void bind(@NonNull HeaderItemData data) {
        mTextView.setText(data.title);
    }

    HeaderItemViewHolder(ViewGroup parent) {
        // attachToRoot is false because RecyclerView adds the row to its parent itself.
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.mastercard_fans_item_header, parent, false));
        ButterKnife.bind(this, itemView);
    }
}
