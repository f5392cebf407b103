/*
 * Turns taps in the game review list into navigation. The adapter calls these listener methods.
 * Each one reads the current game item from the fragment and checks that its event is loaded. It
 * then asks the fragment's router to open a screen, sometimes first telling the fragment's
 * presenter to stop, pause or resume. The handler keeps no state beyond the fragment reference and
 * shares that fragment's router, billing manager and presenter, so callbacks only work while the
 * fragment is between onCreate and onDestroy, when mRouter is set.
 */
package ru.vellanix.apps.khl.screens.game.review;

import android.text.TextUtils;

import app.feed.items.TeamNewsItem;
import app.feed.items.TranslationCommentItem;
import app.feed.items.TranslationEventItem;
import app.feed.items.VideoTranslationItem;
import app.feed.items.YandexPlusTranslationItem;

import ru.vellanix.apps.khl.screens.game.shared.entity.GameItem;

import java.util.List;

import navigation.Routers;

import ru.vellanix.apps.khl.model.Event;
import ru.vellanix.apps.khl.model.EventAction;
import ru.vellanix.apps.khl.model.PaymentService;
import ru.vellanix.apps.khl.model.Product;
import ru.vellanix.apps.khl.model.Quote;
import ru.vellanix.apps.khl.model.TranslationEntry;
import ru.vellanix.apps.khl.screens.gamer.PlayerParameters;
import ru.vellanix.apps.khl.screens.notifications.NotificationsParameters;
import ru.vellanix.apps.khl.screens.videoplayer.VideoPlayerParameters;
import ru.vellanix.apps.khl.utils.AndroidUtils;
import ru.vellanix.apps.khl.utils.ListUtils;

import rx.Observable;

import subscription.SubscriptionSelectorParameters;

/**
 * Package-private; one instance is created in the fragment's constructor and handed to the adapter
 * in onCreate.
 */
class GamePreviewActionHandler implements GameReviewAdapter.ReviewListener {

    final GamePreviewFragment fragment;

    @Override
    public void onOvertimeClicked() {
        fragment.mRouter.openFonbetLink();
    }

    /**
     * Starts a purchase for the game. It picks the first product whose transaction type is not a
     * subscription and then chooses between the two router purchase flows. A missing event,
     * product list or such product ends the call with nothing done.
     */
    @Override
    public void onVideoFullscreen(VideoTranslationItem item) {
        GameItem game = fragment.getGameItem();
        Event match = game != null ? game.event : null;
        if (match == null) {
            return;
        }

        List<Product> products = game.products;
        if (products == null) {
            return;
        }
        Product vod = ListUtils.findFirst(products, GamePreviewActionHandler::isNotSubscriptionProduct);
        if (vod == null) {
            return;
        }

        // Stopped as soon as a product is found, ahead of both purchase branches.
        fragment.getPresenter().stop();

        // If the billing manager reports any alternative payment service of the product as owned,
        // the generic purchase screen opens with the transaction type and the event's id and name.
        // Otherwise the subscription purchase runs, but only when SKU details are present.
        if (ListUtils.containsMatch(vod.getAlternativePaymentServices(), this::isPaymentServiceAvailable)) {
            fragment.mRouter.purchase(vod.getTransactionType(), match.getId(), match.getName());
        } else {
            if (vod.getSkuDetails() != null) {
                fragment.mRouter.purchaseSubscription(vod.getSkuDetails(), match.getId());
            }
        }
    }

    @Override
    public void onIndexSelected(int index) {
        GameItem item = fragment.getGameItem();
        Event event = item == null ? null : item.event;
        Integer gameId = event == null ? null : event.getId();
        // The game id stays null until the game item and its event are loaded; the player profile
        // still opens, keyed by the tapped index alone.
        PlayerParameters parameters = new PlayerParameters(index, null, gameId, false);
        fragment.mRouter.showPlayerProfile(parameters);
    }

    @Override
    public void onVideoReplay(VideoTranslationItem item) {
        GameItem game = fragment.getGameItem();
        Event event = game != null ? game.event : null;
        if (event == null) {
            return;
        }

        // Opens the notifications screen for this event's id; nothing happens before the event is
        // loaded.
        fragment.mRouter.showNotifications(new NotificationsParameters(event.getId()));
    }

    /**
     * Returns a boxed Boolean because it serves as an Rx filter predicate in onVideoShare.
     */
    private static Boolean isSubscriptionProduct(Product product) {
        return product.getTransactionType().isSubscription();
    }

    private static Integer transactionTypeId(Product product) {
        return product.getTransactionType().getId();
    }

    /**
     * Primitive form used with ListUtils.findFirst in onVideoFullscreen to pick a non-subscription
     * product.
     */
    private static boolean isNotSubscriptionProduct(Product product) {
        return !product.getTransactionType().isSubscription();
    }

    /**
     * Opens the subscription selector for this game's subscription products and its two teams.
     * With no subscription products nothing happens and the presenter keeps running.
     */
    @Override
    public void onVideoShare(VideoTranslationItem item) {
        GameItem gameItem = fragment.getGameItem();
        if (gameItem == null || gameItem.event == null) {
            return;
        }

        List<Product> products = gameItem.products;
        if (products == null) {
            return;
        }

        // Collects the transaction type ids of subscription products in list order. The source is
        // an in-memory list, so toList emits one list, possibly empty, and toBlocking().first()
        // returns at once. Example: subscription types 3 and 7 plus one non-subscription product
        // give [3, 7].
        List<Integer> subscriptionIds = Observable.from(products)
                .filter(GamePreviewActionHandler::isSubscriptionProduct)
                .map(GamePreviewActionHandler::transactionTypeId)
                .toList()
                .toBlocking()
                .first();

        if (!subscriptionIds.isEmpty()) {
            int[] subscriptions = AndroidUtils.toIntArray(subscriptionIds);
            Event event = gameItem.event;
            // A missing team is passed as Integer.MIN_VALUE so the array always has two slots in
            // A, B order; e.g. an unknown team B gives [team A id, MIN_VALUE].
            int[] teams = new int[] {
                    event.getTeamA() == null ? Integer.MIN_VALUE : event.getTeamA().getId(),
                    event.getTeamB() == null ? Integer.MIN_VALUE : event.getTeamB().getId()
            };
            // Paused only on this path, just before the selector opens.
            fragment.getPresenter().pause();
            fragment.mRouter.showSubscriptionSelector(new SubscriptionSelectorParameters(subscriptions, teams));
        }
    }

    @Override
    public void onTeamNewsClicked(TeamNewsItem item) {
        fragment.mRouter.showNews(item.getFeedItem());
    }

    @Override
    public void onTranslationEventClicked(TranslationEventItem item) {
        TranslationEntry t = item.getTranslationEntry();
        // Only entries with a non-empty m3u8 URL open the player, the same test under which
        // LiveTranslationCommentView shows its play button.
        if (!TextUtils.isEmpty(t.getM3u8Url())) {
            fragment.openVideo(VideoPlayerParameters.fromTranslationEntry(t));
        }
    }

    @Override
    public void onTranslationCommentClicked(TranslationCommentItem item) {
        TranslationEntry t = item.getTranslationEntry();
        // Same rule as for translation events, applied to comment rows.
        if (!TextUtils.isEmpty(t.getM3u8Url())) {
            fragment.openVideo(VideoPlayerParameters.fromTranslationEntry(t));
        }
    }

    @Override
    public void onVoteRequested() {
        GameItem gameItem = fragment.getGameItem();
        Event event = gameItem == null ? null : gameItem.event;
        if (event != null) {
            // Builds a fresh navigator from the activity instead of using mRouter, and opens
            // voting only once the event is loaded.
            Routers.createNavigator(fragment.getActivity()).showMastercardVoting(event.getId());
        }
    }

    @Override
    public void onAction(EventAction action) {
        Quote quote = action.getQuote();
        // Only actions carrying a quote open video, matching the indicator GoalsItemView shows
        // when a quote is present.
        if (quote != null) {
            fragment.openVideo(VideoPlayerParameters.fromQuote(quote));
        }
    }

    @Override
    public void onYandexPlusClicked(YandexPlusTranslationItem item) {
        GameItem gameItem = fragment.getGameItem();
        if (gameItem == null || gameItem.event == null) {
            return;
        }
        // Passes the event's id to setFavoriteTeam once the event is loaded.
        fragment.mRouter.setFavoriteTeam(gameItem.event.getId());
    }

    @Override
    public void onVideoStart(VideoTranslationItem video) {
        GameItem gameItem = fragment.getGameItem();
        if (gameItem == null || gameItem.event == null) {
            return;
        }
        // Resumes the presenter first, then opens the promo code dialog with the whole event.
        fragment.getPresenter().resume();
        fragment.mRouter.showPromocodeDialog(gameItem.event);
    }

    /**
     * A payment service counts as available when the billing manager reports the product with that
     * service's id as owned.
     */
    private boolean isPaymentServiceAvailable(PaymentService ps) {
        return fragment.mBillingManager.isProductOwned(ps.getId());
    }

    @Override
    public void onVideoStop(VideoTranslationItem video) {
        GameItem gameItem = fragment.getGameItem();
        if (gameItem == null || gameItem.event == null) {
            return;
        }
        // Builds the player from the event and calls the router directly, bypassing openVideo, so
        // the presenter's openPlayer is not called here.
        fragment.mRouter.showPlayer(VideoPlayerParameters.fromEvent(gameItem.event));
    }

    /**
     * Stores only the fragment; its router and billing manager are read at call time, so they may
     * be set later in onCreate.
     */
    GamePreviewActionHandler(GamePreviewFragment fragment) {
        this.fragment = fragment;
    }
}
