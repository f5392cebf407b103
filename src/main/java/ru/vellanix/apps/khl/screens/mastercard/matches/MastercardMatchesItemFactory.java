/*
 * Turns a list of matches into the rows of the matches screen. Each match whose vote end is still
 * in the future yields a match row followed by one vote row, and matches whose vote has ended are
 * dropped. The vote row's type depends on timing and on whether a vote is recorded. Its deadline
 * is moved from the provider's clock onto SystemClock.elapsedRealtime, so the countdown keeps a
 * monotonic base.
 */
package ru.vellanix.apps.khl.screens.mastercard.matches;

import android.content.Context;
import android.os.SystemClock;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.vellanix.apps.khl.R;
import ru.vellanix.apps.khl.model.mastercard.McMatch;
import ru.vellanix.apps.khl.model.mastercard.McScore;
import ru.vellanix.apps.khl.model.mastercard.McTeam;
import ru.vellanix.apps.khl.model.time.TimeProvider;

final class MastercardMatchesItemFactory implements MastercardMatchesContract.ItemFactory {

    @NonNull private final Context mContext;
    @NonNull private final TimeProvider mTimeProvider;

    MastercardMatchesItemFactory(@NonNull Context context, @NonNull TimeProvider timeProvider) {
        // Only the application context is kept, so holding this factory does not keep an Activity
        // alive; it is used only to read string resources.
        mContext = context.getApplicationContext();
        mTimeProvider = timeProvider;
    }

    /**
     * Creates a match item and a vote item for every match whose vote has not ended yet, keeps the order of the passed {@code collection}
     *
     * @param collection data
     * @return content
     */
    @Override
    public List<Item> createContent(final List<McMatch> collection) {
        // Empty input returns the immutable empty list, so callers get an unmodifiable result in
        // both cases.
        if (collection.isEmpty()) return Collections.emptyList();

        // get current time
        final long now = mTimeProvider.getTimeMs();
        // Both clocks are read once, so every item in this pass shares the same offset between
        // provider time and elapsed realtime.
        final long nowRealtime = SystemClock.elapsedRealtime();

        List<Item> dataList = new ArrayList<>();
        for (int i = 0; i < collection.size(); i++) {

            // skip matches whose vote has already ended
            final McMatch match = collection.get(i);
            // Example: voteTill 9000 and now 1000 give 8000 ms left; a voteTill equal to now gives
            // 0, and the match is skipped.
            final long voteEndInMs = match.getVoteTill() - now;
            if (voteEndInMs > 0) {
                final long id = match.getKhlId();

                // add match
                dataList.add(createMatch(id, match));

                // add match vote action item
                final long voteStartInMs = match.getVoteStart() - now;
                // Example: voteStart 5000, now 1000 and elapsed realtime 200000 give 4000 ms, so a
                // vote-soon row counting down to 204000 on the elapsed-realtime clock is added.
                if (voteStartInMs > 0) {
                    // The vote row uses the negated match id, which keeps its stable id apart from
                    // the match row's id for any non-zero id.
                    dataList.add(createVoteSoonItem(-id, match, voteStartInMs + nowRealtime, mContext));

                } else if (match.getVoted() == null) {
                    // Voting is open and no vote is recorded, so the row offers voting and counts
                    // down to the vote end.
                    dataList.add(createVoteActionEvent(-id, match, voteEndInMs + nowRealtime, mContext));

                } else {
                    // A vote is already recorded, so the row shows the accepted state while still
                    // counting down to the vote end.
                    dataList.add(createVoteAcceptedEvent(-id, match, voteEndInMs + nowRealtime, mContext));
                }
            }
        }

        // Wrapping stops callers from modifying the list.
        return Collections.unmodifiableList(dataList);
    }

    /**
     * A missing team throws IllegalStateException, which escapes createContent and aborts the
     * whole list instead of dropping only this match. The row is marked on while the match is not
     * finished.
     */
    @NonNull
    private static Item createMatch(long fakeId, @NonNull McMatch match) {
        final McTeam teamA = match.getTeamA();
        final McTeam teamB = match.getTeamB();

        if (teamA == null) {
            throw new IllegalStateException("Missing first team");
        }

        if (teamB == null) {
            throw new IllegalStateException("Missing second team");
        }

        final McScore score = match.getScore();
        return Item.builder()
                .setId(fakeId)
                .setType(Item.TYPE_MATCH)
                .setData(MatchItemData.builder()
                        .setFirstTeamTitle(teamA.getName())
                        .setFirstTeamLogoUrl(teamA.getAvatarUrl())
                        .setSecondTeamTitle(teamB.getName())
                        .setSecondTeamLogoUrl(teamB.getAvatarUrl())
                        .setScore(score.getScore())
                        .setIsOn(!match.isFinished())
                        .build()
                )
                .build();
    }

    /**
     * Differs from createVoteActionEvent only in item type, and both use the vote-end strings.
     */
    private static Item createVoteAcceptedEvent(long fakeId, McMatch match, final long eventStartInMs, Context context) {

        final String timerTitle = context.getString(R.string.mastercard_matches_match_vote_end_timer);
        final String title = context.getString(R.string.mastercard_matches_match_vote_end);

        return Item.builder()
                .setId(fakeId)
                .setType(Item.TYPE_VOTE_ACCEPTED)
                .setData(buildVoteActionItemData(match.getKhlId(), eventStartInMs, title, timerTitle))
                .build();
    }

    private static Item createVoteActionEvent(long fakeId, McMatch match, final long eventStartInMs, Context context) {

        final String timerTitle = context.getString(R.string.mastercard_matches_match_vote_end_timer);
        final String title = context.getString(R.string.mastercard_matches_match_vote_end);

        return Item.builder()
                .setId(fakeId)
                .setType(Item.TYPE_VOTE_ACTION)
                .setData(buildVoteActionItemData(match.getKhlId(), eventStartInMs, title, timerTitle))
                .build();
    }

    /**
     * Uses the vote-soon strings, and eventStartInMs here is the vote start, not the vote end.
     */
    private static Item createVoteSoonItem(long fakeId, McMatch match, final long eventStartInMs, Context context) {

        final String timerTitle = context.getString(R.string.mastercard_calendar_event_vote_soon_timer);
        final String title = context.getString(R.string.mastercard_calendar_event_vote_soon);

        return Item.builder()
                .setId(fakeId)
                .setType(Item.TYPE_VOTE_SOON)
                .setData(buildVoteActionItemData(match.getKhlId(), eventStartInMs, title, timerTitle))
                .build();
    }

    /**
     * eventStartInMs must already be on the SystemClock.elapsedRealtime base; the event id is the
     * positive match id, not the negated row id.
     */
    private static ListItemData buildVoteActionItemData(long eventId, long eventStartInMs, String title, String timerTitle) {
        return VoteActionItemData.builder()
                .setEventId(eventId)
                .setTimerTitle(timerTitle)
                .setTitle(title)
                .setTimeRalativeElapsedRealtime(eventStartInMs)
                .build();
    }
}
