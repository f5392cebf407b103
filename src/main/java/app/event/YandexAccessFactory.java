/*
 * Builds a YandexPlusTranslationItemData with the same first checks as PurchaseStateFactory: it
 * returns null on a geo error, no video, a stream URL or a purchase. It returns data only for
 * events with isYandexRights seen from country RU, the very case PurchaseStateFactory turns away
 * with null.
 */
package app.event;

import android.text.TextUtils;

import app.translation.YandexPlusTranslationItemData;

import ru.vellanix.apps.khl.model.CommonData;
import ru.vellanix.apps.khl.model.Event;
import ru.vellanix.apps.khl.model.GeoError;

public abstract class YandexAccessFactory {

    public static YandexPlusTranslationItemData yandexAccessOf(Event event, CommonData commonData) {
        GeoError geoError = event.getGeoError();
        if (geoError != null || !event.isHasVideo()) {
            return null;
        }
        final boolean hasStream = !TextUtils.isEmpty(event.getM3u8Url());
        if (hasStream || event.isBought()) {
            return null;
        }
        if (!event.isYandexRights() || !"RU".equals(commonData.getCountry())) {
            return null;
        }
        return new YandexPlusTranslationItemData(event.isHd(), event.isInfographicsEnabled(), event.getInfographics(), event.isCommentator(), event.getCommentatorsNames());
    }
}
