/*
 * Header row holding both teams' titles, their logo URLs and the score text, always of type MATCH.
 * Any of these five values may be null, because the factory leaves them null when a team or the
 * score is missing. Lombok's NonNull makes the constructor throw NullPointerException for a null
 * id, and equality also compares the id and type inherited from Item.
 */
package ru.vellanix.apps.khl.screens.mastercard.voting;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NonNull;

@Getter
@EqualsAndHashCode(callSuper = true)
final class MatchItem extends Item {
    private final String firstTeamTitle;
    private final String firstTeamLogoUrl;
    private final String secondTeamTitle;
    private final String secondTeamLogoUrl;
    private final String score;

    public MatchItem(
            @NonNull String id,
            String firstTeamTitle,
            String firstTeamLogoUrl,
            String secondTeamTitle,
            String secondTeamLogoUrl,
            String score) {
        super(id, ItemType.MATCH);
        this.firstTeamTitle = firstTeamTitle;
        this.firstTeamLogoUrl = firstTeamLogoUrl;
        this.secondTeamTitle = secondTeamTitle;
        this.secondTeamLogoUrl = secondTeamLogoUrl;
        this.score = score;
    }
}
