/*
 * Shows the collapsible header above the player's clubs in the list. create inflates the
 * expandable header layout, and the constructor widens its left padding by club_additive_padding
 * and binds the views. The toggle button then reports this holder to the HolderListener. bind sets
 * the fixed clubs title and marks the row activated while the item is not collapsed.
 */
package ru.vellanix.apps.khl.screens.gamer.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.aboutteam.items.TeamsHeaderItem;

import butterknife.BindView;
import butterknife.ButterKnife;

import ru.vellanix.apps.khl.utils.HolderListener;
import ru.mirerix.khl.R;

final class ClubHeaderHolder extends RecyclerView.ViewHolder {

    static ClubHeaderHolder create(ViewGroup parent, HolderListener listener) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.expandable_block_header, parent, false);
        return new ClubHeaderHolder(view, listener);
    }

    @BindView(R.id.toggle_button)
    View mButton;

    @BindView(R.id.title)
    TextView mTitle;

    private void onItemClick(HolderListener listener, View v) {
        listener.onHolderSelected(this);
    }

    void bind(TeamsHeaderItem item) {
        mTitle.setText(R.string.gamer_clubs_title);
        // Activated is the inverse of collapsed, so the row's look changes only when the holder is
        // bound again after a toggle.
        itemView.setActivated(!item.isCollapsed());
    }

    private ClubHeaderHolder(View itemView, HolderListener listener) {
        super(itemView);
        int paddingStartFromResources = (int) itemView.getResources().getDimension(R.dimen.club_additive_padding);
        // Only the left padding changes; the top, right and bottom keep the layout's values.
        itemView.setPadding(paddingStartFromResources, itemView.getPaddingTop(), itemView.getPaddingRight(), itemView.getPaddingBottom());
        ButterKnife.bind(this, itemView);
        // Only the toggle button reacts to clicks, not the whole row; the listener lives only in
        // this lambda.
        mButton.setOnClickListener(v -> onItemClick(listener, v));
    }
}
