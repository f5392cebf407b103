/*
 * One row of the game video list, with a type code that decides which of its nullable fields are
 * filled. Static factories set that combination for headers, videos, translations, offer items and
 * geo restrictions, and give each row an id. Headers get ids of zero or below, videos use their
 * quote's id, and the three single rows use fixed constants so each keeps the same id across
 * rebuilt lists.
 */
package ru.vellanix.apps.khl.screens.game.video;

import ru.vellanix.apps.khl.model.Event;
import ru.vellanix.apps.khl.model.Product;
import ru.vellanix.apps.khl.model.Quote;
import ru.vellanix.apps.khl.screens.game.shared.entity.TranslationItemData;
import ru.vellanix.apps.khl.screens.game.shared.entity.YandexPlusTranslationItemData;

public final class VideoItem {

    /**
     * The codes are not consecutive; each factory below uses exactly one of them.
     */
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_TRANSLATION = 3;
    public static final int TYPE_VIDEO = 5;
    public static final int TYPE_GEO_RESTRICTION = 6;
    public static final int TYPE_YANDEX_PLUS_TRANSLATION = 7;

    /**
     * Fixed ids for the rows that appear at most once per list; the two long constants sit at the
     * top of the long range, the translation one at the top of the int range.
     */
    private static final long ID_TRANSLATION = Integer.MAX_VALUE;
    private static final long ID_YA_PLUS_TRANSLATION = Long.MAX_VALUE - 2;
    private static final long ID_GEO_RESTRICTION = Long.MAX_VALUE - 1;
    private static final long serialVersionUID = 6313396891725871119L;

    public final int type;
    public final long id;

    public final Event event;
    public final TranslationItemData translationData;
    public final YandexPlusTranslationItemData yandexPlusTranslationData;
    public final Quote quote;
    public final String group;
    public final GeoRestriction geoRestriction;
    /**
     * Only header and video rows can be activated; the other factories always pass false.
     */
    public final boolean isActivated;
    /**
     * None of the factories here sets a product; it is null on every item they create.
     */
    public final Product product;

    private VideoItem(int type, long id, Event event, TranslationItemData translationData, YandexPlusTranslationItemData yandexPlusTranslationData, Quote quote, String group, GeoRestriction geoRestriction, boolean isActivated, Product product) {
        this.type = type;
        this.id = id;
        this.event = event;
        this.translationData = translationData;
        this.yandexPlusTranslationData = yandexPlusTranslationData;
        this.quote = quote;
        this.group = group;
        this.geoRestriction = geoRestriction;
        this.isActivated = isActivated;
        this.product = product;
    }

    public static VideoItem header(Event event, String group, boolean isActivated) {
        // The int hash is made non-positive before widening, so header ids stay at or below zero;
        // even Integer.MIN_VALUE, which Math.abs leaves negative, stays negative after the minus.
        return new VideoItem(TYPE_HEADER, -Math.abs(group.hashCode()), event, null, null, null, group, null, isActivated, null);
    }

    public static VideoItem translation(TranslationItemData data) {
        return new VideoItem(TYPE_TRANSLATION, ID_TRANSLATION, null, data, null, null, null, null, false, null);
    }

    public static VideoItem video(Event event, Quote quote, String group, boolean isActivated) {
        // The quote's own id becomes the row id, so the same quote keeps its id when the list is
        // rebuilt.
        return new VideoItem(TYPE_VIDEO, quote.getId(), event, null, null, quote, group, null, isActivated, null);
    }

    public static VideoItem geoRestriction(GeoRestriction geoRestriction) {
        return new VideoItem(TYPE_GEO_RESTRICTION, ID_GEO_RESTRICTION, null, null, null, null, null, geoRestriction, false, null);
    }

    public static VideoItem yandexPlusTranslation(YandexPlusTranslationItemData yaPlusOffer) {
        return new VideoItem(TYPE_YANDEX_PLUS_TRANSLATION, ID_YA_PLUS_TRANSLATION, null, null, yaPlusOffer, null, null, null, false, null);
    }
}
