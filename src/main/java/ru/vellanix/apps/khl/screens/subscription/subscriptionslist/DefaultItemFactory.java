/*
 * Turns transactions, store product details and available subscription types into the ordered rows
 * of the subscriptions list. createItems decides which sections appear from the subscriber and
 * recurring flags, the add methods append a header followed by one row per input, and the create
 * methods build each row's id, title, price text and status. Prices come from a matching
 * SkuDetails where allowed, otherwise from the stored amount with the rouble symbol, and are
 * followed by a season or month suffix. Localised strings are read once in the constructor, and a
 * per-thread date formatter renders access dates.
 */
package ru.vellanix.apps.khl.screens.subscription.subscriptionslist;

import android.annotation.SuppressLint;
import android.content.res.Resources;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.ObjectsCompat;

import com.android.billingclient.api.SkuDetails;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import ru.vellanix.apps.khl.R;
import ru.vellanix.apps.khl.model.PaymentService;
import ru.vellanix.apps.khl.model.TeamFilterRule;
import ru.vellanix.apps.khl.model.Transaction;
import ru.vellanix.apps.khl.model.TransactionType;
import ru.vellanix.apps.khl.model.time.TimeProvider;
import ru.vellanix.apps.khl.screens.subscription.subscriptionslist.SubscriptionsListContract.Model;
import ru.vellanix.apps.khl.utils.CurrencyFormatHelper;
import ru.vellanix.apps.khl.utils.Lists;

final class DefaultItemFactory
        implements SubscriptionsListContract.ItemFactory {

    /**
     * Fixed ids for single rows; the adapter compares rows by id, so each must differ from every
     * other row id, including the prefixed per-item ones.
     */
    @NonNull
    private static final String AVAILABLE_SUBSCRIPTIONS_HEADER_ID = "avail";
    @NonNull
    private static final String ACTIVE_SUBSCRIPTIONS_HEADER_ID = "has";
    @NonNull
    private static final String ABOUT_SUBSCRIPTIONS_ID = "abt";
    @NonNull
    private static final String ADVANTAGES_ID = "adv";
    /**
     * Available rows use this prefix plus the type id, so they never equal the available header
     * id, which has nothing appended.
     */
    @NonNull
    private static final String AVAILABLE_SUBSCRIPTIONS_ID_PREFIX = "avail";
    /**
     * Active rows use this prefix plus an int transaction id, so the result can never equal the
     * about or advantages ids.
     */
    @NonNull
    private static final String ACTIVE_SUBSCRIPTION_ID_PREFIX = "a";
    @NonNull
    private static final String HEADER_ID_PREFIX = "h";
    @NonNull
    private static final String SUBSCRIPTION_CHARGE_NOTE = "note";
    @NonNull
    private static final String DATE_PATTERN = "dd.MM.yyyy";

    @NonNull
    private final TimeProvider mTimeProvider;
    @NonNull
    private final Model mModel;
    @NonNull
    private final String mActiveSubscriptionsTitle;
    @NonNull
    private final String mAvailableSubscriptionsTitle;
    @NonNull
    private final String mActiveTitle;
    @NonNull
    private final String mActiveTillTitle;
    @NonNull
    private final String mActiveSinceTitle;
    @NonNull
    private final String mRoubleSymbol;
    @NonNull
    private final String mSeasonSuffix;
    @NonNull
    private final String mMonthSuffix;
    @NonNull
    private final String mAllTeamsSubscriptionsTitle;
    @NonNull
    private final String mOneTeamSubscriptionsTitle;
    /**
     * SimpleDateFormat is not thread-safe, so each thread gets its own instance, created on its
     * first get().
     */
    @NonNull
    private final ThreadLocal<DateFormat> mDateFormat = new ThreadLocal<DateFormat>() {
        @SuppressLint("SimpleDateFormat")
        @Override
        protected DateFormat initialValue() {
            return new SimpleDateFormat(DATE_PATTERN);
        }
    };

    /**
     * The till and since prefixes get a trailing space so a formatted dd.MM.yyyy date can be
     * appended directly.
     */
    public DefaultItemFactory(@NonNull final Resources res, @NonNull final TimeProvider timeProvider, @NonNull final Model model) {
        mTimeProvider = timeProvider;
        mModel = model;
        mActiveSubscriptionsTitle = res.getString(R.string.subscriptions_list_active_subscriptions_title);
        mAvailableSubscriptionsTitle = res.getString(R.string.subscriptions_list_available_subscriptions_title);
        mActiveTitle = res.getString(R.string.purchase_history_active_subtitle);
        mActiveTillTitle = res.getString(R.string.purchase_history_active_till_subtitle) + " ";
        mActiveSinceTitle = res.getString(R.string.purchase_history_active_since_subtitle) + " ";
        mRoubleSymbol = res.getString(R.string.rouble_currency);
        mSeasonSuffix = res.getString(R.string.subscriptions_list_season_suffix);
        mMonthSuffix = res.getString(R.string.subscriptions_list_month_suffix);
        mAllTeamsSubscriptionsTitle = res.getString(R.string.subscriptions_list_subscription_to_all_title);
        mOneTeamSubscriptionsTitle = res.getString(R.string.subscriptions_list_subscription_to_one_title);
    }

    @NonNull
    @Override
    public List<Item> createItems(
            @NonNull final List<Transaction> availableTransactions,
            @NonNull final List<SkuDetails> skuDetails,
            @NonNull final List<TransactionType> availableTransactionTypes,
            @NonNull final List<Integer> userSubscribedTeamIds,
            @NonNull final List<PaymentService> paymentSystems,
            final boolean isSubscriber,
            final boolean haveRecurringTransaction) {
        // Section order is fixed: active rows and advantages, then available types, then the about
        // row. Example: a subscriber without a recurring transaction gets the active header and
        // rows, the advantages row, then the available header, rows and charge note; a
        // non-subscriber with a recurring transaction gets only the available section followed by
        // the about row.
        final List<Item> items = new ArrayList<>();
        if (!haveRecurringTransaction) {
            addActiveSubscriptions(availableTransactions, skuDetails, items);
            if (isSubscriber) {
                addAdvantages(items);
            }
        }
        addAvailableSubscriptions(availableTransactionTypes, skuDetails, userSubscribedTeamIds, paymentSystems, items);
        if (!isSubscriber) {
            addAboutSubscriptions(items);
        }
        return items;
    }

    private void addActiveSubscriptions(
            @NonNull final List<Transaction> availableTransactions,
            @NonNull final List<SkuDetails> skuDetails,
            @NonNull final List<? super Item> target) {
        // No header is added for an empty list, so the whole section is absent.
        if (availableTransactions.isEmpty()) {
            return;
        }
        target.add(new HeaderItem(ACTIVE_SUBSCRIPTIONS_HEADER_ID, mActiveSubscriptionsTitle));
        // Fetched once and reused for every row built in this call.
        final DateFormat dateFormat = mDateFormat.get();
        for (final Transaction tr : availableTransactions) {
            target.add(createActiveSubscriptionItem(tr, skuDetails, dateFormat));
        }
    }

    private void addAdvantages(@NonNull final List<? super Item> target) {
        target.add(new AdvantagesItem(ADVANTAGES_ID));
    }

    private void addAboutSubscriptions(@NonNull final List<? super Item> target) {
        target.add(new AboutSubscriptionsItem(ABOUT_SUBSCRIPTIONS_ID));
    }

    private void addAvailableSubscriptions(
            @NonNull final List<TransactionType> availableTransactionsTypes,
            @NonNull final List<SkuDetails> skuDetails,
            @NonNull final List<Integer> userSubscribedTeamIds,
            @NonNull final List<PaymentService> paymentSystems,
            @NonNull final List<? super Item> target) {
        // An empty type list drops the header, the rows and the charge note together.
        if (availableTransactionsTypes.isEmpty()) {
            return;
        }
        target.add(new HeaderItem(AVAILABLE_SUBSCRIPTIONS_HEADER_ID, mAvailableSubscriptionsTitle));
        // When any payment service is listed, so is true and every available row's price is
        // formatted from the stored amount without a SkuDetails lookup.
        final boolean so = !paymentSystems.isEmpty();
        for (final TransactionType tt : availableTransactionsTypes) {
            target.add(createAvailableSubscriptionItem(tt, skuDetails, userSubscribedTeamIds, so));
        }
        target.add(new SubscriptionChargeNoteItem(SUBSCRIPTION_CHARGE_NOTE));
    }

    private Item createActiveSubscriptionItem(@NonNull final Transaction tr, @NonNull final List<SkuDetails> skuDetails, @NonNull final DateFormat dateFormat) {
        final int id = tr.getId();
        final String itemId = ACTIVE_SUBSCRIPTION_ID_PREFIX + id;
        final String title = tr.getTitle();
        final String price = formatPrice(tr, skuDetails);
        final String status = buildActiveSubscriptionStatus(tr, dateFormat);
        // Rows without a team id show the shared default image; otherwise the team image from the
        // transaction is used.
        final String logo = tr.getTeamId() == null ?
                ActiveSubscriptionItem.DEFAULT_IMAGE_URL :
                tr.getTeamImg();
        // The status shows only when cancelable and recurring-active agree: both false gives a
        // shown, cancelled row; both true gives a shown, not cancelled row; differing values show
        // no status and isCancelled is false.
        final boolean shouldShowCancellationStatus = ObjectsCompat.equals(tr.isCancelable(), tr.isRecurringActive());
        final boolean isCancelled = !tr.isCancelable() && shouldShowCancellationStatus;
        return new ActiveSubscriptionItem(itemId, id, title, price, status, logo, shouldShowCancellationStatus, isCancelled);
    }

    @NonNull
    private Item createAvailableSubscriptionItem(
            @NonNull final TransactionType tt,
            @NonNull final List<SkuDetails> skuDetails,
            @NonNull final List<Integer> userSubscribedTeamIds,
            final boolean so) {
        final String itemId = AVAILABLE_SUBSCRIPTIONS_ID_PREFIX + tt.getId();
        final TeamFilterRule tfr = tt.getTeamsFilterRule();
        // The ONE_FROM_ALL and ONE_FROM_LIST rules make the row large, choose the one-team title
        // and pass the user's subscribed team ids; any other rule, including null, gives the
        // all-teams title and the shared empty list.
        final boolean large = tfr == TeamFilterRule.ONE_FROM_ALL || tfr == TeamFilterRule.ONE_FROM_LIST;
        final boolean season = !mModel.isSeasonSubscriptionTransactionType(tt);
        final List<Integer> teams = large && userSubscribedTeamIds != null ?
                userSubscribedTeamIds :
                SubscriptionItem.EMPTY_LIST;
        final String title = large ? mOneTeamSubscriptionsTitle : mAllTeamsSubscriptionsTitle;
        final String price = formatPrice(tt, skuDetails, so);
        final int id = tt.getId();
        return new SubscriptionItem(itemId, title, price, large, season, teams, id);
    }

    @NonNull
    private String buildActiveSubscriptionStatus(@NonNull final Transaction tr, @NonNull final DateFormat df) {
        final long startTime = tr.getAccessStartTime();
        final long endTime = tr.getAccessEndTime();
        if (startTime != -1 && startTime > mTimeProvider.getTimeMs()) {
            final String date = df.format(startTime);
            return mActiveSinceTitle + date;
        }
        if (endTime == -1) {
            return mActiveTitle;
        }
        return mActiveTillTitle + df.format(tr.getAccessEndTime());
    }

    @NonNull
    private String formatPrice(@NonNull final Transaction tr, @NonNull final List<SkuDetails> skuDetails) {
        final String productId = tr.getProductId();
        final SkuDetails sd = productId == null ? null : getSkuDetails(productId, skuDetails);
        // The store's localised price is used only when a SkuDetails matches the product id and
        // the payment service is ANDROID; every other case, including a null product id, formats
        // the transaction type amount with the rouble symbol. The suffix is the season one when
        // the model treats the transaction as seasonal, else the month one.
        return (sd == null || tr.getPaymentService() != Transaction.PaymentService.ANDROID ? CurrencyFormatHelper.format(tr.getTransactionTypeAmount(), mRoubleSymbol) : sd.getPrice())
                + " / " +
                (mModel.isSeasonSubscriptionTransaction(tr) ? mSeasonSuffix : mMonthSuffix);
    }

    @NonNull
    private String formatPrice(@NonNull final TransactionType tt, @NonNull final List<SkuDetails> skuDetails, final boolean so) {
        final String productId = tt.getProductId();
        // Unlike the transaction overload, a null product id still goes to the search unless so is
        // true.
        final SkuDetails sd = so ? null : getSkuDetails(productId, skuDetails);
        return (sd == null ? CurrencyFormatHelper.format(tt.getAmount(), mRoubleSymbol) : sd.getPrice())
                + " / " +
                (mModel.isSeasonSubscriptionTransactionType(tt) ? mSeasonSuffix : mMonthSuffix);
    }

    @Nullable
    private static SkuDetails getSkuDetails(@Nullable final String productId, @NonNull final List<SkuDetails> skuDetails) {
        return Lists.search(skuDetails, (final SkuDetails sd) -> {
            return ObjectsCompat.equals(sd.getSku(), productId);
        });
    }
}
