/*
 * Turns a list of transactions into purchase history rows. The input is copied and sorted newest
 * first. A month header is added each time the calendar month of createdAt changes, and each
 * transaction then becomes a PurchaseItem. Its subtitle depends on whether it is active and on its
 * access start and end times, and its title gets a season or month suffix. Localised texts come
 * from resources once, and the date formats are held per thread.
 */
package ru.vellanix.apps.khl.screens.subscription.purchasehistory;

import android.content.res.Resources;

import androidx.annotation.NonNull;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import time.clock.Clock;

import org.apache.commons.lang.StringUtils;

import ru.vellanix.apps.khl.model.Transaction;
import ru.vellanix.apps.khl.model.TransactionType;
import ru.mirerix.khl.R;

final class PurchaseHistoryMapper implements TransactionItemsMapper {

    /**
     * The boundary in buildTitle: a period longer than this counts as a season, and one this long
     * or shorter counts as a month.
     */
    private static final long MIN_SEASON_DURATION = TransactionType.SEASON_MIN_DURATION;

    @NonNull
    private final String activeSubtitle;
    @NonNull
    private final String activeTillSubtitle;
    @NonNull
    private final String activeSinceSubtitle;
    @NonNull
    private final String inactiveSubtitle;
    @NonNull
    private final String seasonTitlePostfix;
    @NonNull
    private final String monthTitlePostfix;
    private Clock clock;

    public PurchaseHistoryMapper(final Resources resources, final Clock clock) {
        this.clock = clock;
        this.activeSubtitle = resources.getString(R.string.purchase_history_active_subtitle);
        // The subtitle prefixes get a trailing space, and the title postfixes below get a leading
        // one, so a date or a title can be joined to them directly.
        this.activeTillSubtitle = resources.getString(R.string.purchase_history_active_till_subtitle) + ' ';
        this.inactiveSubtitle = resources.getString(R.string.purchase_history_inactive_subtitle);
        this.activeSinceSubtitle = resources.getString(R.string.purchase_history_active_since_subtitle) + ' ';
        this.seasonTitlePostfix = ' ' + resources.getString(R.string.purchase_history_season_title_postfix);
        this.monthTitlePostfix = ' ' + resources.getString(R.string.purchase_history_month_title_postfix);
    }

    /**
     * SimpleDateFormat is not thread-safe, so each thread gets its own instance. Both formats use
     * the default locale and time zone.
     */
    private final ThreadLocal<DateFormat> dateFormat = new ThreadLocal<DateFormat>() {
        @Override
        protected DateFormat initialValue() {
            return new SimpleDateFormat("dd.MM.yyyy");
        }
    };

    private final ThreadLocal<DateFormat> monthFormat = new ThreadLocal<DateFormat>() {
        @Override
        protected DateFormat initialValue() {
            // "LLLL" gives the standalone full month name.
            return new SimpleDateFormat("LLLL yyyy");
        }
    };

    private HeaderItem createMonthHeader(final long createdAt, final DateFormat dateFormat) {
        final String label = StringUtils.capitalize(dateFormat.format(createdAt));
        // The formatted month label serves as both id and text, so headers for different months
        // have different ids for diffing.
        return new HeaderItem(label, label);
    }

    private PurchaseItem createPurchaseItem(final Transaction transaction, final DateFormat dateFormat) {
        // The "t_" prefix keeps purchase ids apart from header ids, which are month labels.
        final String id = "t_" + transaction.getId();
        // The team image is used only when the transaction has a team id; otherwise the bundled
        // default logo is used.
        final String logo = transaction.getTeamId() == null ?
                PurchaseItem.DEFAULT_LOGO : transaction.getTeamImg();
        final String title = buildTitle(transaction);
        final String subtitle;
        if (transaction.isActive()) {
            final long periodStart = transaction.getAccessStartTime();
            final long periodEnd = transaction.getAccessEndTime();
            // -1 means the start time is unknown. An active transaction whose access starts in the
            // future reads "since" with the start date.
            if (periodStart != -1 && periodStart > this.clock.now()) {
                subtitle = this.activeSinceSubtitle + dateFormat.format(periodStart);
            } else {
                // No access end time
                if (periodEnd == -1) {
                    subtitle = this.activeSubtitle;
                } else {
                    // Shows the access end date, which is the same value as periodEnd.
                    subtitle = this.activeTillSubtitle + dateFormat.format(transaction.getAccessEndTime());
                }
            }
        } else {
            subtitle = this.inactiveSubtitle;
        }
        final boolean active = transaction.isActive();
        final String date = dateFormat.format(transaction.getCreatedAt());
        return new PurchaseItem(id, logo, title, subtitle, active, date);
    }

    private static int compareByCreatedAtDesc(Transaction a, Transaction b) {
        // Arguments are swapped to give newest first; Long.compare avoids overflow from
        // subtracting timestamps.
        return Long.compare(b.getCreatedAt(), a.getCreatedAt());
    }

    private String buildTitle(Transaction transaction) {
        final String title = transaction.getTitle();
        if (transaction.getSeason() == null) {
            return title;
        } else {
            final long start = transaction.getAccessStartTime();
            final long end = transaction.getAccessEndTime();
            final String postfix;
            // The comparison is strict, so a period of exactly MIN_SEASON_DURATION gets the month
            // postfix.
            if (end == -1 || (end - start > MIN_SEASON_DURATION)) {
                // No end time or a period longer than the minimal season => season tariff
                postfix = this.seasonTitlePostfix;
            } else {
                postfix = this.monthTitlePostfix;
            }
            return title + postfix;
        }
    }

    private static List<Transaction> sortByCreatedAtDesc(List<Transaction> transactions) {
        // Sorts a copy so the caller's list is left unchanged; Collections.sort is stable, so
        // equal timestamps keep their input order.
        final List<Transaction> sortedTransactions = new ArrayList<>(transactions);
        Collections.sort(sortedTransactions, PurchaseHistoryMapper::compareByCreatedAtDesc);
        return sortedTransactions;
    }

    @Override
    public List<ListItem> map(List<Transaction> transactions) {
        final List<ListItem> items = new ArrayList<>();
        // Empty input gives an empty list with no headers.
        if (transactions.isEmpty()) {
            return items;
        }
        final List<Transaction> sorted = sortByCreatedAtDesc(transactions);
        // Reuse calendar instance
        final Calendar calendar = Calendar.getInstance();
        final DateFormat dateFormat = this.dateFormat.get();
        final DateFormat monthFormat = this.monthFormat.get();
        // -1: no month yet
        int currentMonth = -1;
        for (final Transaction t : sorted) {
            calendar.setTimeInMillis(t.getCreatedAt());
            // Builds one key per calendar month in the default time zone. December of year Y gives
            // Y*12+11 and January of the next year gives Y*12+12, so the year boundary also starts
            // a new header.
            final int month = calendar.get(Calendar.YEAR) * 12 + calendar.get(Calendar.MONTH);
            if (month != currentMonth) {
                // Because the list is sorted, each month forms one unbroken run, so every month
                // gets exactly one header.
                items.add(createMonthHeader(t.getCreatedAt(), monthFormat));
                currentMonth = month;
            }
            items.add(createPurchaseItem(t, dateFormat));
        }
        return items;
    }
}
