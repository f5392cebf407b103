/*
 * Event carrying a match id and a player id. Its equality also compares the inherited Parameters
 * fields because callSuper is true.
 */
package ru.vellanix.apps.khl.events;

import lombok.Data;
import lombok.EqualsAndHashCode;
import ru.vellanix.apps.khl.screens.mvp.Parameters;

@Data
@EqualsAndHashCode(callSuper = true)
public final class MastercardVoteEvent extends Parameters {

    private final int matchId;
    private final int playerId;
}
