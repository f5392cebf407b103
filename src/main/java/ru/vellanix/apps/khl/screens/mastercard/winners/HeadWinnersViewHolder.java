/*
 * Puts the header block at the top of a RecyclerView. The holder inflates head_winners_layout at
 * full width and hands its views to a HeadWinnersViewHelper, which shows the first McWinners entry
 * with overall ratings. Taps reported by the helper are forwarded to this holder's Callback along
 * with the holder itself.
 */
package ru.vellanix.apps.khl.screens.mastercard.winners;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import ru.vellanix.apps.khl.R;
import ru.vellanix.apps.khl.model.mastercard.McPlayer;
import ru.vellanix.apps.khl.model.mastercard.McTeam;
import ru.vellanix.apps.khl.model.mastercard.McWinners;
import ru.vellanix.apps.khl.screens.mastercard.OverallRatingExtractor;
import ru.vellanix.apps.khl.widgets.Bindable;

final class HeadWinnersViewHolder extends RecyclerView.ViewHolder implements Bindable {

    interface Callback {
        void onPlayerClick(@NonNull RecyclerView.ViewHolder holder, @NonNull McPlayer player);
        void onTeamClick(@NonNull RecyclerView.ViewHolder holder, @NonNull McTeam team);
    }

    private final HeadWinnersViewHelper mHelper;
    private Callback mCallback;
    /**
     * Created once per holder and passed to the helper on every bind; it reads mCallback at tap
     * time, so after unbind taps do nothing.
     */
    private final HeadWinnersViewHelper.Callback mHelperCallback = new HeadWinnersViewHelper.Callback() {
        @Override
        public void onPlayerClick(@NonNull McPlayer player) {
            if (mCallback != null) {
                mCallback.onPlayerClick(HeadWinnersViewHolder.this, player);
            }
        }

        @Override
        public void onTeamClick(@NonNull McTeam team) {
            if (mCallback != null) {
                mCallback.onTeamClick(HeadWinnersViewHolder.this, team);
            }
        }
    };

    HeadWinnersViewHolder(@NonNull ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.head_winners_layout, parent, false));
        // Replaces the inflated root's layout params, so the header spans the full list width and
        // wraps its height whatever the layout file declares.
        itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        mHelper = new HeadWinnersViewHelper(itemView);
    }

    void bind(@NonNull McWinners[] winners, @Nullable Callback callback) {
        // Only winners[0] is shown and any further entries are ignored; an empty array clears the
        // views, leaving a blank header.
        if (winners.length > 0) {
            mCallback = callback;
            mHelper.bind(winners[0], OverallRatingExtractor.INSTANCE, mHelperCallback);
        } else {
            unbind();
        }
    }

    @Override
    public void unbind() {
        mCallback = null;
        mHelper.unbind();
    }
}
