/*
 * Turns a GameItem into the flat list of VideoItem rows that the game video screen shows.
 * buildItems returns an empty list when there is no event, and a single geo-restriction row when
 * the event carries a geo error. Otherwise it appends, in order, the main translation row if one
 * can be built, a highlight header and video, a condensed-game header and video, and quote rows
 * grouped under headers by quote type. Group titles and the currency label are read from string
 * resources once in the constructor, and the clock is handed to the translation factory as its
 * time source.
 */
package ru.vellanix.apps.khl.screens.game.video;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import ru.vellanix.apps.khl.screens.game.shared.TranslationItemDataFactory;
import ru.vellanix.apps.khl.screens.game.shared.YandexPlusTranslationItemDataFactory;
import ru.vellanix.apps.khl.screens.game.shared.entity.GameItem;
import ru.vellanix.apps.khl.screens.game.shared.entity.TranslationItemData;
import ru.vellanix.apps.khl.screens.game.shared.entity.YandexPlusTranslationItemData;

import time.clock.Clock;

import ru.vellanix.apps.khl.screens.game.video.VideoItem;

import ru.vellanix.apps.khl.model.CommonData;
import ru.vellanix.apps.khl.model.Event;
import ru.vellanix.apps.khl.model.GeoError;
import ru.vellanix.apps.khl.model.Product;
import ru.vellanix.apps.khl.model.QuoteHolder;
import ru.mirerix.khl.R;

/**
 * The type Event card builder.
 */
final class EventCardBuilder {

    /**
     * Localized strings are resolved once here, so building items later needs no Context.
     */
    private final String highlightsGroupTitle;
    private final String condensedGroupTitle;
    private final String currencyLabel;
    /**
     * Its now method is passed to TranslationItemDataFactory as the time supplier.
     */
    private final Clock dataSource;

    public EventCardBuilder(Context context, Clock dataSource) {
        this.dataSource = dataSource;
        this.highlightsGroupTitle = context.getString(R.string.game_video_highlights_group);
        this.condensedGroupTitle = context.getString(R.string.game_video_condenced_game_group);
        this.currencyLabel = context.getString(R.string.rouble_currency);
    }

    /**
     * Adds a header plus one video row, both titled with the condensed-game group, and only when
     * the event has a condensed game.
     */
    private void addCondensedGameItems(Event event, List<VideoItem> result) {
        if (event.getCondensedGame() != null) {
            // Every row built for this event carries this flag, and it is true only while the
            // event state is IN_PROGRESS.
            boolean isLastEventInHighlights = event.getGameStateKey() == Event.State.IN_PROGRESS;
            result.add(VideoItem.header(event, condensedGroupTitle, isLastEventInHighlights));
            result.add(VideoItem.video(
                event,
                event.getCondensedGame(),
                condensedGroupTitle,
                isLastEventInHighlights
            ));
        }
    }

    /**
     * Always appends exactly one geo-restriction row, even when the title and text both end up
     * null because the error text is empty.
     */
    private static void addGeoErrorItem(GeoError geoError, List<VideoItem> eventItems) {
        String licenseeUrl = geoError.getLicenseeUrl();
        String fullText = geoError.getTextError();
        String title;
        String text;
        if (TextUtils.isEmpty(fullText)) {
            title = null;
            text = null;
        } else {
            // the first line, if there are more, is the title
            String[] parts = fullText.split("\n", 2);

            if (parts.length >= 2) {
                title = parts[0];
                text = parts[1];
            } else {
                title = null;
                text = fullText;
            }
        }
        // The placeholder is replaced only when both the text and the URL exist; with URL u,
        // "$url" becomes an anchor whose href and label are both u.
        if (text != null && geoError.getLicenseeUrl() != null) {
            text = text.replace("$url", buildLink(licenseeUrl));
        }
        eventItems.add(VideoItem.geoRestriction(new GeoRestriction(title, text, licenseeUrl)));
    }

    private void addHighlightItems(Event event, List<VideoItem> items) {
        if (event.getHighlight() != null) {
            boolean isLastEventInHighlights = event.getGameStateKey() == Event.State.IN_PROGRESS;
            items.add(VideoItem.header(event, highlightsGroupTitle, isLastEventInHighlights));
            items.add(VideoItem.video(
                event,
                event.getHighlight(),
                highlightsGroupTitle,
                isLastEventInHighlights
            ));
        }
    }

    /**
     * Walks the quotes in their given order and opens a new header whenever the type name differs
     * from the previous quote's, so quotes are grouped only when equal types are adjacent; types
     * A, A, B, A give header A, two videos, header B, one video, header A, one video.
     */
    private static void addQuoteItems(Event event, List<VideoItem> items) {
        String lastQuoteType = null;
        boolean isLastEventInHighlights = event.getGameStateKey() == Event.State.IN_PROGRESS;
        for (QuoteHolder quoteHolder : event.getQuotes()) {
            // lastQuoteType starts as null, so the first quote always opens a header.
            if (!quoteHolder.getQuote().getQuoteTypeName().equals(lastQuoteType)) {
                lastQuoteType = quoteHolder.getQuote().getQuoteTypeName();
                items.add(VideoItem.header(event, lastQuoteType, isLastEventInHighlights));
            }
            items.add(VideoItem.video(event, quoteHolder.getQuote(), lastQuoteType, isLastEventInHighlights));
        }
    }

    /**
     * Prefers the yandex-plus row and tries the regular translation factory only when the
     * yandex-plus factory returns null; if both return null, no main row is added.
     */
    private void addMainItem(Event event, CommonData commonData, List<Product> products, List<VideoItem> result) {
        VideoItem mainItem;
        YandexPlusTranslationItemData yandexTranslationItemData = YandexPlusTranslationItemDataFactory.create(event, commonData);
        if (yandexTranslationItemData != null) {
            mainItem = VideoItem.yandexPlusTranslation(yandexTranslationItemData);
        } else {
            // dataSource::now adapts the clock into the time supplier the factory expects.
            TranslationItemData translationItemData = TranslationItemDataFactory.create(dataSource::now, event, commonData, products, currencyLabel);
            if (translationItemData == null) {
                return;
            }
            mainItem = VideoItem.translation(translationItemData);
        }
        result.add(mainItem);
    }

    /**
     * Builds an HTML anchor that uses the same URL as both its href and its visible text.
     */
    private static String buildLink(String url) {
        return String.format("<a href=\"%s\">%s</a>", url, url);
    }

    /**
     * Build items list.
     *
     * @param state the state
     *
     * @return the list
     */
    public List<VideoItem> buildItems(GameItem state) {
        // Each call returns a fresh list, so the adapter can copy it without it being shared.
        List<VideoItem> result = new ArrayList<>();
        Event event = state.event;
        CommonData commonData = state.commonData;
        if (event == null) {
            return result;
        }
        // A geo error replaces all other content, so the list then holds only the restriction row.
        if (event.getGeoError() != null) {
            GeoError geoError = event.getGeoError();
            addGeoErrorItem(geoError, result);
            return result;
        }

        // The call order here is the display order of the rows.
        addMainItem(event, commonData, state.products, result);
        addHighlightItems(event, result);
        addCondensedGameItems(event, result);
        addQuoteItems(event, result);
        return result;
    }
}
