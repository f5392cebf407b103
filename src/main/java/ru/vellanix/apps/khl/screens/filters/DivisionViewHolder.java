/*
 * Binds a division name into a header row's name text. ButterKnife fills the field when the holder
 * is created, so bind can be called straight away.
 */
package ru.vellanix.apps.khl.screens.filters;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ru.mirerix.khl.R;

/**
 * Header row naming the division of the clubs below it.
 */
final class DivisionViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.name) TextView name;

    DivisionViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    void bind(String division) {
        name.setText(division);
    }
}
