package ru.vellanix.apps.khl.screens.mastercard.fans;

import lombok.Builder;
import lombok.EqualsAndHashCode;

/**
 * Данный класс содержит инфу о команде
 * Используется для отображения в списке {@code RecyclerView}.
 */
@EqualsAndHashCode(callSuper = false)
@Builder(builderClassName = "Builder", toBuilder = false, setterPrefix = "set")
final class TeamItemData extends FanItem {

    /**
     * Team id, used as the key for expansion and for loaded fans.
     */
    final long teamId;
    final String name;
    final String logoUrl;
    final String location;
    /**
     * True when the team's fans are listed below it.
     */
    final boolean expanded;
}
