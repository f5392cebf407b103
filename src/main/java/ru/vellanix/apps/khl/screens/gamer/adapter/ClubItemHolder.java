/*
 * Shows one club the player has played for. create inflates gamer_clubs_item, and the constructor
 * binds the views and makes the whole row report this holder to the HolderListener on click. bind
 * fills the logo, name, location and seasons from a TeamItem and hides the bottom divider on the
 * last row.
 */
package ru.vellanix.apps.khl.screens.gamer.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.aboutteam.items.TeamItem;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;

import ru.vellanix.apps.khl.utils.image.ImageHelper;

import ru.vellanix.apps.khl.utils.HolderListener;
import ru.mirerix.khl.R;

final class ClubItemHolder extends RecyclerView.ViewHolder {

    static ClubItemHolder create(ViewGroup parent, HolderListener listener) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.gamer_clubs_item, parent, false);
        return new ClubItemHolder(view, listener);
    }

    @BindView(R.id.logo)
    SimpleDraweeView mLogo;

    @BindView(R.id.bottom_divider)
    View mDivider;

    @BindView(R.id.name)
    TextView mName;

    @BindView(R.id.location)
    TextView mLocation;

    @BindView(R.id.seasons)
    TextView mSeasons;

    private void onItemClick(HolderListener listener, View v) {
        listener.onHolderSelected(this);
    }

    /**
     * isLast comes from the caller. Both visibility branches are always set, so a recycled holder
     * that was last gets its divider back when it is bound to another row.
     */
    void bind(TeamItem item, boolean isLast) {
        // The logo is loaded into the SimpleDraweeView through ImageHelper instead of being set
        // directly.
        ImageHelper.setImage(mLogo, item.getLogo());
        mName.setText(item.getName());
        mLocation.setText(item.getLocation());
        mSeasons.setText(item.getSeasons());
        mDivider.setVisibility(isLast ? View.GONE : View.VISIBLE);
    }

    private ClubItemHolder(View itemView, HolderListener listener) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        itemView.setOnClickListener(v -> onItemClick(listener, v));
    }
}
