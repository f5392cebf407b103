/*
 * Immutable display model for one statistic line. It holds an id and title, value and max value as
 * preformatted strings, a caption for the max value, a float percent and a leading flag. Its
 * equals and hashCode cover all seven fields. The percent is compared with Float.compare and
 * hashed by its bit pattern, so equality and hashing agree even for NaN and signed zero. toString
 * lists every field.
 */
package ru.vellanix.apps.khl.screens.statistics;

final class StatisticsItem {
    private final String id;
    private final String title;
    /**
     * The values are kept as strings, so they are shown as given and never parsed or compared
     * numerically here.
     */
    private final String maxValue;
    private final String maxValueTitle;
    private final String value;
    /**
     * No range is checked; the constructor accepts any float, including NaN or values outside 0 to
     * 1 or 0 to 100.
     */
    private final float percent;
    /**
     * Part of equality and hashing, so two items that differ only in this flag are unequal.
     */
    private final boolean isLeading;

    public String getId() {
        return this.id;
    }

    public String getMaxValue() {
        return this.maxValue;
    }

    public String getMaxValueTitle() {
        return this.maxValueTitle;
    }

    public float getPercent() {
        return this.percent;
    }

    public String getTitle() {
        return this.title;
    }

    public String getValue() {
        return this.value;
    }

    public boolean isLeading() {
        return this.isLeading;
    }

    public StatisticsItem(final String id, final String title, final String maxValue, final String maxValueTitle, final String value, final float percent, final boolean isLeading) {
        this.id = id;
        this.title = title;
        this.maxValue = maxValue;
        this.maxValueTitle = maxValueTitle;
        this.value = value;
        this.percent = percent;
        this.isLeading = isLeading;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof StatisticsItem)) return false;
        final StatisticsItem other = (StatisticsItem) o;
        // Float.compare treats NaN as equal to NaN and 0.0f as different from -0.0f, which matches
        // floatToIntBits in hashCode. With == instead, two distinct items that both had a NaN
        // percent would never be equal.
        if (Float.compare(this.getPercent(), other.getPercent()) != 0) return false;
        if (this.isLeading() != other.isLeading()) return false;
        final Object this$id = this.getId();
        final Object other$id = other.getId();
        if (this$id == null ? other$id != null : !this$id.equals(other$id)) return false;
        final Object this$title = this.getTitle();
        final Object other$title = other.getTitle();
        if (this$title == null ? other$title != null : !this$title.equals(other$title)) return false;
        final Object this$maxValue = this.getMaxValue();
        final Object other$maxValue = other.getMaxValue();
        if (this$maxValue == null ? other$maxValue != null : !this$maxValue.equals(other$maxValue)) return false;
        final Object this$maxValueTitle = this.getMaxValueTitle();
        final Object other$maxValueTitle = other.getMaxValueTitle();
        if (this$maxValueTitle == null ? other$maxValueTitle != null : !this$maxValueTitle.equals(other$maxValueTitle)) return false;
        final Object this$value = this.getValue();
        final Object other$value = other.getValue();
        if (this$value == null ? other$value != null : !this$value.equals(other$value)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        // Adds the raw IEEE bit pattern of percent. For example, 1.0f has bits 0x3F800000 =
        // 1065353216, so this step gives 1*59 + 1065353216 = 1065353275.
        result = result * PRIME + Float.floatToIntBits(this.getPercent());
        // A boolean adds 79 when true and 97 when false.
        result = result * PRIME + (this.isLeading() ? 79 : 97);
        final Object $id = this.getId();
        // The remaining string fields add their hash, or 43 when null, after each multiply by 59;
        // int overflow wraps.
        result = result * PRIME + ($id == null ? 43 : $id.hashCode());
        final Object $title = this.getTitle();
        result = result * PRIME + ($title == null ? 43 : $title.hashCode());
        final Object $maxValue = this.getMaxValue();
        result = result * PRIME + ($maxValue == null ? 43 : $maxValue.hashCode());
        final Object $maxValueTitle = this.getMaxValueTitle();
        result = result * PRIME + ($maxValueTitle == null ? 43 : $maxValueTitle.hashCode());
        final Object $value = this.getValue();
        result = result * PRIME + ($value == null ? 43 : $value.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "StatisticsItem(id=" + this.getId() + ", title=" + this.getTitle() + ", maxValue=" + this.getMaxValue() + ", maxValueTitle=" + this.getMaxValueTitle() + ", value=" + this.getValue() + ", percent=" + this.getPercent() + ", isLeading=" + this.isLeading() + ")";
    }
}
