/*
 * Section that shows a seven-row excerpt of the regular-season standings around the two teams of a
 * game. bind acts only on a GameItem. With both table and event present it builds seven (place,
 * team) pairs and pushes them into the rows created in initView; otherwise it clears the rows.
 * Place 0 marks an empty row, -1 a dotted gap row, and the rows showing either event team are
 * activated.
 */
package ru.vellanix.apps.khl.screens.game.review;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TableLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import ru.vellanix.apps.khl.screens.game.shared.entity.GameItem;

import java.util.ArrayList;
import java.util.List;

import ru.vellanix.apps.khl.model.Event;
import ru.vellanix.apps.khl.model.StageTable;
import ru.vellanix.apps.khl.model.Team;
import ru.vellanix.apps.khl.widgets.HeaderLinearLayout;
import ru.mirerix.khl.R;

import androidx.core.util.Pair;

final class ChampionshipView extends HeaderLinearLayout {

    @BindView(R.id.table)
    protected TableLayout mTableLayout;

    public void bind(Object item) {
        if (item instanceof GameItem) {
            bindItem((GameItem) item);
        }
    }

    private void bindItem(GameItem item) {

        // Without a table or an event, every row is cleared and activation states are left
        // unchanged.
        if (item.table == null || item.event == null) {
            int childCount = mTableLayout.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = mTableLayout.getChildAt(i);
                if (child instanceof ChampionshipItemView) {
                    ((ChampionshipItemView) child).clear();
                }
            }
            return;
        }

        final int windowSize = 7;
        final int trailSize = 3;
        final int topTeams = trailSize;
        final int regularCount = item.table.getRegular().length;

        /**
         * Calculate positions of the event's teams in the table.
         */
        int teamA = findRegularIndex(item.event.getTeamA().getId(), item.table);
        int teamB = findRegularIndex(item.event.getTeamB().getId(), item.table);

        int minTeam = Math.min(teamA, teamB);
        int maxTeam = Math.max(teamA, teamB);

        /**
         * Calculate a range of teams to display in the table.
         */
        int min = minTeam > 0 ? minTeam - 1 : 0;
        // The range widens by one place on each side, clamped to the table: teams at indices 4 and
        // 6 in a 16-team table give min 3 and max 7.
        int max = maxTeam < regularCount - 1 ? maxTeam + 1 : regularCount - 1;

        Team[] regular = item.table.getRegular();
        List<Pair<Integer, Team>> formatted = new ArrayList<>(windowSize);

        /**
         * Handle case where range fits into a window
         */
        if (max - min + 1 <= windowSize) {
            for (int i = 0; i < windowSize; i++) {
                int index = min + i;
                // Indices past the table end become empty rows with place 0: min 12 in a 16-team
                // table gives places 13 to 16 and then three empty rows.
                formatted.add(index < regular.length
                        ? Pair.create(index + 1, regular[index])
                        : Pair.create(0, null)); // empty row
            }
        } else {

            // For a wide range, such as indices 1 and 12 giving min 0 and max 13, the rows show
            // places 1 to 3, a gap, then places 12 to 14.
            for (int i = min; i < min + trailSize; i++) {
                formatted.add(Pair.create(i + 1, regular[i]));
            }

            formatted.add(Pair.create(-1, null)); // gap row shown as dots

            for (int i = max - topTeams + 1; i <= max; i++) {
                formatted.add(Pair.create(i + 1, regular[i]));
            }
        }

        int index = 0;

        for (int i = 0, count = mTableLayout.getChildCount(); i < count; i++) {
            View child = mTableLayout.getChildAt(i);
            if (child instanceof ChampionshipItemView) {
                Pair<Integer, Team> pair = formatted.get(index);
                if (pair.first == -1) {
                    ((ChampionshipItemView) child).showPlaceholder();
                } else if (pair.first == 0) {
                    ((ChampionshipItemView) child).clear();
                } else {
                    ((ChampionshipItemView) child).bind(pair.first, pair.second);
                }
                // Places are 1-based, hence the + 1 when comparing with the 0-based team indices.
                child.setActivated(pair.first == minTeam + 1 || pair.first == maxTeam + 1);
                index++;
            }
        }
    }

    /**
     * Linear search by team id over the regular standings; returns the 0-based index, or -1 when
     * the id is absent.
     */
    private static int findRegularIndex(int teamId, StageTable table) {
        int count = table.getRegular().length;
        for (int i = 0; i < count; i++) {
            if (table.getRegular()[i].getId() == teamId) {
                return i;
            }
        }
        return -1;
    }

    private void initView() {
        setHeaderTitle(R.string.game_preview_championship);
        LayoutInflater.from(getContext()).inflate(R.layout.game_championship_view, this, true);

        ButterKnife.bind(this);

        for (int i = 0; i < 7; i++) { // TODO: Hardcoded amount of rows
            mTableLayout.addView(new ChampionshipItemView(getContext()));
        }
    }

    public ChampionshipView(Context context) {
        super(context);
        initView();
    }
}
