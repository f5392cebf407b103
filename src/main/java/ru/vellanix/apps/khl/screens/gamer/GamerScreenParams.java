/*
 * Holds the values used to open the gamer screen: a player id, an optional team, an optional match
 * id and an analytics flag. Lombok's @Data generates the accessors, equals, hashCode and toString,
 * and the "m" prefix is dropped from accessor names.
 */
package ru.vellanix.apps.khl.screens.gamer;

import android.support.annotation.Nullable;

import java.beans.ConstructorProperties;

import lombok.Data;
import lombok.experimental.Accessors;
import ru.vellanix.apps.khl.model.Team;
import ru.vellanix.apps.khl.screens.mvp.Parameters;

@Data
@Accessors(prefix = "m")
/* package */final class GamerScreenParams extends Parameters {

    private final int mPlayerId;

    @Nullable
    private final Team mTeam;

    @Nullable
    private final Integer mMatchId;

    private final boolean mReportMastercardAnalytics;

    @ConstructorProperties({
            "playerId", "team", "matchId", "reportMastercardAnalytics"
    })
    public GamerScreenParams(int playerId, Team team, Integer matchId, boolean reportMastercardAnalytics) {
        mPlayerId = playerId;
        mTeam = team;
        mMatchId = matchId;
        mReportMastercardAnalytics = reportMastercardAnalytics;
    }
}
