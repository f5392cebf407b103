/*
 * Feed entry comparing two sides of one statistic: a title, a display text for each side and a
 * float for each side. @Data adds getters and toString.
 */
package app.feed.items;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NonNull;

@EqualsAndHashCode(callSuper = true)
@Data
public final class StatisticalIndicatorItem extends Item {

    private final String title;
    private final String leftValueText;
    private final String rightValueText;
    private final float leftNormalizedValue;
    private final float rightNormalizedValue;

    /**
     * Lombok null-checks the four strings; the two floats are stored as given, with no range check
     * or clamping.
     */
    public StatisticalIndicatorItem(@NonNull String id, @NonNull String title, @NonNull String leftValueText, @NonNull String rightValueText, float leftNormalizedValue, float rightNormalizedValue) {
        super(id, ItemType.STATISTICAL_INDICATOR);
        this.title = title;
        this.leftValueText = leftValueText;
        this.rightValueText = rightValueText;
        this.leftNormalizedValue = leftNormalizedValue;
        this.rightNormalizedValue = rightNormalizedValue;
    }
}
