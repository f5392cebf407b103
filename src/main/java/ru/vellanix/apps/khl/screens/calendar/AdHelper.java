/*
 * Inserts ad items into a calendar list made of day headers and events. An ad goes before every
 * tenth header, skipping the first one. The initial fill numbers ads from zero and records the day
 * of the event just above the first ad. The secondary fill runs when a saved event position
 * exists; it shifts ad ids and the cube/banner alternation so the ads follow that position. Both
 * fills copy the input into a new list and insert ads without removing anything.
 */
package ru.vellanix.apps.khl.screens.calendar;

import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import ru.vellanix.apps.khl.model.Ad;
import ru.vellanix.apps.khl.model.Event;

final class AdHelper {

    private static final int INITIAL_ID = 0;
    private static final int STEP = 10;
    private static final Ad.Type INITIAL_TYPE = Ad.Type.CUBE;
    private static final boolean ENABLED = true;
    // Хранит в себе день события, после которого была добавлена первая реклама.
    private volatile long mAdAnchorDay;

    long getAnchorDay() {
        return mAdAnchorDay;
    }

    /**
     * Zero means no anchor is recorded; only the initial fill sets it again, when it places ad id
     * 0.
     */
    void resetAnchorDay() {
        mAdAnchorDay = 0;
    }

    /**
     * Returns data itself, not a copy, when there are ten or fewer static items. A negative
     * savedEventPosition selects the initial fill; any other value selects the secondary fill.
     */
    @NonNull
    List<CalendarItem> mixWithAd(List<CalendarItem> data, int staticItemsCount, int savedEventPosition) {
        if (ENABLED == false) return data;
        if (staticItemsCount <= STEP) return data;
        return (savedEventPosition < 0) ? getInitialAdFill(data) : getSecondaryAdFill(data, savedEventPosition);
    }

    @NonNull
    private List<CalendarItem> getInitialAdFill(List<CalendarItem> data) {
        final List<CalendarItem> out = new ArrayList<>(data.size());
        int adPos = 0;
        int adId = INITIAL_ID;
        boolean shouldPutBanner;
        // INITIAL_TYPE is CUBE, so this starts false: the first ad is a cube, and later ads
        // alternate banner, cube, banner.
        shouldPutBanner = INITIAL_TYPE == Ad.Type.REGULAR;
        Event prevEvent = null;
        for (CalendarItem item : data) {
            if (item.type == CalendarItem.TYPE_HEADER) {
                // adPos counts the headers already passed. With 25 headers, ads go before header
                // 10 and header 20 (zero-based), two ads in all.
                if (adPos % STEP == 0 && adPos != 0) { // Показываем рекламу
                    // The first ad placed records the day of the event just above it as the
                    // anchor.
                    if (adId == INITIAL_ID) mAdAnchorDay = prevEvent.getStartAtDay();
                    final Ad.Type type = shouldPutBanner ? Ad.Type.REGULAR : Ad.Type.CUBE;
                    shouldPutBanner = !shouldPutBanner;
                    // The ad's time is the preceding event's start plus one, so it sorts just
                    // after that event.
                    out.add(CalendarItem.ad(new Ad(adId++, type, prevEvent.getStartAt() + 1)));
                }
                adPos++;
            } else {
                prevEvent = item.event;
            }
            out.add(item);
        }
        return out;
    }

    @NonNull
    private static List<CalendarItem> getSecondaryAdFill(List<CalendarItem> data, int savedEventPosition) {
        final List<CalendarItem> out = new ArrayList<>(data.size());
        int adPos = 0;
        int adId = INITIAL_ID;
        // Ids count back from zero by one per ten saved positions: savedEventPosition 25 gives 25
        // / 10 = 2, so the ads are numbered -2, -1, 0, and so on.
        adId -= savedEventPosition / STEP;
        boolean shouldPutBanner;
        shouldPutBanner = INITIAL_TYPE == Ad.Type.REGULAR;
        // Parity flip. For savedEventPosition 25, the quotient 2 is even, so (true == false)
        // leaves shouldPutBanner false. An odd quotient makes it true, so the first ad is a
        // banner.
        shouldPutBanner = (savedEventPosition / STEP) % 2 == 0 == shouldPutBanner;
        Event prevEvent = null;
        for (CalendarItem item : data) {
            if (item.type == CalendarItem.TYPE_HEADER) {
                // An ad goes before a header whose count adPos makes |savedEventPosition - adPos +
                // 1| divisible by 10. For savedEventPosition 25 that is |26 - adPos|, so ads come
                // at adPos 6, 16, 26, 36 and so on.
                if (Math.abs(savedEventPosition - adPos + 1) % STEP == 0 && adPos != 0) { // Показываем рекламу
                    final Ad.Type type = shouldPutBanner ? Ad.Type.REGULAR : Ad.Type.CUBE;
                    shouldPutBanner = !shouldPutBanner;
                    out.add(CalendarItem.ad(new Ad(adId++, type, prevEvent.getStartAt() + 1)));
                }
                adPos++;
            } else {
                prevEvent = item.event;
            }
            out.add(item);
        }
        return out;
    }
}
