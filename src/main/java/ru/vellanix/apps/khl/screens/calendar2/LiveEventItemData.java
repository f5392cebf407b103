/*
 * List item data for a live match: team titles and logos, several score strings, subscription and
 * playoff flags and the active period. Instances are built through a Lombok builder whose setters
 * start with "set".
 */
package ru.vellanix.apps.khl.screens.calendar2;

import lombok.EqualsAndHashCode;

@lombok.Builder(builderClassName = "Builder", setterPrefix = "set")
@EqualsAndHashCode(callSuper = false)
public final class LiveEventItemData extends ItemData {

	public final String firstTeamTitle;
	/**
	 * Logo URLs are excluded from equals and hashCode, so items differing only in logos compare
	 * equal. ItemData's fields are ignored too.
	 */
	@EqualsAndHashCode.Exclude
	public final String firstTeamLogoUrl;
	public final String secondTeamTitle;
	@EqualsAndHashCode.Exclude
	public final String secondTeamLogoUrl;
	public final String score;
	public final String firstPeriodScore;
	public final String secondPeriodScore;
	public final String thirdPeriodScore;
	public final String overPeriodScore;
	public final String bullittScore;
	public final String seriesScore;
	public final boolean hasSubscriptions;
	public final boolean playoff;
	public final int activePeriod;

}
