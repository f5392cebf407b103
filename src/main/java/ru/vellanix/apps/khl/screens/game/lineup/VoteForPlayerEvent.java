/*
 * Lombok's @Value makes this immutable, with getters, equals, hashCode and toString.
 */
package ru.vellanix.apps.khl.screens.game.lineup;

import lombok.Value;

import ru.vellanix.apps.khl.screens.game.PlayerDescriptor;

@Value
class VoteForPlayerEvent {
    private final PlayerDescriptor mPlayerDescriptor;
    private final int mMatchId;
}
