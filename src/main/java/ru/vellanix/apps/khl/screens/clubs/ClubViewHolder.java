/*
 * Shows one team row in the clubs list. The constructor sends a click anywhere on the row to the
 * listener and binds the three views, and bind fills the name, location and logo from a Team each
 * time the row is reused.
 */
package ru.vellanix.apps.khl.screens.clubs;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;

import ru.vellanix.apps.khl.model.Team;
import ru.vellanix.apps.khl.utils.HolderListener;
import ru.mirerix.khl.R;

class ClubViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.location)
    TextView mLocation;

    @BindView(R.id.name)
    TextView mName;

    @BindView(R.id.logo)
    SimpleDraweeView mLogo;

    ClubViewHolder(View itemView, final HolderListener listener) {
        super(itemView);
        itemView.setOnClickListener(view -> onItemClick(listener, view));
        ButterKnife.bind(this, itemView);
    }

    /**
     * Passes the holder itself, not a team, so the listener must work out the team from the
     * holder's adapter position; with a null listener the click is ignored.
     */
    private void onItemClick(HolderListener listener, View view) {
        if (listener != null) {
            listener.onHolderSelected(this);
        }
    }

    void bind(Team team) {
        mName.setText(team.getName());
        mLocation.setText(team.getLocation());

        // An empty or null image string leaves image null, so the logo view gets null instead of a
        // URI parsed from an empty string.
        Uri image = null;
        if (!TextUtils.isEmpty(team.getImage())) {
            image = Uri.parse(team.getImage());
        }
        mLogo.setImageURI(image);
    }
}
