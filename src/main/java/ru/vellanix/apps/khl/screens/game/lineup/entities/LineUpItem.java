/*
 * Holds one line-up row: six players per side (a goalkeeper, two defenders and three forwards)
 * plus each side's team logo string. Lombok generates getters, toString, and equals/hashCode that
 * also defer to Item's through callSuper. Every field is final, so a changed lineup means building
 * a new item.
 */
package ru.vellanix.apps.khl.screens.game.lineup.entities;

import lombok.Data;
import lombok.EqualsAndHashCode;

@SuppressWarnings({"WeakerAccess", "unused"})
@Data
@EqualsAndHashCode(callSuper = true)
public final class LineUpItem extends Item {

    // The six left-side fields take the first six player arguments after id, in this order; keep
    // the constructor order in step when adding positions.
    private final MatchPlayer leftGoalkeeper;
    private final MatchPlayer leftTopDefender;
    private final MatchPlayer leftBottomDefender;
    private final MatchPlayer leftTopForward;
    private final MatchPlayer leftBottomForward;
    private final MatchPlayer leftCenterForward;

    private final MatchPlayer rightGoalkeeper;
    private final MatchPlayer rightTopDefender;
    private final MatchPlayer rightBottomDefender;
    private final MatchPlayer rightTopForward;
    private final MatchPlayer rightBottomForward;
    private final MatchPlayer rightCenterForward;

    // Logos are kept as plain strings and are not parsed or checked here.
    private final String leftTeamLogo;
    private final String rightTeamLogo;

    // Arguments are stored as passed, with no null checks, so any slot may be null and readers of
    // the getters must allow for that.
    public LineUpItem(final long id,
                      final MatchPlayer leftGoalkeeper, final MatchPlayer leftTopDefender,
                      final MatchPlayer leftBottomDefender, final MatchPlayer leftTopForward,
                      final MatchPlayer leftBottomForward, final MatchPlayer leftCenterForward,
                      final MatchPlayer rightGoalkeeper, final MatchPlayer rightTopDefender,
                      final MatchPlayer rightBottomDefender, final MatchPlayer rightTopForward,
                      final MatchPlayer rightBottomForward, final MatchPlayer rightCenterForward,
                      final String leftTeamLogo, final String rightTeamLogo) {

        // Passes the id through and fixes the kind to LINE_UPS for every instance; no argument can
        // change it.
        super(id, ItemType.LINE_UPS);

        this.leftGoalkeeper = leftGoalkeeper;
        this.leftTopDefender = leftTopDefender;
        this.leftBottomDefender = leftBottomDefender;
        this.leftTopForward = leftTopForward;
        this.leftBottomForward = leftBottomForward;
        this.leftCenterForward = leftCenterForward;

        this.rightGoalkeeper = rightGoalkeeper;
        this.rightTopDefender = rightTopDefender;
        this.rightBottomDefender = rightBottomDefender;
        this.rightTopForward = rightTopForward;
        this.rightBottomForward = rightBottomForward;
        this.rightCenterForward = rightCenterForward;

        this.leftTeamLogo = leftTeamLogo;
        this.rightTeamLogo = rightTeamLogo;
    }
}
