package ru.vellanix.apps.khl.screens.calendar2;

import lombok.Builder;
import lombok.EqualsAndHashCode;

/**
 * Item model for a finished game; equality covers titles, scores, period fields and the playoff
 * flag, so a change in any of them makes the item compare unequal.
 */
@Builder(builderClassName = "Builder", setterPrefix = "set")
@EqualsAndHashCode(callSuper = false)
public final class FinishedEventItemData extends ItemData {

    final String firstTeamTitle;
    // logo urls do not take part in item equality
    @EqualsAndHashCode.Exclude
    final String firstTeamLogoUrl;
    final String firstTeamScore;

    final String secondTeamTitle;
    /**
     * Excluded like the first logo url, so a changed logo alone does not make two items unequal.
     */
    @EqualsAndHashCode.Exclude
    final String secondTeamLogoUrl;
    final String secondTeamScore;

    final String period;
    final String firstPeriodScore;
    final String secondPeriodScore;
    final String thirdPeriodScore;
    final String overPeriodScore;
    final String bullittScore;
    final String seriesScore;

    final boolean playoff;
}
