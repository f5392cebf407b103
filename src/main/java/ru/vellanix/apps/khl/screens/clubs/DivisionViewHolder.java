/*
 * Holds a division header row. The constructor binds its one text view, and setName shows the
 * division label that the adapter takes from the following team.
 */
package ru.vellanix.apps.khl.screens.clubs;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ru.mirerix.khl.R;

class DivisionViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.name)
    TextView name;

    void setName(String name) {
        this.name.setText(name);
    }

    public DivisionViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
