/*
 * Picks the explanation title and text for a player's vote result, based on the rating series, the
 * team's playoff participation and the current tournament stage, then passes them with the player
 * to PlayerVoteDialog.show.
 */
package ru.vellanix.apps.khl.screens.game.lineup;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import ru.vellanix.apps.khl.R;
import ru.vellanix.apps.khl.model.mastercard.McTeam;
import ru.vellanix.apps.khl.model.mastercard.McVoteResult;
import ru.vellanix.apps.khl.screens.game.PlayerDescriptor;
import ru.vellanix.apps.khl.utils.TournamentUtils;

final class PlayerVoteExplanationHelper {

    private static final int TITLE_SEASON_RATING = R.string.mastercard_vote_explanation_tilte_season;
    private static final int TEXT_SEASON_RATING = R.string.mastercard_vote_explanation_season;
    /**
     * TITLE_NO_PLAYOFF and TITLE_DEFAULT point to the same string, so those two cases differ only
     * in their text.
     */
    private static final int TITLE_NO_PLAYOFF = R.string.game_vote_extra;
    private static final int TEXT_NO_PLAYOFF = R.string.mastercard_vote_explanation_no_playoff;
    private static final int TITLE_DEFAULT = R.string.game_vote_extra;
    private static final int TEXT_DEFAULT = R.string.mastercard_vote_explanation_default;

    void show(@NonNull Fragment caller, @NonNull PlayerDescriptor descriptor, @NonNull McVoteResult result, @Nullable McTeam team) {
        FragmentManager manager = caller.getFragmentManager();
        if (manager == null || manager.isDestroyed() || caller.getActivity() == null || caller.getActivity().isFinishing()) {
            // Either fragment disassociated from it's activity or it's activity is about to finish
            return;
        }
        int title, text;
        // The playoff texts apply only when the rating series is unchanged, a team is known and
        // the playoff stage is current. If, for example, isRatingSeriesChanged is true, the
        // default pair is shown whatever the team.
        if (!result.isRatingSeriesChanged() && team != null && TournamentUtils.isCurrentPlayoffStage(caller.getContext())) {
            if (team.isPlayoffParticipate()) {
                title = TITLE_SEASON_RATING;
                text = TEXT_SEASON_RATING;
            } else {
                title = TITLE_NO_PLAYOFF;
                text = TEXT_NO_PLAYOFF;
            }
        } else {
            title = TITLE_DEFAULT;
            text = TEXT_DEFAULT;
        }

        PlayerVoteDialog.show(caller, descriptor,  title, text);
    }

}
