/*
 * List item data holding one event id; Lombok creates it through newBuilder().setEventId(...), and
 * equality compares eventId alone, ignoring ItemData's fields.
 */
package ru.vellanix.apps.khl.screens.calendar2;

import lombok.Builder;
import lombok.EqualsAndHashCode;

@Builder(builderClassName = "Builder", builderMethodName = "newBuilder", setterPrefix = "set")
@EqualsAndHashCode(callSuper = false)
public final class MastercardVoteAcceptedItemData extends ItemData {

    final long eventId;
}
