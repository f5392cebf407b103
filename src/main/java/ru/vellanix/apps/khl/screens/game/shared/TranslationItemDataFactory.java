/*
 * Builds the data for a game's translation block, or returns null when no block should show:
 * geo-restricted or videoless events, Yandex-rights events when the country is RU, and unbought
 * events with nothing to sell. Events that are bought or have a stream URL get a purchased-type
 * state. Other events get NOT_PURCHASED, with flags for a one-off product and a subscription and a
 * formatted price.
 */
package ru.vellanix.apps.khl.screens.game.shared;

import android.text.TextUtils;

import java.util.List;

import ru.vellanix.apps.khl.model.CommonData;
import ru.vellanix.apps.khl.model.Event;
import ru.vellanix.apps.khl.model.GeoError;
import ru.vellanix.apps.khl.model.Product;
import ru.vellanix.apps.khl.model.time.TimeProvider;
import ru.vellanix.apps.khl.screens.game.shared.entity.TranslationItemData;
import ru.vellanix.apps.khl.utils.CurrencyFormatHelper;
import ru.vellanix.apps.khl.utils.Lists;

public final class TranslationItemDataFactory {

    public static TranslationItemData create(final TimeProvider timeProvider,
                                             final Event event,
                                             final CommonData commonData,
                                             final List<Product> products,
                                             final String currency) {
        final GeoError geoError = event.getGeoError();
        if (geoError != null || !event.isHasVideo()) {
            return null;
        }
        final boolean hasM3u8Url = !TextUtils.isEmpty(event.getM3u8Url());
        if (hasM3u8Url || event.isBought()) {
            // A future SOON game shows PURCHASED even with a stream URL: start at 10:00 and now
            // 9:00 gives PURCHASED. After the start, or in any other state, a URL gives
            // READY_WO_WATCH and no URL gives PURCHASED.
            final TranslationItemData.TranslationState state
                    = event.getGameStateKey() == Event.State.SOON && event.getEventStartAt() > timeProvider.getTimeMs()
                    ? TranslationItemData.TranslationState.PURCHASED
                    : hasM3u8Url
                        ? TranslationItemData.TranslationState.READY_WO_WATCH
                        : TranslationItemData.TranslationState.PURCHASED;
            return new TranslationItemData(event.isHd(),
                    event.isInfographicsEnabled(),
                    event.getInfographics(),
                    event.isCommentator(),
                    event.getCommentatorsNames(),
                    state,
                    false,
                    false,
                    null);
        }
        // This case is left to YandexPlusTranslationItemDataFactory, which builds its item under
        // exactly this condition.
        if (event.isYandexRights() && "RU".equals(commonData.getCountry())) {
            return null;
        }

        // The one-off offer is a product whose transaction type is not a subscription; a null list
        // means neither offer.
        final Product product = products == null
                ? null
                : Lists.search(products, (item) -> !item.getTransactionType().isSubscription());

        final boolean availableSubscription = products != null
                && Lists.contains(products, (item) -> item.getTransactionType().isSubscription());
        if (product == null && !availableSubscription) {
            return null;
        }

        // The price is the store's SKU price when SKU details exist and alternative payment
        // services are listed; otherwise the transaction amount is formatted in the given
        // currency. With no one-off product the price is null.
        return new TranslationItemData(event.isHd(),
                event.isInfographicsEnabled(),
                event.getInfographics(),
                event.isCommentator(),
                event.getCommentatorsNames(),
                TranslationItemData.TranslationState.NOT_PURCHASED,
                availableSubscription,
                product != null,
                product != null
                        ? product.getSkuDetails() != null && !product.getAlternativePaymentServices().isEmpty()
                            ? product.getSkuDetails().getPrice()
                            : CurrencyFormatHelper.format(product.getTransactionType().getAmount(), currency)
                        : null
        );
    }
}
