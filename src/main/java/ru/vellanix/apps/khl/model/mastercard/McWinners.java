/*
 * Winners record holding a club, player and user; it has no setters, so instances come from the
 * Lombok Builder or toBuilder.
 */
package ru.vellanix.apps.khl.model.mastercard;

import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

@Getter
@EqualsAndHashCode
@ToString
@Builder(builderClassName = "Builder", toBuilder = true)
public final class McWinners {

    private McTeam club;

    private McPlayer player;

    private McUser user;

}
