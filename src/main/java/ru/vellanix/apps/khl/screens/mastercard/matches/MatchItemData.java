/*
 * Payload for a match row: team names and logos, score text and a live flag; logo URLs are left
 * out of equality.
 */
package ru.vellanix.apps.khl.screens.mastercard.matches;

import lombok.EqualsAndHashCode;

@lombok.Builder(builderClassName = "Builder", setterPrefix = "set")
@EqualsAndHashCode
final class MatchItemData extends ListItemData {
    final String firstTeamTitle;
    @EqualsAndHashCode.Exclude final String firstTeamLogoUrl;
    final String secondTeamTitle;
    @EqualsAndHashCode.Exclude final String secondTeamLogoUrl;
    final String score;
    final boolean isOn;
}
