/*
 * Pairs Russian and English LocalizedEventUpdateData for one event update; Lombok generates the
 * all-args constructor, getters, equals, hashCode and toString.
 */
package ru.vellanix.apps.khl.model.realtimemessage;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

@AllArgsConstructor
@EqualsAndHashCode
@Getter
@ToString
public final class EventUpdateData {

    private final LocalizedEventUpdateData ru;

    private final LocalizedEventUpdateData en;
}
