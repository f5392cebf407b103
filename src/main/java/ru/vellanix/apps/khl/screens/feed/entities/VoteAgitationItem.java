/*
 * A VOTE_AGITATION feed item holding text and an int avaliableMatches. Its time is Long.MIN_VALUE,
 * which DividerDecoration.getDate treats as having no time of its own.
 */
package ru.vellanix.apps.khl.screens.feed.entities;

import lombok.EqualsAndHashCode;
import lombok.ToString;
import lombok.Value;

@Value
@ToString
@EqualsAndHashCode(callSuper = true)
public class VoteAgitationItem extends Item {
    private final int avaliableMatches;

    public VoteAgitationItem(final String text, final int avaliableMatches) {
        super(text, ItemType.VOTE_AGITATION, Long.MIN_VALUE);
        this.avaliableMatches = avaliableMatches;
    }
}
