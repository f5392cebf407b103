/*
 * Turns matches into display rows: each match whose voting has not ended yields a match row
 * followed by one vote row, and the rest are dropped. The vote row is vote-soon before voting
 * starts, vote-action while no vote is recorded, and vote-accepted otherwise. Deadlines are
 * computed from the injected clock but stored on the SystemClock.elapsedRealtime() scale, which
 * the vote-soon holder counts against.
 */
package ru.vellanix.apps.khl.screens.mastercard.matches;

import android.content.Context;
import android.os.SystemClock;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.vellanix.apps.khl.model.mastercard.McMatch;
import ru.vellanix.apps.khl.model.mastercard.McScore;
import ru.vellanix.apps.khl.model.mastercard.McTeam;
import ru.mirerix.khl.R;
import time.clock.Clock;

final class MatchesListBuilder implements MatchesFilter {

    private final Context context;
    private final Clock clock;

    /**
     * The three vote row kinds share this payload; eventId carries the match id.
     */
    @NonNull
    private static ListItemData createVoteData(final long eventId, final long timeRelativeElapsedRealtime,
                                               final String title, final String timerTitle) {
        return VoteActionItemData.builder()
                .setEventId(eventId)
                .setTimerTitle(timerTitle)
                .setTitle(title)
                .setTimeRalativeElapsedRealtime(timeRelativeElapsedRealtime)
                .build();
    }

    @NonNull
    private static Item createMatchItem(final long id, final McMatch match) {
        final McTeam t1 = match.getTeamA();
        final McTeam t2 = match.getTeamB();
        // Both teams are required; a match missing either aborts the whole filter call with
        // IllegalStateException.
        if (t1 == null) {
            throw new IllegalStateException("Missing first team");
        }
        if (t2 == null) {
            throw new IllegalStateException("Missing second team");
        }
        final McScore score = match.getScore();
        return Item.builder()
                .setId(id)
                .setType(Item.TYPE_MATCH)
                .setData(MatchItemData.builder()
                        .setFirstTeamTitle(t1.getName())
                        .setFirstTeamLogoUrl(t1.getAvatarUrl())
                        .setSecondTeamTitle(t2.getName())
                        .setSecondTeamLogoUrl(t2.getAvatarUrl())
                        .setScore(score.getScore())
                        .setIsOn(!match.isFinished())
                        .build())
                .build();
    }

    /**
     * Uses the same texts as the vote-action row; only the type code differs, so the adapter picks
     * another holder.
     */
    @NonNull
    private static Item createVoteAcceptedItem(final long id, final McMatch match, final long timeRelativeElapsedRealtime, final Context context) {
        final String timerTitle = context.getString(R.string.mastercard_matches_match_vote_end_timer);
        final String title = context.getString(R.string.mastercard_matches_match_vote_end);
        return Item.builder()
                .setId(id)
                .setType(Item.TYPE_VOTE_ACCEPTED)
                .setData(createVoteData(match.getKhlId(), timeRelativeElapsedRealtime, title, timerTitle))
                .build();
    }

    @NonNull
    private static Item createVoteActionItem(final long id, final McMatch match, final long timeRelativeElapsedRealtime, final Context context) {
        final String timerTitle = context.getString(R.string.mastercard_matches_match_vote_end_timer);
        final String title = context.getString(R.string.mastercard_matches_match_vote_end);
        return Item.builder()
                .setId(id)
                .setType(Item.TYPE_VOTE_ACTION)
                .setData(createVoteData(match.getKhlId(), timeRelativeElapsedRealtime, title, timerTitle))
                .build();
    }

    @NonNull
    private static Item createVoteSoonItem(final long id, final McMatch match, final long timeRelativeElapsedRealtime, final Context context) {
        final String timerTitle = context.getString(R.string.mastercard_calendar_event_vote_soon_timer);
        final String title = context.getString(R.string.mastercard_calendar_event_vote_soon);
        return Item.builder()
                .setId(id)
                .setType(Item.TYPE_VOTE_SOON)
                .setData(createVoteData(match.getKhlId(), timeRelativeElapsedRealtime, title, timerTitle))
                .build();
    }

    MatchesListBuilder(@NonNull final Context context,
                              @NonNull final Clock clock) {
        this.context = context.getApplicationContext();
        this.clock = clock;
    }

    @Override
    public List<Item> filter(final List<McMatch> itemsIn) {
        // Empty input returns the shared immutable empty list without reading either clock.
        if (itemsIn.isEmpty()) {
            return Collections.emptyList();
        }
        // Both clocks are read once per call, so all rows in one result share the same reference
        // instants.
        final long timestamp = clock.now();
        final long elapsedRealtimeTimestamp = SystemClock.elapsedRealtime();
        final List<Item> out = new ArrayList<>();
        for (int i = 0; i < itemsIn.size(); ++i) {
            final McMatch item = itemsIn.get(i);
            // A remaining time of zero or less means voting has ended and the match produces no
            // rows.
            final long timeRemainingUntilVoteEnd = item.getVoteTill() - timestamp;
            if (timeRemainingUntilVoteEnd > 0) {
                // The match row takes the match id and its vote row the negated id, keeping their
                // stable ids apart, e.g. 42 and -42.
                final long id = item.getKhlId();
                out.add(createMatchItem(id, item));
                final long timeRemainingUntilVoteStart = item.getVoteStart() - timestamp;
                if (timeRemainingUntilVoteStart > 0) {
                    // Wall-clock remaining time is shifted onto the elapsed-realtime scale, e.g. a
                    // start 90000 ms away with elapsedRealtime 5000000 gives deadline 5090000.
                    out.add(createVoteSoonItem(-id, item, elapsedRealtimeTimestamp + timeRemainingUntilVoteStart, context));
                } else if (item.getVoted() == null) {
                    out.add(createVoteActionItem(-id, item, elapsedRealtimeTimestamp + timeRemainingUntilVoteEnd, context));
                } else {
                    out.add(createVoteAcceptedItem(-id, item, elapsedRealtimeTimestamp + timeRemainingUntilVoteEnd, context));
                }
            }
        }
        // The caller gets a read-only view; adding to it throws UnsupportedOperationException.
        return Collections.unmodifiableList(out);
    }
}
