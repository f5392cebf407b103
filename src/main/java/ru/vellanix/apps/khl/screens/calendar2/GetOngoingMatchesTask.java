/*
 * Fetches the ongoing matches once and publishes them to a BehaviorRelay, keeping any match that
 * the previous list already shows as voted. On an IOException the last published value stays in
 * place; only when nothing was published yet does it publish a notification with a null list.
 */
package ru.vellanix.apps.khl.screens.calendar2;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.jakewharton.rxrelay.BehaviorRelay;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lombok.AllArgsConstructor;
import ru.vellanix.apps.khl.model.mastercard.McMatch;

@AllArgsConstructor
final class GetOngoingMatchesTask implements Runnable {

    private final boolean mWithToken;
    private final MatchProvider mProvider;
    private final BehaviorRelay<MatchNotification> mRelay;

    @Override
    public void run() {
        // Read before the fetch so that a failure can tell a first load from a refresh.
        final MatchNotification oldNotification = mRelay.getValue();
        try {
            final McMatch[] newMatches = mProvider.ongoing(mWithToken);
            final List<McMatch> oldMatches = oldNotification == null ? null : oldNotification.matches;
            final List<McMatch> matches = new ArrayList<>(newMatches.length);
            for (int i = 0; i < newMatches.length; i++) {
                matches.add(findVotedMatchOrDefault(oldMatches, newMatches[i]));
            }
            mRelay.call(new MatchNotification(Collections.unmodifiableList(matches)));
        } catch (IOException e) {
            if (oldNotification == null) {
                mRelay.call(new MatchNotification(null));
            }
        }
    }

    @NonNull
    private static McMatch findVotedMatchOrDefault(@Nullable List<McMatch> matches, @NonNull McMatch defaultMatch) {
        if (matches == null || matches.isEmpty())
            return defaultMatch;
        for (int i = 0; i < matches.size(); i++) {
            final McMatch match = matches.get(i);
            if (match.getKhlId() == defaultMatch.getKhlId() && match.getVoted() != null) {
                return match;
            }
        }
        return defaultMatch;
    }

}
