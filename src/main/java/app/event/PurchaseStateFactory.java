/*
 * Decides which purchase state, if any, the translation item of an event shows. The checks run in
 * order: a geo error or no video gives null, and a stream URL or a bought event gives a paid
 * state. An event with isYandexRights seen from country RU then gets null here. Otherwise the
 * products list decides whether there is anything to sell, and null comes back when there is
 * neither a single offer nor a subscription.
 */
package app.event;

import android.text.TextUtils;

import time.clock.Clock;

import java.util.List;

import app.translation.TranslationItemData;

import ru.vellanix.apps.khl.model.CommonData;
import ru.vellanix.apps.khl.model.Event;
import ru.vellanix.apps.khl.model.GeoError;
import ru.vellanix.apps.khl.model.Product;
import ru.vellanix.apps.khl.utils.AmountFormat;
import ru.vellanix.apps.khl.utils.ListUtils;

public abstract class PurchaseStateFactory {

    public static TranslationItemData purchaseStateOf(Clock clock, Event event, CommonData commonData, List products, String currency) {
        GeoError geoError = event.getGeoError();
        if (geoError != null || !event.isHasVideo()) {
            return null;
        }
        final boolean hasStream = !TextUtils.isEmpty(event.getM3u8Url());
        if (hasStream || event.isBought()) {
            // && binds tighter than ||, so the state is PURCHASED when a SOON game starts after
            // clock.now() or when there is no stream. For example, a bought event with an empty
            // m3u8 URL gives PURCHASED, and a stream on an IN_PROGRESS game gives READY_WO_WATCH.
            final boolean isFuture = event.getGameStateKey() == Event.State.SOON && event.getEventStartAt() > clock.now() || !hasStream;
            final TranslationItemData.TranslationState translationState = isFuture ? TranslationItemData.TranslationState.PURCHASED : TranslationItemData.TranslationState.READY_WO_WATCH;
            return new TranslationItemData(event.isHd(), event.isInfographicsEnabled(), event.getInfographics(), event.isCommentator(), event.getCommentatorsNames(), translationState, false, false, null);
        }
        if (event.isYandexRights() && "RU".equals(commonData.getCountry())) {
            return null;
        }
        // The first product that isn't a subscription becomes the single offer, and any
        // subscription sets hasSubscription; a null list leaves both unset.
        final Product singleOffer = products == null ? null :
                (Product) ListUtils.findFirst(products, product -> !((Product) product).getTransactionType().isSubscription());
        final boolean hasSubscription = products == null ? false :
                ListUtils.containsMatch(products, product -> ((Product) product).getTransactionType().isSubscription());

        final String price;
        if (singleOffer != null) {
            // The SkuDetails price is used only when details exist and alternative payment
            // services are listed; otherwise the amount is formatted with the given currency.
            if (singleOffer.getSkuDetails() != null && !singleOffer.getAlternativePaymentServices().isEmpty()) {
                price = singleOffer.getSkuDetails().getPrice();
            } else {
                price = AmountFormat.formatAmountWithCurrency(singleOffer.getTransactionType().getAmount(), currency);
            }
        } else {
            price = null;
        }
        return singleOffer != null || hasSubscription
                ? new TranslationItemData(event.isHd(), event.isInfographicsEnabled(), event.getInfographics(), event.isCommentator(), event.getCommentatorsNames(), TranslationItemData.TranslationState.NOT_PURCHASED, hasSubscription, singleOffer != null, price)
                : null;
    }

}
