/*
 * Operations the presenter calls on the date range screen: showing both dates, showing or hiding
 * the apply and reset buttons, opening either picker, and closing. The fragment treats a null date
 * as an empty field.
 */
package ru.vellanix.apps.khl.screens.daterangeselector;

import mvp.MvpView;
import ru.vellanix.apps.khl.model.SimpleDate;

public interface DateRangeSelectorView extends MvpView {
    void setApplyButtonVisible(boolean visible);

    void openEndDatePicker();

    void openStartDatePicker();

    void close();
    void setEndDate(SimpleDate date);

    void setStartDate(SimpleDate date);

    void setDiscardButtonVisible(boolean visible);
}
