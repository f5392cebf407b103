/*
 * List row with type code 2 for one statistic: a value against a maximum, their titles, a percent
 * and a Mastercard flag.
 */
package app.aboutteam.items;

import lombok.EqualsAndHashCode;
import lombok.Value;

@Value
@EqualsAndHashCode(callSuper = true)
public final class StatisticsItem extends ListItem {
  String maxValue;
  String value;
  String title;
  float percent;
  String maxValueTitle;
  boolean isMastercard;

  /**
   * The parameter order differs from the field order: title and maxValueTitle come before value
   * and maxValue, so callers must pass them in that order.
   */
  public StatisticsItem(
      String id,
      String title,
      String maxValueTitle,
      String value,
      String maxValue,
      float percent,
      boolean mastercard) {
    super(id, 2);
    this.maxValue = maxValue;
    this.value = value;
    this.title = title;
    this.percent = percent;
    this.maxValueTitle = maxValueTitle;
    this.isMastercard = mastercard;
  }
}
