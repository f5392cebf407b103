/*
 * Handles the user actions reported by the video adapter and turns each one into presenter calls
 * and navigation through the owning GameVideoFragment. Most handlers first read the fragment's
 * current GameItem and return silently when it or its event is missing, and the purchase handlers
 * also need a product list. Subscription purchases collect distinct transaction type ids from
 * subscription products and open the subscription selector with both team ids. Single purchases
 * pick the first non-subscription product and go either to the purchase flow or to SKU-based
 * purchasing.
 */
package ru.vellanix.apps.khl.screens.game.video;

import java.util.List;

import ru.vellanix.apps.khl.screens.game.shared.entity.GameItem;

import ru.vellanix.apps.khl.screens.game.video.VideoItem;

import ru.vellanix.apps.khl.model.Event;
import ru.vellanix.apps.khl.model.PaymentService;
import ru.vellanix.apps.khl.model.Product;
import ru.vellanix.apps.khl.screens.notifications.NotificationsParameters;
import ru.vellanix.apps.khl.screens.videoplayer.VideoPlayerParameters;
import ru.vellanix.apps.khl.utils.AndroidUtils;
import ru.vellanix.apps.khl.utils.ListUtils;

import subscription.SubscriptionSelectorParameters;

import rx.Observable;

/**
 * The type Game video action listener.
 */
class GameVideoActionListener implements GameVideoAdapter.Listener {

    /**
     * The Fragment.
     */
    final GameVideoFragment fragment;

    @Override
    public void onHighlightClick(VideoItem item) {
        GameItem gameItem = fragment.getGameItem();
        if (gameItem == null) {
            return;
        }

        if (gameItem.event == null) {
            return;
        }

        fragment.navigator.showNotifications(new NotificationsParameters(gameItem.event.getId()));
    }

    @Override
    public void onVideoClick(VideoItem item) {
        GameItem gameItem = fragment.getGameItem();
        if (gameItem == null) {
            return;
        }

        if (gameItem.event == null) {
            return;
        }

        fragment.navigator.showPlayer(VideoPlayerParameters.fromEvent(gameItem.event));
    }

    @Override
    public void onCardClick(VideoItem item) {
        // Player parameters come from the clicked row's quote; the presenter is told to play it
        // within the row's group before the player screen opens.
        VideoPlayerParameters playerParameters = VideoPlayerParameters.fromQuote(item.quote);
        fragment.getPresenter().playVideo(item.group, playerParameters, true);
        fragment.navigator.showPlayer(playerParameters);
    }

    @Override
    public void onGeoErrorLinkClick(VideoItem item, String link) {
        // The presenter is notified first, then the link tapped in the geo-restriction text is
        // opened.
        fragment.getPresenter().showGeoError();
        fragment.navigator.openUrl(link);
    }

    @Override
    public void onQuoteClick(VideoItem item) {
        GameItem gameItem = fragment.getGameItem();
        if (gameItem == null) {
            return;
        }

        if (gameItem.event == null) {
            return;
        }

        if (gameItem.products == null) {
            return;
        }

        // The Rx chain runs synchronously over the in-memory list, so blocking on it is immediate.
        // It keeps subscription products, maps each to its transaction type id and removes
        // duplicates in first-seen order; ids 3, 5, 3 give [3, 5].
        List<Integer> purchaseGroupIds = Observable
            .from(gameItem.products)
            .filter(GameVideoActionListener::isSubscriptionProduct)
            .map(GameVideoActionListener::getTransactionTypeId)
            .distinct()
            .toList()
            .toBlocking().single();
        // With no subscription product there is nothing to offer, so the selector does not open.
        if (purchaseGroupIds.isEmpty()) {
            return;
        }

        int[] transactionTypes = AndroidUtils.toIntArray(purchaseGroupIds);

        Event event = gameItem.event;

        // A missing team becomes Integer.MIN_VALUE, so the array always holds two entries, with
        // team A first.
        int teamAId = event.getTeamA() != null ? event.getTeamA().getId() : Integer.MIN_VALUE;
        int teamBId = event.getTeamB() != null ? event.getTeamB().getId() : Integer.MIN_VALUE;
        int[] teamIds = new int[] {teamAId, teamBId};

        // Playback is paused before the selector screen opens.
        fragment.getPresenter().pause();
        fragment.navigator.showSubscriptionSelector(new SubscriptionSelectorParameters(transactionTypes, teamIds));
    }

    @Override
    public void onBuyClick(VideoItem item) {
        GameItem gameItem = fragment.getGameItem();
        if (gameItem == null) {
            return;
        }

        if (gameItem.event == null) {
            return;
        }

        if (gameItem.products == null) {
            return;
        }

        // Only the first non-subscription product is used, and any later ones are ignored.
        Product product = ListUtils.findFirst(gameItem.products, GameVideoActionListener::isNonSubscriptionProduct);

        if (product == null) {
            return;
        }

        Event event = gameItem.event;
        // Playback stops as soon as a product is found, even if neither purchase branch below
        // runs.
        fragment.getPresenter().stop();

        // If the billing controller reports any alternative payment service as owned, purchase
        // goes by transaction type and event; otherwise the SKU details are used, and when those
        // are null nothing opens.
        if (ListUtils.containsMatch(product.getAlternativePaymentServices(), this::isPaymentServiceAvailable)) {
            fragment.navigator.purchase(product.getTransactionType(), event.getId(), event.getName());
        } else if (product.getSkuDetails() != null) {
            fragment.navigator.purchaseSubscription(product.getSkuDetails(), event.getId());
        }

    }

    /**
     * Returns a boxed Boolean so it matches the function type that Rx filter expects.
     */
    private static Boolean isSubscriptionProduct(Product given) {
        return given.getTransactionType().isSubscription();
    }

    private static Integer getTransactionTypeId(Product given) {
        return given.getTransactionType().getId();
    }

    private static boolean isNonSubscriptionProduct(Product given) {
        return !given.getTransactionType().isSubscription();
    }

    /**
     * Checks the payment service id against the products the billing controller reports as owned.
     */
    private boolean isPaymentServiceAvailable(PaymentService given) {
        return fragment.subscriptionManager.isProductOwned(given.getId());
    }

    @Override
    public void onSubscribeClick(VideoItem item) {
        GameItem gameItem = fragment.getGameItem();
        if (gameItem == null) {
            return;
        }

        if (gameItem.event == null) {
            return;
        }

        fragment.navigator.setFavoriteTeam(gameItem.event.getId());
    }

    @Override
    public void onSignInClick(VideoItem item) {
        GameItem gameItem = fragment.getGameItem();
        if (gameItem == null) {
            return;
        }

        if (gameItem.event == null) {
            return;
        }

        // Playback resumes before the promocode dialog for the event is shown.
        fragment.getPresenter().resume();
        fragment.navigator.showPromocodeDialog(gameItem.event);
    }

    /**
     * Instantiates a new Game video action listener.
     *
     * @param fragment the fragment
     */
    GameVideoActionListener(GameVideoFragment fragment) {
        this.fragment = fragment;
    }
}
