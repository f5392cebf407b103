package ru.vellanix.apps.khl.screens.filters;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;

import ru.vellanix.apps.khl.model.Team;
import ru.vellanix.apps.khl.utils.image.ImageHelper;
import ru.mirerix.khl.R;

/**
 * One club of the filter's club list; a tap reports the position it was bound at, and the
 * selected state shows as the view's selected state. A null team (a placeholder cell of the
 * two-column list) shows nothing and takes no taps.
 */
final class ClubViewHolder extends RecyclerView.ViewHolder {

    interface OnItemClickListener {
        void onItemClick(int position);
    }

    interface OnClubClickListener {
        void onClubClick(int position);
    }

    private final TextView mName;
    private final TextView mLocation;
    private final SimpleDraweeView mLogo;

    /**
     * This is the position last passed to bind, not the adapter position. Before the first bind a
     * tap reports NO_POSITION.
     */
    private int mPosition = RecyclerView.NO_POSITION;

    ClubViewHolder(View itemView, OnItemClickListener listener) {
        this(itemView);
        // With a null listener, taps are ignored.
        itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(mPosition);
            }
        });
    }

    ClubViewHolder(View itemView, OnClubClickListener listener) {
        this(itemView);
        itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClubClick(mPosition);
            }
        });
    }

    private ClubViewHolder(View itemView) {
        super(itemView);
        mName = itemView.findViewById(R.id.name);
        mLocation = itemView.findViewById(R.id.location);
        mLogo = itemView.findViewById(R.id.logo);
    }

    void bind(Team team, boolean selected, int position) {
        mPosition = position;
        if (team == null) {
            // INVISIBLE rather than GONE, so the empty cell still holds its column in the grid.
            // Disabling it stops taps from reaching the click listener.
            itemView.setVisibility(View.INVISIBLE);
            itemView.setEnabled(false);
            itemView.setSelected(false);
            return;
        }
        // Every state is reset here because a recycled holder may have been a placeholder cell.
        itemView.setVisibility(View.VISIBLE);
        itemView.setEnabled(true);
        itemView.setSelected(selected);
        mName.setText(team.getName());
        mLocation.setText(team.getLocation());
        ImageHelper.setImage(mLogo, team.getImage());
    }
}
