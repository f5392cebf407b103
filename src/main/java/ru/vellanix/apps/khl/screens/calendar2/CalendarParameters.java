/*
 * Screen parameters holding one flag, which asks the calendar screen to scroll to finished events.
 */
package ru.vellanix.apps.khl.screens.calendar2;

import ru.vellanix.apps.khl.screens.mvp.Parameters;

public final class CalendarParameters extends Parameters {

    private final boolean mScrollToFinishedEventsHint;

    public CalendarParameters(boolean scrollToFinishedEventsHint) {
        mScrollToFinishedEventsHint = scrollToFinishedEventsHint;
    }

    public boolean isScrollToFinishedEventsHint() {
        return mScrollToFinishedEventsHint;
    }
}
