package ru.vellanix.apps.khl.screens.mastercard.fans;

import lombok.Builder;
import lombok.EqualsAndHashCode;

/**
 * Данный класс содержит инфу о лидере среди болельщиков команды.
 * Используется для отображения в списке {@code RecyclerView}.
 */
@EqualsAndHashCode(callSuper = false)
@Builder(builderClassName = "Builder", toBuilder = false, setterPrefix = "set")
final class LeaderItemData extends FanItem {

    /**
     * Holds the first and last name joined by a line break, as built by DefaultFanItemsMapper.
     */
    final String name;
    final String logoUrl;
    final String points;
}
