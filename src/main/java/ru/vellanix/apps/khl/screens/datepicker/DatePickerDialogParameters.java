/*
 * Immutable year, month and day passed between a date picker and its caller; Lombok generates
 * getters, equals and hashCode that include superclass state, and toString.
 */
package ru.vellanix.apps.khl.screens.datepicker;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;
import ru.vellanix.apps.khl.screens.mvp.Parameters;

@Getter
@EqualsAndHashCode(callSuper = true)
@ToString
public final class DatePickerDialogParameters extends Parameters {

    private final int mYear;
    /**
     * 1-based, matching the conversion in DatePickerDialogFragment.
     */
    private final int mMonth;
    private final int mDay;

    public DatePickerDialogParameters(int year, int month, int day) {
        mYear = year;
        mMonth = month;
        mDay = day;
    }
}
