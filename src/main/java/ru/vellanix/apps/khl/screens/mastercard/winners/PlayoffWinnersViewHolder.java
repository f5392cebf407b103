/*
 * Shows one playoff pairing as a list item. A vertical, full-width LinearLayout with a bordered
 * background holds a title naming both clubs and two winners_view blocks, each driven by its own
 * WinnersViewHelper. bind needs exactly two McWinners entries and shows them with series ratings;
 * unbind clears the title and both blocks. Taps from either block reach this holder's Callback
 * together with the holder, so the receiver can tell which list item was tapped.
 */
package ru.vellanix.apps.khl.screens.mastercard.winners;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import ru.vellanix.apps.khl.R;
import ru.vellanix.apps.khl.model.mastercard.McPlayer;
import ru.vellanix.apps.khl.model.mastercard.McTeam;
import ru.vellanix.apps.khl.model.mastercard.McWinners;
import ru.vellanix.apps.khl.screens.mastercard.SeriesRatingExtractor;
import ru.vellanix.apps.khl.widgets.Bindable;

final class PlayoffWinnersViewHolder extends RecyclerView.ViewHolder implements Bindable {

    interface Callback {
        void onPlayerClick(@NonNull RecyclerView.ViewHolder holder, @NonNull McPlayer player);
        void onTeamClick(@NonNull RecyclerView.ViewHolder holder, @NonNull McTeam team);
    }

    private final TextView mTitleTextView;
    private final WinnersViewHelper mFirstHelper;
    private final WinnersViewHelper mSecondHelper;
    private Callback mCallback;
    /**
     * Both helpers share this callback, so a forwarded tap names the player or team but not which
     * of the two blocks it came from; mCallback is read at tap time, and a null value drops the
     * tap.
     */
    private final WinnersViewHelper.Callback mHelperCallback = new WinnersViewHelper.Callback() {
        @Override
        public void onPlayerClick(@NonNull McPlayer player) {
            if (mCallback != null) {
                mCallback.onPlayerClick(PlayoffWinnersViewHolder.this, player);
            }
        }

        @Override
        public void onTeamClick(@NonNull McTeam team) {
            if (mCallback != null) {
                mCallback.onTeamClick(PlayoffWinnersViewHolder.this, team);
            }
        }
    };

    PlayoffWinnersViewHolder(@NonNull ViewGroup parent) {
        // The item view is built in code rather than inflated, so its children are added below in
        // display order: title, first block, second block.
        super(new LinearLayout(parent.getContext()));
        final LinearLayout layout = (LinearLayout) itemView;
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(createLayoutParams());
        layout.setBackgroundResource(R.drawable.winners_group_view_border);
        final Context context = layout.getContext();
        final LayoutInflater inflater = LayoutInflater.from(context);
        // The layout is passed as parent only so the inflated params fit it; attachToRoot is false
        // because addView attaches the title below with its own WRAP_CONTENT params.
        mTitleTextView = (TextView) inflater.inflate(R.layout.winners_header_view, layout, false);
        final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Centre gravity only affects the title, whose width wraps its text, since both blocks
        // already fill the width.
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        layout.addView(mTitleTextView, params);
        final View view1 = inflater.inflate(R.layout.winners_view, layout, false);
        view1.setBackgroundResource(R.drawable.winners_view_gradient);
        layout.addView(view1, createLayoutParams());
        final View view2 = inflater.inflate(R.layout.winners_view, layout, false);
        view2.setBackgroundResource(R.drawable.winners_view_gradient);
        layout.addView(view2, createLayoutParams());
        // The helpers are created in block order, so mFirstHelper shows winners[0] and
        // mSecondHelper shows winners[1] in bind.
        mFirstHelper = new WinnersViewHelper(view1);
        mSecondHelper = new WinnersViewHelper(view2);
    }

    void bind(@NonNull McWinners[] winners, @Nullable Callback callback) {
        // Any other count throws before any view changes; for example, a pairing with one entry
        // fails here instead of showing a half-filled item.
        if (winners.length != 2) {
            throw new IllegalStateException();
        }

        mCallback = callback;
        final McWinners winners1 = winners[0];
        final McWinners winners2 = winners[1];
        // The title is built from the two clubs; if either club is null, the title is cleared.
        mTitleTextView.setText(createTitle(winners1.getClub(), winners2.getClub()));
        mFirstHelper.bind(winners1, SeriesRatingExtractor.INSTANCE, mHelperCallback);
        mSecondHelper.bind(winners2, SeriesRatingExtractor.INSTANCE, mHelperCallback);
    }

    @Override
    public void unbind() {
        mCallback = null;
        mTitleTextView.setText(null);
        mFirstHelper.unbind();
        mSecondHelper.unbind();
    }

    /**
     * Joins the names with " - ", so clubs named "A" and "B" give "A - B"; a missing club yields
     * null.
     */
    @Nullable
    private static String createTitle(@Nullable McTeam team1, @Nullable McTeam team2) {
        return (team1 == null || team2 == null) ? null : team1.getName() + " - " + team2.getName();
    }

    /**
     * Full width with wrapped height, used for the item itself and for each winners block; a new
     * instance is made on each call, so no two views share one.
     */
    @NonNull
    private static ViewGroup.LayoutParams createLayoutParams() {
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
