/*
 * Item data that records only the id of an event.
 */
package ru.vellanix.apps.khl.screens.mastercard.matches;

import java.beans.ConstructorProperties;

import lombok.Builder;
import lombok.EqualsAndHashCode;

/**
 * callSuper is false, so two instances are equal exactly when their eventId values match, whatever
 * ItemData holds.
 */
@EqualsAndHashCode(callSuper = false)
final class VoteAcceptedItemData extends ItemData {

    final long eventId;

    /**
     * toBuilder lets callers copy an instance with a changed eventId.
     */
    @Builder(toBuilder = true)
    @ConstructorProperties("eventId")
    VoteAcceptedItemData(long eventId) {
        this.eventId = eventId;
    }
}
