/*
 * Holds one game event as decoded from JSON, with Gson names on the fields whose JSON keys differ
 * and Lombok generating the builder, constructors and plain getters. Several hand-written getters
 * normalise what arrives: they fall back from eventStartAt to startAt, derive the period from the
 * game state, resolve image URLs, and replace null arrays by writing a fresh array into the field
 * on first read. Identity rests on id and typeId alone, while areContentSame compares most fields
 * to tell whether an event's data changed. getTextEvents also copies this event's audio tracks and
 * big image into its text entries.
 */
package ru.vellanix.apps.khl.model;

import android.text.Html;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.ToString;

import ru.vellanix.apps.khl.utils.AndroidUtils;

import androidx.core.util.ObjectsCompat;

/**
 * Lombok builds the builder (toBuilder copies every field into a new builder), both constructors,
 * toString and a getter for each field. The hand-written getters below take the place of the
 * generated ones with the same name.
 */
@Builder(toBuilder = true)
@AllArgsConstructor
@NoArgsConstructor
@ToString
@Getter
public class Event implements Serializable {
    private boolean hd;
    private boolean commentator;
    private String commentatorsNames;

    /**
     * Gson maps these JSON strings onto the constants, so "not_yet_started" arrives as SOON;
     * getPeriod reads this state before the raw period.
     */
    public enum State {
        @SerializedName("finished") FINISHED,
        @SerializedName("in_progress") IN_PROGRESS,
        @SerializedName("not_yet_started") SOON
    }
    /**
     * Only id is set and typeId stays 0, so the result equals any event whose id matches and whose
     * typeId is 0.
     */
    public static Event from(int id) {
        Event event = new Event();
        event.id = id;
        return event;
    }

    private int id;
    private long khlId;
    private String matchId;
    private String yandexId;
    private int typeId;
    private String name;
    private long startAtDay;
    private String localizedStartAt;
    private long startAt;
    private long endAt;
    private boolean free;
    private String imageUrl;
    /**
     * No generated getter: the raw value is exposed through getBigImageUrl and is copied
     * unresolved into text entries by getTextEvents.
     */
    @Getter(AccessLevel.NONE)
    private String imageBig;
    private String score;
    private String balancerType;
    private String eventOrQuoteTypeName;
    // No "m" prefix to strip: the accessors keep the name m3u8Url.
    @lombok.experimental.Accessors(prefix = "")
    private String m3u8Url;
    private String feedUrl;
    private String mixedEventM3u8;
    private Team teamA;
    private Team teamB;
    private EventAction[] goals;
    private Scores scores;
    private String sscore;
    private String tickets;
    private Arena arena;

    private String mref1;
    private String mref2;
    private String lref1;
    private String lref2;

    private String season;
    private int stageId;
    private Long outerStageId;
    private String stageName;
    @SerializedName("stage_type")
    private Tournament.Type stageKey;

    private Integer period;
    @SerializedName("game_state_key")
    private State gameStateKey;

    @SerializedName("other_events_with_both_teams")
    private EventHolder[] otherEventsWithBothTeams;
    @SerializedName("other_events_with_team_a_without_team_b")
    private EventHolder[] otherEventsWithTeamA;
    @SerializedName("other_events_with_team_b_without_team_a")
    private EventHolder[] otherEventsWithTeamB;
    private String announce;
    private QuoteHolder[] quotes;
    private Quote condensedGame;
    private Quote highlight;
    @SerializedName("social_tags")
    private String[] socialTags;
    @SerializedName("this_pair_stat")
    private PairStatistic pairStatistic;
    private String outerUrl;
    private List<TransactionType> transactionTypes;
    private boolean yandexRights;
    private TranslationEntry[] textEvents;
    private boolean hasVideo;
    private boolean hasTextEvents;
    /**
     * Zero means unset; getEventStartAt then falls back to startAt.
     */
    private long eventStartAt;
    private EventTransaction[] transactions;
    private AudioTrack[] audioTracks;
    private boolean notRegular;
    private GeoError geoError;
    private Bets bets;
    private boolean infographicsEnabled;
    private String infographics;

    /**
     * Values getPeriod returns in place of the raw period, -1 for a finished game and 0 for one
     * not yet started.
     */
    public static final int PERIOD_FINISHED = -1;
    public static final int PERIOD_NOT_STARTED_OR_NOT_AVAILABLE = 0;
    public static final int PERIOD_TIMEOUT = 10;

    /**
     * Resolved through toAbsoluteUrl on each call; the field keeps the value as received.
     */
    public String getBigImageUrl() {
        return AndroidUtils.toAbsoluteUrl(imageBig);
    }

    /**
     * Example: eventStartAt 0 and startAt 1500 give 1500, while eventStartAt 1600 gives 1600
     * whatever startAt holds.
     */
    public long getEventStartAt() {
        return eventStartAt == 0 ? startAt : eventStartAt;
    }

    /**
     * areContentSame compares the raw imageUrl field, not this resolved value.
     */
    public String getImageUrl() {
        return AndroidUtils.toAbsoluteUrl(imageUrl);
    }

    /**
     * Html.fromHtml turns markup and entities into text, so "A &amp; B" becomes "A & B". The name
     * is parsed again on every call.
     */
    public String getName() {
        return name == null ? null : Html.fromHtml(name).toString();
    }

    /**
     * The game state wins over the stored period: FINISHED gives -1 and SOON gives 0. Example:
     * IN_PROGRESS with period 2 gives 2, and with a null period gives 0. A null state also falls
     * through to the period.
     */
    public int getPeriod() {
        if (getGameStateKey() == State.FINISHED)
            return PERIOD_FINISHED;
        if (getGameStateKey() == State.SOON)
            return PERIOD_NOT_STARTED_OR_NOT_AVAILABLE;
        return period != null ? period : 0;
    }

    /**
     * The replacement is stored in the field itself. After this call, areContentSame compares that
     * array, not null, against the other event's field.
     */
    public EventAction[] getGoals() {
        if (goals == null)
            goals = AndroidUtils.arrayOf(new EventAction[0]);
        return goals;
    }

    public QuoteHolder[] getQuotes() {
        if (quotes == null) {
            quotes = AndroidUtils.arrayOf(new QuoteHolder[0]);
        }
        return quotes;
    }

    /**
     * Reads through getSocialTags, so a null field is filled first. Example: "khl" becomes "#khl"
     * and "#hockey" is kept as it is, in the original order.
     */
    public List<String> getHashTags() {
        List<String> tags = new ArrayList<>();
        for (String tag : getSocialTags()) {
            if (!tag.startsWith("#"))
                tag = "#" + tag;
            tags.add(tag);
        }
        return tags;
    }

    public String[] getSocialTags() {
        if (socialTags == null)
            socialTags = AndroidUtils.arrayOf(new String[0]);
        return socialTags;
    }

    public EventHolder[] getOtherEventsWithBothTeams() {
        if (otherEventsWithBothTeams == null)
            otherEventsWithBothTeams = AndroidUtils.arrayOf(new EventHolder[0]);
        return otherEventsWithBothTeams;
    }

    /**
     * Collections.emptyList is immutable and is not stored in the field, so callers must not add
     * to the result.
     */
    public List<TransactionType> getTransactionTypes() {
        return transactionTypes == null ? Collections.emptyList() : transactionTypes;
    }

    /**
     * True once at least one transaction is present; an empty array counts as not bought.
     */
    public boolean isBought() {
        return transactions != null && transactions.length > 0;
    }

    /**
     * Hashes the same two fields equals compares, keeping the two consistent for hash-based
     * collections.
     */
    @Override
    public int hashCode() {
        return ObjectsCompat.hash(id, typeId);
    }

    /**
     * Two events with the same id but different typeId are not equal, and the other fields are
     * ignored.
     */
    @Override
    public boolean equals(Object o) {
        return this == o || (o instanceof Event && id == ((Event) o).getId() && typeId == ((Event) o).getTypeId());
    }

    /**
     * Compares fields directly except localizedStartAt, so lazily filled arrays count as they
     * stand. commentatorsNames, imageBig, sscore and notRegular are not compared, so a change to
     * those alone still yields true.
     */
    public boolean areContentSame(Event other) {
        return other != null && id == other.id && khlId == other.khlId && ObjectsCompat.equals(matchId, other.matchId)
                && ObjectsCompat.equals(yandexId, other.yandexId)
                && typeId == other.typeId && hd == other.hd
                && commentator == other.commentator
                && ObjectsCompat.equals(commentator, other.commentator)
                && AndroidUtils.equalsNullSafe(name, other.name)
                && AndroidUtils.equalsNullSafe(startAtDay, other.startAtDay)
                && AndroidUtils.equalsNullSafe(localizedStartAt, other.getLocalizedStartAt())
                && startAt == other.startAt
                && endAt == other.endAt
                && free == other.free
                && AndroidUtils.equalsNullSafe(imageUrl, other.imageUrl)
                && AndroidUtils.equalsNullSafe(score, other.score)
                && ObjectsCompat.equals(balancerType, other.balancerType)
                && ObjectsCompat.equals(eventOrQuoteTypeName, other.eventOrQuoteTypeName)
                && AndroidUtils.equalsNullSafe(m3u8Url, other.m3u8Url)
                && AndroidUtils.equalsNullSafe(feedUrl, other.feedUrl)
                && AndroidUtils.equalsNullSafe(mixedEventM3u8, other.mixedEventM3u8)
                && AndroidUtils.equalsNullSafe(teamA, other.teamA)
                && AndroidUtils.equalsNullSafe(teamB, other.teamB)
                && Arrays.equals(goals, other.goals)
                && AndroidUtils.equalsNullSafe(scores, other.scores)
                && AndroidUtils.equalsNullSafe(tickets, other.tickets)
                && AndroidUtils.equalsNullSafe(arena, other.arena)
                && AndroidUtils.equalsNullSafe(mref1, other.mref1)
                && AndroidUtils.equalsNullSafe(mref2, other.mref2)
                && AndroidUtils.equalsNullSafe(lref1, other.lref1)
                && AndroidUtils.equalsNullSafe(lref2, other.lref2)
                && AndroidUtils.equalsNullSafe(season, other.season)
                && stageId == other.stageId
                && ObjectsCompat.equals(outerStageId, other.outerStageId)
                && ObjectsCompat.equals(stageName, other.stageName)
                && stageKey == other.stageKey
                && AndroidUtils.equalsNullSafe(period, other.period)
                && gameStateKey == other.gameStateKey
                && Arrays.equals(otherEventsWithBothTeams, other.otherEventsWithBothTeams)
                && Arrays.equals(otherEventsWithTeamA, other.otherEventsWithTeamA)
                && Arrays.equals(otherEventsWithTeamB, other.otherEventsWithTeamB)
                && AndroidUtils.equalsNullSafe(announce, other.announce)
                && Arrays.equals(quotes, other.quotes)
                && AndroidUtils.equalsNullSafe(highlight, other.highlight)
                && AndroidUtils.equalsNullSafe(condensedGame, other.condensedGame)
                && Arrays.equals(socialTags, other.socialTags)
                && AndroidUtils.equalsNullSafe(pairStatistic, other.pairStatistic)
                && AndroidUtils.equalsNullSafe(outerUrl, other.outerUrl)
                && ObjectsCompat.equals(transactionTypes, other.transactionTypes)
                && yandexRights == other.yandexRights
                && Arrays.equals(textEvents, other.textEvents)
                && hasVideo == other.hasVideo
                && hasTextEvents == other.hasTextEvents
                && eventStartAt == other.eventStartAt
                && Arrays.equals(transactions, other.transactions)
                && Arrays.equals(audioTracks, other.audioTracks)
                && ObjectsCompat.equals(geoError, other.geoError)
                && ObjectsCompat.equals(bets, other.bets)
                && infographicsEnabled == other.infographicsEnabled
                && ObjectsCompat.equals(infographics, other.infographics);
    }

    /**
     * Synchronized so that two threads cannot fill or rewrite the same event's entries at once.
     */
    public synchronized TranslationEntry[] getTextEvents() {
        if (textEvents == null)
            textEvents = AndroidUtils.arrayOf(new TranslationEntry[0]);
        else if (textEvents.length > 0) {
            // hand this event's audio tracks and big image down to its text events
            if (textEvents[0].getAudioTracks() != audioTracks
                    && textEvents[0].getImageUrl() != imageBig) {
                // Every entry gets both values, overwriting what each held before.
                for (TranslationEntry entry: textEvents) {
                    entry.setAudioTracks(audioTracks);
                    entry.setImageUrl(imageBig);
                }
            }
        }
        return textEvents;
    }

    /**
     * A shared static instance with id 0, typeId 0 and every other field at its default. Any event
     * with id 0 and typeId 0 equals it.
     */
    public static Event NO_EVENT = builder().id(0).build();

    /**
     * Equality covers only id, so Arrays.equals in areContentSame matches transactions by id.
     */
    @EqualsAndHashCode
    @ToString
    public static class EventTransaction implements Serializable {
        @lombok.Getter private int id;
    }
}
