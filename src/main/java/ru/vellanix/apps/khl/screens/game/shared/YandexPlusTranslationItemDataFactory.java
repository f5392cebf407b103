/*
 * Builds the data for the Yandex Plus translation block and returns null unless the event has
 * video, has no geo error, has Yandex rights, the country is RU, and it has neither a stream URL
 * nor a purchase. These conditions complement TranslationItemDataFactory, which returns null for
 * this case, so for the same event and common data at most one of the two factories returns data.
 */
package ru.vellanix.apps.khl.screens.game.shared;

import android.text.TextUtils;

import ru.vellanix.apps.khl.model.CommonData;
import ru.vellanix.apps.khl.model.Event;
import ru.vellanix.apps.khl.model.GeoError;
import ru.vellanix.apps.khl.screens.game.shared.entity.YandexPlusTranslationItemData;

public final class YandexPlusTranslationItemDataFactory {

    public static YandexPlusTranslationItemData create(final Event event, final CommonData commonData) {
        final GeoError geoError = event.getGeoError();
        if (geoError != null || !event.isHasVideo()) {
            return null;
        }
        if (!event.isYandexRights() || !"RU".equals(commonData.getCountry())) {
            return null;
        }
        final boolean hasM3u8Url = !TextUtils.isEmpty(event.getM3u8Url());
        if (hasM3u8Url || event.isBought()) {
            return null;
        }
        return new YandexPlusTranslationItemData(event.isHd(),
                event.isInfographicsEnabled(),
                event.getInfographics(),
                event.isCommentator(),
                event.getCommentatorsNames()
        );
    }
}
