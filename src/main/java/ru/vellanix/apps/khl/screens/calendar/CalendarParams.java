/*
 * Holds the calendar screen's parameters, which have no instance fields, so writing to a Bundle
 * adds nothing and reading from one yields a fresh empty instance.
 */
package ru.vellanix.apps.khl.screens.calendar;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.io.Serializable;

import lombok.EqualsAndHashCode;
import lombok.ToString;
import ru.vellanix.apps.khl.screens.mvp.BaseParams;
import ru.vellanix.apps.khl.utils.Utils;

@EqualsAndHashCode
@ToString
public class CalendarParams extends BaseParams implements Serializable {

    private static final long serialVersionUID = -1346970139087420995L;

    private static final String TAG = Utils.tag(CalendarParams.class);

    @Override
    public void toBundle(@NonNull Bundle bundle) {}

    @NonNull
    public static CalendarParams fromBundle(@Nullable Bundle bundle) {
        // Both branches build the same empty object, so a null bundle is handled like any other.
        return bundle == null ? new CalendarParams() : new CalendarParams();
    }
}
