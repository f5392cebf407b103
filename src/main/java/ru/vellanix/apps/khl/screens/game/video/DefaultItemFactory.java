/*
 * Turns one game entry into the ordered list of items for the game's video screen. With no event
 * the list is empty; with a geo error it holds only a geo-restriction item; otherwise it holds at
 * most one translation or offer item, then highlights, condensed game and quotes, each video
 * preceded by a group header. Group titles and the currency symbol are read from resources once in
 * the constructor, and every item is marked active only while the game state is in progress.
 */
package ru.vellanix.apps.khl.screens.game.video;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import ru.vellanix.apps.khl.R;
import ru.vellanix.apps.khl.model.CommonData;
import ru.vellanix.apps.khl.model.Event;
import ru.vellanix.apps.khl.model.GeoError;
import ru.vellanix.apps.khl.model.Product;
import ru.vellanix.apps.khl.model.QuoteHolder;
import ru.vellanix.apps.khl.model.time.TimeProvider;
import ru.vellanix.apps.khl.screens.game.shared.TranslationItemDataFactory;
import ru.vellanix.apps.khl.screens.game.shared.YandexPlusTranslationItemDataFactory;
import ru.vellanix.apps.khl.screens.game.shared.entity.GameItem;
import ru.vellanix.apps.khl.screens.game.shared.entity.TranslationItemData;
import ru.vellanix.apps.khl.screens.game.shared.entity.YandexPlusTranslationItemData;

final class DefaultItemFactory {

    /**
     * Both placeholders take the same URL, so the link text is the address itself.
     */
    private static final String HTML_LINK_TEMPLATE = "<a href=\"%s\">%s</a>";

    private final TimeProvider mTimeProvider;
    private final String mHighlightGroupTitle;
    private final String mCondencedGameGroupTitle;
    private final String mRoubleSymbol;

    /**
     * Only the strings are kept; the Context is not stored past construction.
     */
    public DefaultItemFactory(Context context, TimeProvider timeProvider) {
        mTimeProvider = timeProvider;
        mHighlightGroupTitle = context.getString(R.string.game_video_highlights_group);
        mCondencedGameGroupTitle = context.getString(R.string.game_video_condenced_game_group);
        mRoubleSymbol = context.getString(R.string.rouble_currency);
    }

    public List<VideoItem> createItems(GameItem middleGameItem) {
        List<VideoItem> result = new ArrayList<>();
        final Event event = middleGameItem.event;
        final CommonData commonData = middleGameItem.commonData;

        // A geo error replaces all video content: no translation, highlight or quote items are
        // added alongside the restriction item.
        if (event != null) {
            if (event.getGeoError() == null) {
                addTranslationOrInapp(event, commonData, middleGameItem.products, result);
                addHighlights(event, result);
                addCondensedGame(event, result);
                addQuotes(event, result);
            } else {
                addGeoRestriction(event.getGeoError(), result);
            }
        }

        return result;
    }

    /**
     * Adds at most one item: the offer item when its factory returns one, otherwise the regular
     * translation when that factory returns non-null, otherwise nothing.
     */
    private void addTranslationOrInapp(Event event,
                                              CommonData commonData,
                                              List<Product> products,
                                              List<? super VideoItem> out) {
        final YandexPlusTranslationItemData yaPlusOfferItemData = YandexPlusTranslationItemDataFactory.create(event, commonData);
        if (yaPlusOfferItemData != null) {
            out.add(VideoItem.yandexPlusTranslation(yaPlusOfferItemData));
            // Returning here means the regular translation factory is not even consulted once an
            // offer item exists.
            return;
        }

        final TranslationItemData translation = TranslationItemDataFactory.create(mTimeProvider, event, commonData, products, mRoubleSymbol);
        if (translation != null) {
            out.add(VideoItem.translation(translation));
        }
    }

    private void addHighlights(Event event, List<? super VideoItem> out) {
        if (event.getHighlight() != null) {
            // Active means the game state is in progress; the same flag goes on the header and its
            // video so both render alike.
            final boolean isActive = event.getGameStateKey() == Event.State.IN_PROGRESS;
            out.add(VideoItem.header(event, mHighlightGroupTitle, isActive));
            out.add(VideoItem.video(event, event.getHighlight(), mHighlightGroupTitle, isActive));
        }
    }

    private void addCondensedGame(Event event, List<? super VideoItem> out) {
        if (event.getCondensedGame() != null) {
            final boolean isActive = event.getGameStateKey() == Event.State.IN_PROGRESS;
            out.add(VideoItem.header(event, mCondencedGameGroupTitle, isActive));
            out.add(VideoItem.video(event, event.getCondensedGame(), mCondencedGameGroupTitle, isActive));
        }
    }

    /**
     * Quotes are grouped by consecutive runs of type name: for types A, A, B, A the output is
     * header A, video, video, header B, video, header A, video, so a type that reappears after
     * another gets a second header.
     */
    private static void addQuotes(Event event, List<? super VideoItem> out) {
        final boolean isActive = event.getGameStateKey() == Event.State.IN_PROGRESS;

        String prevGroupName = null;
        for (final QuoteHolder quoteHolder : event.getQuotes()) {
            // prevGroupName starts null, so the first quote with a non-null type name always opens
            // a header.
            if (!quoteHolder.getQuote().getQuoteTypeName().equals(prevGroupName)) {
                prevGroupName = quoteHolder.getQuote().getQuoteTypeName();
                out.add(VideoItem.header(event, prevGroupName, isActive));
            }
            // Each video carries the current run's name, which is the header title above it.
            out.add(VideoItem.video(event, quoteHolder.getQuote(), prevGroupName, isActive));
        }
    }

    private static void addGeoRestriction(GeoError geoError, List<? super VideoItem> out) {
        String title = null;
        // A null or empty text leaves both title and subtitle null; a text with no newline becomes
        // the subtitle alone with a null title.
        String subtitle = geoError.getTextError();
        if (!TextUtils.isEmpty(subtitle)) {
            // the first line, if followed by more text, is the title
            final String[] parts = subtitle.split("\n", 2);
            if (parts.length >= 2) {
                title = parts[0];
                subtitle = parts[1];
            }
        } else {
            subtitle = null;
        }

        if (subtitle != null && geoError.getLicenseeUrl() != null) {
            // Every "$url" occurrence becomes an HTML anchor whose href and text are both the
            // licensee URL; without a URL the placeholder stays as written.
            subtitle = subtitle.replace("$url", htmlLink(geoError.getLicenseeUrl()));
        }

        // The raw URL is also passed on separately, whether or not the subtitle contained the
        // placeholder.
        out.add(VideoItem.geoRestriction(new GeoRestriction(title, subtitle, geoError.getLicenseeUrl())));
    }

    private static String htmlLink(String url) {
        return String.format(HTML_LINK_TEMPLATE, url, url);
    }
}
