/*
 * Immutable STATISTICAL_INDICATOR entry pairing a title with left and right values, each given
 * both as display text and as a float.
 */
package ru.vellanix.apps.khl.screens.game.review.entities;

import lombok.EqualsAndHashCode;
import lombok.NonNull;
import lombok.Value;

@Value
@EqualsAndHashCode(callSuper = true)
public final class StatisticalIndicatorItem extends Item {

    @NonNull
    String title;
    @NonNull
    String leftValueText;
    @NonNull
    String rightValueText;
    float leftNormalizedValue;
    float rightNormalizedValue;

    /**
     * Null strings throw NullPointerException through Lombok's parameter checks; the floats are
     * stored unchecked.
     */
    public StatisticalIndicatorItem(@NonNull String id, @NonNull String title, @NonNull String leftValueText,
                                    @NonNull String rightValueText, float leftNormalizedValue, float rightNormalizedValue) {
        super(id, ItemType.STATISTICAL_INDICATOR);
        this.title = title;
        this.leftValueText = leftValueText;
        this.rightValueText = rightValueText;
        this.leftNormalizedValue = leftNormalizedValue;
        this.rightNormalizedValue = rightNormalizedValue;
    }
}
