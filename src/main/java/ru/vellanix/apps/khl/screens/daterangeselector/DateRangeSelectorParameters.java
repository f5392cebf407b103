/*
 * Start and end dates handed to the screen when it opens. Either may be null for an unset date,
 * which the model stores as its no-date marker. Lombok equality also includes the Parameters
 * superclass fields.
 */
package ru.vellanix.apps.khl.screens.daterangeselector;

import lombok.EqualsAndHashCode;
import lombok.ToString;

import ru.vellanix.apps.khl.screens.mvp.Parameters;
import ru.vellanix.apps.khl.model.SimpleDate;

@ToString
@EqualsAndHashCode(callSuper = true)
public final class DateRangeSelectorParameters extends Parameters {
    private final SimpleDate mStartDate;
    private final SimpleDate mEndDate;

    public DateRangeSelectorParameters(final SimpleDate startDate, final SimpleDate endDate) {
        mStartDate = startDate;
        mEndDate = endDate;
    }

    public SimpleDate getStartDate() {
        return mStartDate;
    }

    public SimpleDate getEndDate() {
        return mEndDate;
    }
}
