/*
 * Holds the clubs header row. The constructor binds the title and toggle button, sets the fixed
 * title text and reports toggle clicks to the listener together with this holder. bind only sets
 * the row's activated state, which drawables in the layout can use to change their appearance.
 */
package ru.vellanix.apps.khl.screens.gamer;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import ru.vellanix.apps.khl.R;
import ru.vellanix.apps.khl.utils.OnHolderItemClicklistener;

/*package*/ class ClubHeaderHolder extends RecyclerView.ViewHolder {

    @Bind(R.id.toggle_button)
    /*package*/ View mButton;

    @Bind(R.id.title)
    /*package*/ TextView mTitle;

    /*package*/ ClubHeaderHolder(View v, final OnHolderItemClicklistener clicklistener) {
        super(v);

        int padding = (int) v.getResources().getDimension(R.dimen.club_additive_padding);
        // Replaces only the left padding with club_additive_padding; top, right and bottom keep
        // their values.
        v.setPadding(padding, v.getPaddingTop(), v.getPaddingRight(), v.getPaddingBottom());
        ButterKnife.bind(this, v);

        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the holder itself so the listener can find its adapter position.
                clicklistener.onHolderItemClick(ClubHeaderHolder.this);
            }
        });

        mTitle.setText(R.string.gamer_clubs_title);
    }

    /*package*/ void bind(boolean isActivated) {
        itemView.setActivated(isActivated);
    }
}
