/*
 * MatchProvider that calls KhlClient.mastercardOngoingMatches and blocks the calling thread until
 * the single result arrives, passing withToken through unchanged.
 */
package ru.vellanix.apps.khl.screens.calendar2;

import android.support.annotation.NonNull;

import java.io.IOException;

import lombok.AllArgsConstructor;
import ru.vellanix.apps.khl.api.KhlClient;
import ru.vellanix.apps.khl.model.mastercard.McMatch;

@AllArgsConstructor
final class KhlClientMatchProvider implements MatchProvider {

    private final KhlClient mClient;

    @Override
    @NonNull
    public McMatch[] ongoing(boolean withToken) throws IOException {
        return mClient.mastercardOngoingMatches(withToken)
                .toBlocking()
                .value();
    }

}
