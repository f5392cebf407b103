/*
 * Fills a RecyclerView row with arena and referee info. The constructor inflates the row layout
 * and binds three TextViews through ButterKnife. bind then sends three pairs of strings through
 * setRefereesText: arena name with city, the two main referees, and the two linear referees. Each
 * pair ends up in one view.
 */
package ru.vellanix.apps.khl.screens.game.lineup.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.match.items.ArenaAndRefereesItem;

import butterknife.BindView;
import butterknife.ButterKnife;

import ru.vellanix.apps.khl.utils.AndroidUtils;
import ru.mirerix.khl.R;

final class ArenaRefereeViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.arena_info) protected TextView mArenaTextView;
    @BindView(R.id.main_referees) protected TextView mMainRefereesTextView;
    @BindView(R.id.linear_referees) protected TextView mLinearRefereesTextView;

    public ArenaRefereeViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.game_arena_referee_item, parent, false));
        ButterKnife.bind(this, itemView);
    }

    public void bind(ArenaAndRefereesItem arenaAndRefereesItem) {
        String arenaName = arenaAndRefereesItem.getArena();
        String arenaCity = arenaAndRefereesItem.getArenaCity();
        setRefereesText(mArenaTextView, arenaName, arenaCity);

        // Referee names pass through AndroidUtils.abbreviateName, while the arena name and city
        // above are shown as given.
        String referee1 = AndroidUtils.abbreviateName(arenaAndRefereesItem.getMainReferee1());
        String referee2 = AndroidUtils.abbreviateName(arenaAndRefereesItem.getMainReferee2());
        setRefereesText(mMainRefereesTextView, referee1, referee2);

        String linearReferee1 = AndroidUtils.abbreviateName(arenaAndRefereesItem.getLinearReferee1());
        String linearReferee2 = AndroidUtils.abbreviateName(arenaAndRefereesItem.getLinearReferee2());
        setRefereesText(mLinearRefereesTextView, linearReferee1, linearReferee2);
    }

    /**
     * If both values are null, the text is null. If only one is null, the other is shown alone. If
     * both are present, they become "A, B" on a single line when the screen is not small and is in
     * landscape, and "A\nB" otherwise.
     */
    private static void setRefereesText(TextView textView, String referee1, String referee2) {
        // Can be one or zero names
        String text = null;
        if (referee1 != null || referee2 != null) {
            if (referee1 == null) {
                text = referee2;
            } else if (referee2 == null) {
                text = referee1;
            } else {
                Context context = textView.getContext();
                boolean oneLine = !AndroidUtils.isSmallScreen(context) && AndroidUtils.isLandscape(context);
                text = oneLine ? String.format("%s, %s", referee1, referee2)
                        : String.format("%s\n%s", referee1, referee2);
            }
        }

        // A null text leaves the TextView empty, so a recycled row with no values drops whatever
        // it showed before.
        textView.setText(text);
    }
}
