/*
 * Holds the icon and label views of one menu row and reports taps on the whole row to the listener
 * given by the adapter.
 */
package ru.vellanix.apps.khl.screens.menu;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import ru.vellanix.apps.khl.R;
import ru.vellanix.apps.khl.utils.OnHolderItemClicklistener;

class MenuHolder extends RecyclerView.ViewHolder {

    @Bind(R.id.icon) ImageView mIcon;
    @Bind(R.id.text) TextView mText;

    public MenuHolder(View itemView, final OnHolderItemClicklistener clicklistener) {
        super(itemView);

        // The holder itself is passed, so the adapter reads its current position at tap time
        // instead of one fixed when the holder was created.
        itemView.setOnClickListener(v -> {
            if (clicklistener != null) {
                clicklistener.onHolderItemClick(this);
            }
        });

        // Views are bound after the listener is set; a recycled holder keeps both and is only
        // refilled through bind.
        ButterKnife.bind(this, itemView);
    }

    public void bind(MenuItem menuItem, boolean selected) {
        mIcon.setImageResource(menuItem.getIconResId());
        mText.setText(menuItem.getTextResId());
        // Selection is shown only through the icon's activated state; the label looks the same
        // either way.
        mIcon.setActivated(selected);
    }
}
