/*
 * Turns purchase transactions into the purchase history list. Transactions are copied and sorted
 * newest first, and a month header item is inserted before each run of purchases from the same
 * calendar month. Each purchase item gets a prefixed id, a team or default logo, a title with a
 * season or month postfix, and a status line. The status is chosen by comparing access times with
 * the current time from the time provider. Date formatters are kept per thread, and localized
 * strings are read once in the constructor.
 */
package ru.vellanix.apps.khl.screens.subscription.purchasehistory;

import android.content.res.Resources;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang.StringUtils;

import ru.vellanix.apps.khl.R;
import ru.vellanix.apps.khl.model.Transaction;
import ru.vellanix.apps.khl.model.TransactionType;
import ru.vellanix.apps.khl.model.time.TimeProvider;

final class DefaultItemsFactory implements PurchaseHistoryContract.ItemsFactory {

    private static final String TRANSACTION_ID_PREFIX = "t_";

    /**
     * LLLL is the standalone month name, suited to a month heading.
     */
    private static final String MONTH_PATTERN = "LLLL yyyy";

    private static final String DATE_PATTERN = "dd.MM.yyyy";

    private static final long SEASON_SUBSCRIPTION_MIN_DURATION = TransactionType.SEASON_MIN_DURATION;

    /**
     * SimpleDateFormat is not thread-safe, so each thread gets its own instance.
     */
    private final ThreadLocal<DateFormat> mDateFormat = new ThreadLocal<DateFormat>() {
        @Override
        protected DateFormat initialValue() {
            return new SimpleDateFormat(DATE_PATTERN);
        }
    };

    private final ThreadLocal<DateFormat> mMonthDateFormat = new ThreadLocal<DateFormat>() {
        @Override
        protected DateFormat initialValue() {
            return new SimpleDateFormat(MONTH_PATTERN);
        }
    };

    private TimeProvider mTimeProvider;

    private final String mActiveSinceTitle;
    private final String mActiveTillTitle;
    private final String mActiveTitle;
    private final String mInactiveTitle;
    private final String mMonthTitlePostfix;

    private final String mSeasonTitlePostfix;


    public DefaultItemsFactory(final Resources resources,
                               final TimeProvider timeProvider) {
        mTimeProvider = timeProvider;
        mActiveTitle = resources.getString(R.string.purchase_history_active_subtitle);
        // The trailing space separates the label from the date appended later; the postfixes below
        // get a leading space to separate them from the title.
        mActiveTillTitle = resources.getString(R.string.purchase_history_active_till_subtitle) + " ";
        mInactiveTitle = resources.getString(R.string.purchase_history_inactive_subtitle);
        mActiveSinceTitle = resources.getString(R.string.purchase_history_active_since_subtitle) + " ";
        mSeasonTitlePostfix = " " + resources.getString(R.string.purchase_history_season_title_postfix);
        mMonthTitlePostfix = " " + resources.getString(R.string.purchase_history_month_title_postfix);
    }

    @Override
    public List<ListItem> createItems(final List<Transaction> transactions) {
        final List<ListItem> items = new ArrayList<>();
        if (transactions.isEmpty()) {
            return items;
        }
        final List<Transaction> sort = sort(transactions);
        // -1 never equals a real month key, so the first transaction always gets a header.
        int lastMonth = -1;
        final Calendar calendar = Calendar.getInstance();
        final DateFormat dateFormat = mDateFormat.get();
        final DateFormat monthDateFormat = mMonthDateFormat.get();
        for (final Transaction transaction : sort) {
            calendar.setTimeInMillis(transaction.getCreatedAt());
            // Year and month are combined, so the same month of different years gets its own header.
            final int month = calendar.get(Calendar.YEAR) * 12 + calendar.get(Calendar.MONTH);
            // Because the list is sorted, equal keys are adjacent, so each month gets exactly one
            // header.
            if (month != lastMonth) {
                lastMonth = month;
                items.add(createHeaderItem(transaction.getCreatedAt(), monthDateFormat));
            }

            items.add(createPurchaseItem(transaction, dateFormat));
        }
        return items;
    }

    private PurchaseItem createPurchaseItem(final Transaction transaction,
                                            final DateFormat dateFormat) {
        final String id = TRANSACTION_ID_PREFIX + transaction.getId();
        final String img;
        if (transaction.getTeamId() == null) {
            img = PurchaseItem.DEFAULT_LOGO;
        } else {
            img = transaction.getTeamImg();
        }

        final String title = purchaseTitle(transaction);

        final String status;
        if (transaction.isActive()) {
            final long accessStartTime = transaction.getAccessStartTime();
            final long accessEndTime = transaction.getAccessEndTime();
            // -1 marks an unset access time. If access starts later than now, the status shows the
            // start date. Otherwise a known end date gives the till status, and with neither the
            // plain active title is used. For example, a start tomorrow gives since, and a start
            // yesterday with an end next month gives till.
            if (accessStartTime != -1L
                    && accessStartTime > mTimeProvider.getTimeMs()) {
                status = mActiveSinceTitle + dateFormat.format(accessStartTime);
            } else if (accessEndTime != -1L) {
                status = mActiveTillTitle + dateFormat.format(transaction.getAccessEndTime());
            } else {
                status = mActiveTitle;
            }
        } else {
            status = mInactiveTitle;
        }

        final boolean active = transaction.isActive();

        final String createdAt = dateFormat.format(transaction.getCreatedAt());
        return new PurchaseItem(id, img, title, status, active, createdAt);
    }

    private String purchaseTitle(final Transaction transaction) {
        final String title;
        final String resolvedSeason = transaction.getSeason();
        if (resolvedSeason != null) {
            String titlePostfix = mSeasonTitlePostfix;
            final long accessStartTime = transaction.getAccessStartTime();
            final long accessEndTime = transaction.getAccessEndTime();
            // A season purchase whose access span is at most the season minimum duration is
            // labelled as monthly, so a span exactly equal to the minimum counts as monthly; an
            // unset end keeps the season postfix.
            if (accessEndTime != -1L
                    && accessEndTime - accessStartTime <= SEASON_SUBSCRIPTION_MIN_DURATION) {
                titlePostfix = mMonthTitlePostfix;
            }
            title = transaction.getTitle() + titlePostfix;
        } else {
            title = transaction.getTitle();
        }
        return title;
    }

    private HeaderItem createHeaderItem(final long createdAt, final DateFormat monthDateFormat) {
        final String dateString = monthDateFormat.format(createdAt);
        // Only the first character is capitalized, since standalone month names may be lower case
        // in the locale.
        final String s = StringUtils.capitalize(dateString);
        return new HeaderItem(s, s);
    }

    private static List<Transaction> sort(List<Transaction> transactions) {
        final List<Transaction> tmp = new ArrayList<>(transactions);
        // Comparing rhs to lhs sorts newest first. The copy leaves the caller's list untouched,
        // and the stable sort keeps equal timestamps in input order.
        Collections.sort(tmp, (lhs, rhs) -> Long.compare(rhs.getCreatedAt(), lhs.getCreatedAt()));
        return tmp;
    }
}
