/*
 * List item of the MATCH type with a title, optional subtitle, image, description and link. The
 * constructor passes the id and the fixed MATCH type to VotingListItem. Lombok's @NonNull on id
 * inserts a null check, so a null id fails at construction. Equality also compares the superclass
 * fields.
 */
package ru.vellanix.apps.khl.screens.mastercard.voting;

import androidx.annotation.Nullable;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NonNull;

@Getter
@EqualsAndHashCode(callSuper = true)
final class MatchVotingItem extends VotingListItem {

    private final String title;
    private final String subtitle;
    private final String imageUrl;
    private final String description;
    private final String url;

    public MatchVotingItem(@NonNull String id,
                           String title,
                           @Nullable String subtitle,
                           @Nullable String imageUrl,
                           @Nullable String description,
                           @Nullable String url) {

        super(id, VotingItemType.MATCH);
        this.title = title;
        this.subtitle = subtitle;
        this.imageUrl = imageUrl;
        this.description = description;
        this.url = url;
    }
}
