/*
 * Immutable list entry describing both teams' formations as twelve MatchPlayer slots, six per
 * side, plus one logo string per team. The constructor takes the slots in field order, left side
 * first and then right, then both logos, and tags the item LINE_UPS. Equality compares every slot
 * and logo as well as the parent's id and type, so two entries with the same id but different
 * players are unequal.
 */
package app.match.items;

import lombok.EqualsAndHashCode;
import lombok.Value;

@Value
@EqualsAndHashCode(callSuper = true)
public class LineUpItem extends ListItem {

    /**
     * Left team slots: a goalkeeper, two defenders and three forwards; nothing is checked, so any
     * slot may hold null.
     */
    private final MatchPlayer leftGoalkeeper;

    private final MatchPlayer leftTopDefender;

    private final MatchPlayer leftBottomDefender;

    private final MatchPlayer leftTopForward;

    private final MatchPlayer leftBottomForward;

    private final MatchPlayer leftCenterForward;

    /**
     * Right team slots repeat the left six in the same order; all twelve constructor parameters
     * share one type, so swapped arguments compile without complaint.
     */
    private final MatchPlayer rightGoalkeeper;

    private final MatchPlayer rightTopDefender;

    private final MatchPlayer rightBottomDefender;

    private final MatchPlayer rightTopForward;

    private final MatchPlayer rightBottomForward;

    private final MatchPlayer rightCenterForward;

    private final String leftTeamLogo;

    private final String rightTeamLogo;

    public LineUpItem(long itemId,
                      MatchPlayer leftGoalkeeper,
                      MatchPlayer leftTopDefender,
                      MatchPlayer leftBottomDefender,
                      MatchPlayer leftTopForward,
                      MatchPlayer leftBottomForward,
                      MatchPlayer leftCenterForward,
                      MatchPlayer rightGoalkeeper,
                      MatchPlayer rightTopDefender,
                      MatchPlayer rightBottomDefender,
                      MatchPlayer rightTopForward,
                      MatchPlayer rightBottomForward,
                      MatchPlayer rightCenterForward,
                      String leftTeamLogo,
                      String rightTeamLogo) {
        super(itemId, ItemType.LINE_UPS);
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
