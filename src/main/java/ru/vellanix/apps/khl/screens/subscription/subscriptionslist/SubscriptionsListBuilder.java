/*
 * Turns loaded subscription data into the ordered rows the screen shows: section headers, one row
 * per active transaction, one row per offered type, a charge note, and optional advantages and
 * about rows. combine is the entry point. It calls the add helpers in a fixed order, and each
 * helper appends to the same output list. Labels are read from resources once in the constructor.
 * A price comes either from store SKU details or from an amount formatted with the rouble symbol,
 * and the store decides the period suffix and whether a row is purchasable.
 */
package ru.vellanix.apps.khl.screens.subscription.subscriptionslist;

import android.content.res.Resources;

import com.android.billingclient.api.SkuDetails;

import ru.vellanix.apps.khl.utils.AndroidUtils;
import time.clock.Clock;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import ru.vellanix.apps.khl.model.TeamFilterRule;
import ru.vellanix.apps.khl.model.Transaction;
import ru.vellanix.apps.khl.model.TransactionType;
import ru.vellanix.apps.khl.utils.AmountFormat;
import ru.vellanix.apps.khl.utils.ListUtils;
import ru.mirerix.khl.R;

final class SubscriptionsListBuilder implements SubscriptionsDataCombiner {

    /**
     * SimpleDateFormat keeps mutable state, so each thread gets its own instance. combine runs on
     * a computation-scheduler thread when the presenter calls it. The pattern is day, month and
     * four-digit year joined by dots, using the default locale and time zone.
     */
    private final ThreadLocal<DateFormat> dateFormat = new ThreadLocal<DateFormat>() {
        @Override
        protected DateFormat initialValue() {
            return new SimpleDateFormat("dd.MM.yyyy");
        }
    };
    private final Clock clock;

    private final String activeTitle;
    private final String availableTitle;
    private final String activeSubtitle;
    private final String tillSuffix;
    private final String sinceSuffix;
    private final String currencySymbol;
    private final String seasonSuffix;
    private final String monthSuffix;
    private final String oneTeamTitle;
    private final String allTeamsTitle;
    private final SubscriptionsListStore subscriptionsHelper;

    public SubscriptionsListBuilder(Resources resources,
                                    Clock clock,
                                    SubscriptionsListStore subscriptionsHelper) {

        this.clock = clock;
        this.subscriptionsHelper = subscriptionsHelper;

        this.activeTitle = resources.getString(R.string.subscriptions_list_active_subscriptions_title);
        this.availableTitle = resources.getString(R.string.subscriptions_list_available_subscriptions_title);
        this.activeSubtitle = resources.getString(R.string.purchase_history_active_subtitle);
        // A space is appended so the formatted date can be added directly after the label, and the
        // same applies to the next line.
        this.tillSuffix = resources.getString(R.string.purchase_history_active_till_subtitle) + " ";
        this.sinceSuffix = resources.getString(R.string.purchase_history_active_since_subtitle) + " ";
        this.currencySymbol = resources.getString(R.string.rouble_currency);
        this.seasonSuffix = resources.getString(R.string.subscriptions_list_season_suffix);
        this.monthSuffix = resources.getString(R.string.subscriptions_list_month_suffix);
        this.allTeamsTitle = resources.getString(R.string.subscriptions_list_subscription_to_all_title);
        this.oneTeamTitle = resources.getString(R.string.subscriptions_list_subscription_to_one_title);
    }

    /**
     * When there are no transactions, nothing is added, not even the header. Otherwise the header
     * comes first, followed by one row per transaction in input order. The date format is fetched
     * once for the whole loop.
     */
    private void addActiveSubscriptions(List<Transaction> transactions, List<SkuDetails> skuDetails, List<ListItem> out) {

        if (transactions.isEmpty()) {
            return;
        }

        out.add(new HeaderItem("has", activeTitle));

        DateFormat dateFormat = this.dateFormat.get();
        for (Transaction transaction : transactions) {
            ListItem item = createActiveItem(transaction, skuDetails, dateFormat);
            out.add(item);
        }
    }

    /**
     * An empty type list adds nothing, including no note. Otherwise the output is header, rows,
     * note, and the charge note always closes the section.
     */
    private void addAvailableSubscriptions(List<TransactionType> transactionTypes, List<SkuDetails> skuDetails, List<Integer> purchasableTeams, List<String> paymentServices, List<ListItem> out) {
        if (transactionTypes.isEmpty()) {
            return;
        }

        out.add(new HeaderItem("avail", availableTitle));

        // This flag is computed once and passed to every row. When it is true,
        // buildAvailablePriceText skips the SKU lookup.
        boolean hasPaymentServices = !paymentServices.isEmpty();

        for (TransactionType type : transactionTypes) {
            out.add(createAvailableItem(type, skuDetails, purchasableTeams, hasPaymentServices));
        }

        out.add(new SubscriptionChargeNoteItem("note"));
    }

    private void addAdvantages(List<ListItem> out) {
        out.add(new AdvantagesItem("adv"));
    }

    private void addAboutItem(List<ListItem> out) {
        out.add(new AboutSubscriptionsItem("abt"));
    }

    /**
     * Times of -1 mean "not set". A start time that is set and still in the future wins and gives
     * the "since" label with the start date. If that is not the case and the end time is unset,
     * the plain active subtitle is used. In every other case the "till" label with the end date is
     * used. For example, start -1 with end set gives the "till" text. DateFormat.format treats the
     * boxed long as epoch milliseconds.
     */
    private String buildDateText(Transaction transaction, DateFormat dateFormat) {
        long startTime = transaction.getAccessStartTime();
        long endTime = transaction.getAccessEndTime();

        String dateText;
        if (startTime != -1 && startTime > clock.now()) {
            dateText = sinceSuffix + dateFormat.format(startTime);
        } else if (endTime == -1) {
            dateText = activeSubtitle;
        } else {
            dateText = tillSuffix + dateFormat.format(transaction.getAccessEndTime());
        }
        return dateText;
    }

    /**
     * The store's localized price string is used only when a SKU matches the product id and the
     * payment service is ANDROID. In every other case, including a null product id, the
     * transaction amount is formatted with the currency symbol. The result has the form "price /
     * suffix", where the suffix is the season text if the store reports the transaction as active
     * and the month text if not.
     */
    private String buildPriceText(Transaction transaction, List<SkuDetails> skuDetails) {
        String productId = transaction.getProductId();
        SkuDetails skuDetail = productId == null ? null : findSkuDetails(productId, skuDetails);
        String price;
        if (skuDetail == null || transaction.getPaymentService() != Transaction.PaymentService.ANDROID) {
            price = AmountFormat.formatAmountWithCurrency(transaction.getTransactionTypeAmount(), currencySymbol);
        } else {
            price = skuDetail.getPrice();
        }

        String suffix;
        if (subscriptionsHelper.isActiveTransaction(transaction)) {
            suffix = seasonSuffix;
        } else {
            suffix = monthSuffix;
        }
        String priceText = price + " / " + suffix;
        return priceText;
    }

    /**
     * With transaction id 42, the row gets the string id "a42" and id2 42. Transactions without a
     * team id show the default logo instead of the team image.
     */
    private ListItem createActiveItem(Transaction transaction, List<SkuDetails> skuDetails, DateFormat dateFormat) {

        int id = transaction.getId();

        String id2 = "a" + id;
        String title = transaction.getTitle();
        String price = buildPriceText(transaction, skuDetails);
        String dateText = buildDateText(transaction, dateFormat);
        String imageUrl = transaction.getTeamId() == null
                ? ActiveSubscriptionItem.DEFAULT_IMAGE_URL
                : transaction.getTeamImg();

        // active is true when the cancelable and recurring-active flags match, and nonCancelable
        // also needs cancelable to be false. For example, both false gives active true and
        // nonCancelable true; both true gives active true and nonCancelable false; cancelable true
        // with recurring false gives both false.
        boolean active = AndroidUtils.equalsNullSafe(transaction.isCancelable(), transaction.isRecurringActive());
        boolean nonCancelable = !transaction.isCancelable() && active;
        return new ActiveSubscriptionItem(id2, id, title, price, dateText, imageUrl, active, nonCancelable);
    }

    private String buildAvailablePriceText(TransactionType type, List<SkuDetails> skuDetails, boolean paymentServicesAvailable) {
        String productId = type.getProductId();
        // When payment services are present, the lookup is skipped and the plain amount is shown.
        // Without them, the SKU price is used if the product id matches and the amount is used if
        // it does not.
        SkuDetails skuDetail = paymentServicesAvailable ? null : findSkuDetails(productId, skuDetails);
        String price;
        if (skuDetail == null) {
            price = AmountFormat.formatAmountWithCurrency(type.getAmount(), currencySymbol);
        } else {
            price = skuDetail.getPrice();
        }
        String suffix;
        // The suffix uses the same store check that createAvailableItem negates for purchasable,
        // so a season suffix always goes with purchasable false.
        if (subscriptionsHelper.isTransactionTypeAvailable(type)) {
            suffix = seasonSuffix;
        } else {
            suffix = monthSuffix;
        }
        return price + " / " + suffix;
    }

    private ListItem createAvailableItem(TransactionType type,
                                         List<SkuDetails> skuDetails,
                                         List<Integer> purchasableTeams,
                                         boolean paymentServicesAvailable) {
        String id = "avail" + type.getId();
        TeamFilterRule filterRule = type.getTeamsFilterRule();

        // A row offers a club choice only for the two one-team filter rules, and the title follows
        // from that.
        boolean hasClub = filterRule == TeamFilterRule.ONE_FROM_ALL || filterRule == TeamFilterRule.ONE_FROM_LIST;

        boolean purchasable = !subscriptionsHelper.isTransactionTypeAvailable(type);
        // The shared EMPTY_LIST constant must be used here and not a new empty list. processToggle
        // compares against it by identity to decide whether to pass a team array. Team ids are
        // attached only to club rows that have a non-null list.
        List<Integer> allowedTeamIds = hasClub && purchasableTeams != null ? purchasableTeams : SubscriptionItem.EMPTY_LIST;
        String title;
        if (hasClub) {
            title = oneTeamTitle;
        } else {
            title = allTeamsTitle;
        }
        String subtitle = buildAvailablePriceText(type, skuDetails, paymentServicesAvailable);
        // priority is set to the type id. The presenter's onSubscriptionClick finds the
        // TransactionType again by matching this value against type ids, so the two must stay
        // equal.
        int priority = type.getId();
        return new SubscriptionItem(id, title, subtitle, hasClub, purchasable, allowedTeamIds, priority);
    }

    /**
     * This returns the first SKU whose id equals the product id, compared null-safely. Callers
     * treat a null result as "no store price".
     */
    private static SkuDetails findSkuDetails(String productId, List<SkuDetails> skuDetails) {
        return ListUtils.findFirst(skuDetails, input -> matchesSku(productId, input));
    }

    private static boolean matchesSku(String productId, SkuDetails input) {
        return AndroidUtils.equalsNullSafe(input.getSku(), productId);
    }

    /**
     * The order is fixed. Unless withAbout is set, the active section comes first, followed by
     * advantages when hasYandexPlus is true. Then comes the offered section, and the about row
     * comes last when hasYandexPlus is false. For example, withAbout true and hasYandexPlus false
     * gives the offered header, the offered rows, the note and then the about row. Empty input
     * lists can leave only the about row, or nothing at all.
     */
    @Override
    public List<ListItem> combine(List<Transaction> activeSubscriptionTransactions,
                                  List<SkuDetails> skuDetails,
                                  List<TransactionType> subscriptionTypes,
                                  List<Integer> purchasableTeams,
                                  List<String> paymentServices,
                                  boolean hasYandexPlus,
                                  boolean withAbout) {
        List<ListItem> items = new ArrayList<>();
        if (!withAbout) {
            addActiveSubscriptions(activeSubscriptionTransactions, skuDetails, items);

            if (hasYandexPlus) {
                addAdvantages(items);
            }
        }

        addAvailableSubscriptions(subscriptionTypes, skuDetails, purchasableTeams, paymentServices, items);

        if (!hasYandexPlus) {
            addAboutItem(items);
        }

        return items;
    }
}
