/*
 * Row model for one statistic line, typed STAT_ITEM: a title and value, a maximum with its own
 * label, a float percent and a Mastercard flag.
 */
package ru.vellanix.apps.khl.screens.gamer.entities;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public final class StatisticsItem extends Item {

    private final String maxValue;
    private final String value;
    private final String title;
    private final float percent;
    private final String maxValueTitle;
    private final boolean isMastercard;

    /**
     * The parameter order differs from the field order: title and maxValueTitle come before value
     * and maxValue.
     */
    public StatisticsItem(String id, String title, String maxValueTitle, String value, String maxValue, float percent, boolean isMastercard) {
        super(id, ItemType.STAT_ITEM);
        this.maxValue = maxValue;
        this.value = value;
        this.title = title;
        this.percent = percent;
        this.maxValueTitle = maxValueTitle;
        this.isMastercard = isMastercard;
    }
}
