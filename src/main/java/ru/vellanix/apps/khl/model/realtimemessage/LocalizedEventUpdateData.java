/*
 * Holds one immutable snapshot of an event record in which every attribute sits in one of four
 * optional wrapper types: OptionalField for most values, plus int, long and boolean variants.
 * Lombok generates the getters, equals, hashCode, toString and a builder. Instances are therefore
 * created either through builder() or through the all-arguments constructor, and are never changed
 * afterwards.
 */
package ru.vellanix.apps.khl.model.realtimemessage;

import ru.vellanix.apps.khl.model.optional.OptionalField;
import ru.vellanix.apps.khl.model.optional.OptionalIntField;
import ru.vellanix.apps.khl.model.optional.OptionalLongField;
import ru.vellanix.apps.khl.model.optional.OptionalBooleanField;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Value;

@Value
@Builder
@AllArgsConstructor
public class LocalizedEventUpdateData {
    /**
     * Any field left unset on the builder is null rather than an empty wrapper, because no field
     * carries a builder default.
     */
    private final OptionalBooleanField hd;
    private final OptionalIntField id;
    private final OptionalField matchId;
    private final OptionalField yandexId;
    private final OptionalField name;
    /**
     * The three schedule fields startAtDay, startAt and endAt, together with eventStartAt, share
     * OptionalLongField, which sets them apart from the other values.
     */
    private final OptionalLongField startAtDay;
    private final OptionalLongField startAt;
    private final OptionalLongField endAt;
    private final OptionalBooleanField free;
    private final OptionalField score;
    private final OptionalField balancerType;
    private final OptionalField eventOrQuoteTypeName;
    // No "m" prefix to strip: the accessors keep the name m3u8Url.
    @lombok.experimental.Accessors(prefix = "")
    private final OptionalField m3u8Url;
    private final OptionalField feedUrl;
    private final OptionalField mixedEventM3u8;
    private final OptionalField teamA;
    private final OptionalField teamB;
    private final OptionalField goals;
    private final OptionalField scores;
    private final OptionalField sscore;
    private final OptionalField arena;
    private final OptionalField mref1;
    private final OptionalField mref2;
    private final OptionalField lref1;
    private final OptionalField lref2;
    private final OptionalField season;
    /**
     * The two OptionalIntField fields are id and stageId, while outerStageId is a OptionalField, so
     * stage identifiers come in two different wrapper types.
     */
    private final OptionalIntField stageId;
    private final OptionalField outerStageId;
    private final OptionalField stageName;
    private final OptionalField stageKey;
    private final OptionalField period;
    private final OptionalField gameStateKey;
    private final OptionalField otherEventsWithBothTeams;
    private final OptionalField otherEventsWithTeamA;
    private final OptionalField otherEventsWithTeamB;
    private final OptionalField announce;
    private final OptionalField quotes;
    private final OptionalField socialTags;
    private final OptionalField pairStatistic;
    private final OptionalField outerUrl;
    private final OptionalField transactionTypes;
    private final OptionalBooleanField yandexRights;
    private final OptionalField textEvents;
    private final OptionalBooleanField hasVideo;
    private final OptionalBooleanField hasTextEvents;
    private final OptionalLongField eventStartAt;
    private final OptionalField transactions;
    private final OptionalField audioTracks;
    private final OptionalBooleanField notRegular;
    private final OptionalField bets;
    private final OptionalBooleanField infographicsEnabled;
    private final OptionalField infographics;
    private final OptionalBooleanField commentator;
    /**
     * A field appended after this one leaves every existing constructor argument position
     * unchanged, unlike an insertion anywhere above.
     */
    private final OptionalField commentatorsNames;
}
