/*
 * Immutable holder of the user card's display strings and its teamless flag, filled by
 * UserCardBuilder and read by UserViewHolder; Lombok supplies value equality over all seven
 * fields.
 */
package ru.vellanix.apps.khl.screens.mastercard.tradition;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;

@EqualsAndHashCode
@AllArgsConstructor
public final class UserCardModel {

    /**
     * Lombok's constructor takes fields in declaration order and UserCardBuilder passes them by
     * position, so reordering these String fields silently swaps the displayed values.
     */
    private final String name;
    private final String avatarUrl;
    private final String rating;
    private final String ratingDescription;
    private final String rank;
    private final String rankDescription;
    private final boolean teamless;

    public String getRank() {
        return this.rank;
    }

    public String getRankDescription() {
        return this.rankDescription;
    }

    public String getRating() {
        return this.rating;
    }

    public String getRatingDescription() {
        return this.ratingDescription;
    }

    public String getAvatarUrl() {
        return this.avatarUrl;
    }

    public String getName() {
        return this.name;
    }

    public boolean isTeamless() {
        return this.teamless;
    }
}
