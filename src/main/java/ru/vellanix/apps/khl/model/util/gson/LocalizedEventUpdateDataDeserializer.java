/*
 * Turns one JSON object of a realtime event update into a LocalizedEventUpdateData as a Gson
 * JsonDeserializer. deserialize checks each known key on its own: a key missing from the object
 * becomes an empty optional wrapper, while a present key is parsed and wrapped, so later code can
 * tell a field that was not sent from one that was. Scalars are read straight from the
 * JsonElement, and nested objects and arrays go through the Gson instance given to the
 * constructor. All wrappers are then handed to the LocalizedEventUpdateData builder in one chain.
 */
package ru.vellanix.apps.khl.model.util.gson;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import ru.vellanix.apps.khl.model.optional.OptionalField;
import ru.vellanix.apps.khl.model.optional.OptionalIntField;
import ru.vellanix.apps.khl.model.optional.OptionalBooleanField;
import ru.vellanix.apps.khl.model.optional.OptionalLongField;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import ru.vellanix.apps.khl.model.Arena;
import ru.vellanix.apps.khl.model.AudioTrack;
import ru.vellanix.apps.khl.model.Bets;
import ru.vellanix.apps.khl.model.Event;
import ru.vellanix.apps.khl.model.EventAction;
import ru.vellanix.apps.khl.model.EventHolder;
import ru.vellanix.apps.khl.model.PairStatistic;
import ru.vellanix.apps.khl.model.QuoteHolder;
import ru.vellanix.apps.khl.model.Scores;
import ru.vellanix.apps.khl.model.Team;
import ru.vellanix.apps.khl.model.Tournament;
import ru.vellanix.apps.khl.model.TransactionType;
import ru.vellanix.apps.khl.model.TranslationEntry;
import ru.vellanix.apps.khl.model.realtimemessage.LocalizedEventUpdateData;

/**
 * Package-private, so only code in this package can construct and register it.
 */
final class LocalizedEventUpdateDataDeserializer implements JsonDeserializer<LocalizedEventUpdateData> {

    /**
     * Set once in the constructor and only read afterwards; it parses every nested value in
     * deserialize.
     */
    private final Gson gson;

    /**
     * Gives null for a JSON null and the element's string form otherwise, so an explicit null
     * under a key yields a present field holding null instead of an exception; a number element 5
     * gives "5". Each caller passes an element fetched for a key already checked with has, and
     * JsonObject stores a null value as JsonNull, so the element is never a Java null here.
     */
    private static String readNullableString(JsonElement element) {
        return element.isJsonNull() ? null : element.getAsString();
    }

    /**
     * Nested types are parsed with this instance's adapters, not with the context argument that
     * deserialize receives.
     */
    public LocalizedEventUpdateDataDeserializer(Gson gson) {
        this.gson = gson;
    }

    /**
     * Every key is optional and keys not named below are ignored. All fields are parsed before the
     * builder runs, so any parse exception leaves the method without building a result.
     */
    @Override
    public LocalizedEventUpdateData deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        // Throws IllegalStateException when the element is an array or a primitive rather than an
        // object.
        JsonObject object = json.getAsJsonObject();

        // Pattern used for every field: has decides between a filled wrapper and empty(). Keys
        // read with getAsInt, getAsLong, getAsBoolean or getAsString directly, as here, must not
        // hold JSON null, since JsonNull throws UnsupportedOperationException for these calls. A
        // string value is still accepted: {"id": "42"} gives 42, while "abc" throws
        // NumberFormatException.
        OptionalIntField id = (object.has("id")) ? new OptionalIntField(object.get("id").getAsInt()) : OptionalIntField.empty();
        OptionalField<String> matchId = (object.has("match_id")) ? new OptionalField<>(object.get("match_id").getAsString()) : OptionalField.empty();
        OptionalField<String> yandexId = (object.has("yandex_id")) ? new OptionalField<>(object.get("yandex_id").getAsString()) : OptionalField.empty();
        // getAsBoolean gives true for true or for the string "true" in any case; the string "yes"
        // or the number 1 gives false because the string form is passed to Boolean.parseBoolean.
        OptionalBooleanField hd = (object.has("hd")) ? new OptionalBooleanField(object.get("hd").getAsBoolean()) : OptionalBooleanField.empty();
        // Unlike match_id and yandex_id above, name goes through readNullableString, so "name":
        // null is accepted as a present null.
        OptionalField<String> name = (object.has("name")) ? new OptionalField<>(readNullableString(object.get("name"))) : OptionalField.empty();
        OptionalLongField startAtDay = (object.has("start_at_day")) ? new OptionalLongField(object.get("start_at_day").getAsLong()) : OptionalLongField.empty();
        OptionalLongField startAt = (object.has("start_at")) ? new OptionalLongField(object.get("start_at").getAsLong()) : OptionalLongField.empty();
        OptionalLongField endAt = (object.has("end_at")) ? new OptionalLongField(object.get("end_at").getAsLong()) : OptionalLongField.empty();
        OptionalBooleanField free = (object.has("free")) ? new OptionalBooleanField(object.get("free").getAsBoolean()) : OptionalBooleanField.empty();
        OptionalField<String> score = (object.has("score")) ? new OptionalField<>(readNullableString(object.get("score"))) : OptionalField.empty();
        OptionalField<String> balancerType = (object.has("balancer_type")) ? new OptionalField<>(object.get("balancer_type").getAsString()) : OptionalField.empty();
        OptionalField<String> eventOrQuoteTypeName = (object.has("event_or_quote_type_name")) ? new OptionalField<>(object.get("event_or_quote_type_name").getAsString()) : OptionalField.empty();
        OptionalField<String> m3u8Url = (object.has("m3u8_url")) ? new OptionalField<>(readNullableString(object.get("m3u8_url"))) : OptionalField.empty();
        OptionalField<String> feedUrl = (object.has("feed_url")) ? new OptionalField<>(readNullableString(object.get("feed_url"))) : OptionalField.empty();
        OptionalField<String> mixedEventM3u8 = (object.has("mixed_event_m3u8")) ? new OptionalField<>(readNullableString(object.get("mixed_event_m3u8"))) : OptionalField.empty();
        // gson.fromJson returns null for a JSON null, so "team_a": null yields a present field
        // holding null rather than an empty one; the same holds for each gson-parsed field below.
        OptionalField<Team> teamA = (object.has("team_a")) ? new OptionalField<>(gson.fromJson(object.get("team_a"), Team.class)) : OptionalField.empty();
        OptionalField<Team> teamB = (object.has("team_b")) ? new OptionalField<>(gson.fromJson(object.get("team_b"), Team.class)) : OptionalField.empty();
        // An empty JSON array gives a present field holding a zero-length array, which differs
        // from the key being absent.
        OptionalField<EventAction[]> goals = (object.has("goals")) ? new OptionalField<>(gson.fromJson(object.get("goals"), EventAction[].class)) : OptionalField.empty();
        OptionalField<Scores> scores = (object.has("scores")) ? new OptionalField<>(gson.fromJson(object.get("scores"), Scores.class)) : OptionalField.empty();
        OptionalField<String> sscore = (object.has("sscore")) ? new OptionalField<>(readNullableString(object.get("sscore"))) : OptionalField.empty();
        OptionalField<Arena> arena = (object.has("arena")) ? new OptionalField<>(gson.fromJson(object.get("arena"), Arena.class)) : OptionalField.empty();
        OptionalField<String> mref1 = (object.has("mref1")) ? new OptionalField<>(readNullableString(object.get("mref1"))) : OptionalField.empty();
        OptionalField<String> mref2 = (object.has("mref2")) ? new OptionalField<>(readNullableString(object.get("mref2"))) : OptionalField.empty();
        OptionalField<String> lref1 = (object.has("lref1")) ? new OptionalField<>(readNullableString(object.get("lref1"))) : OptionalField.empty();
        OptionalField<String> lref2 = (object.has("lref2")) ? new OptionalField<>(readNullableString(object.get("lref2"))) : OptionalField.empty();
        OptionalField<String> season = (object.has("season")) ? new OptionalField<>(readNullableString(object.get("season"))) : OptionalField.empty();
        OptionalIntField stageId = (object.has("stage_id")) ? new OptionalIntField(object.get("stage_id").getAsInt()) : OptionalIntField.empty();
        // Boxed as Long but read through getAsLong, so a JSON null here throws, unlike period
        // below.
        OptionalField<Long> outerStageId = (object.has("outer_stage_id")) ? new OptionalField<>(object.get("outer_stage_id").getAsLong()) : OptionalField.empty();
        OptionalField<String> stageName = (object.has("stage_name")) ? new OptionalField<>(object.get("stage_name").getAsString()) : OptionalField.empty();
        // Read from "stage_type" but handed to the builder as stageKey.
        OptionalField<Tournament.Type> stageType = (object.has("stage_type")) ? new OptionalField<>(gson.fromJson(object.get("stage_type"), Tournament.Type.class)) : OptionalField.empty();
        // Parsed through Gson's Integer adapter rather than getAsInt, so "period": null gives a
        // present null and "period": "2" still gives 2.
        OptionalField<Integer> period = (object.has("period")) ? new OptionalField<>(gson.fromJson(object.get("period"), Integer.class)) : OptionalField.empty();
        OptionalField<Event.State> gameStateKey = (object.has("game_state_key")) ? new OptionalField<>(gson.fromJson(object.get("game_state_key"), Event.State.class)) : OptionalField.empty();
        // The next two keys are longer than their variable names:
        // "other_events_with_team_a_without_team_b" fills otherEventsWithTeamA and the team B key
        // fills otherEventsWithTeamB.
        OptionalField<EventHolder[]> otherEventsWithBothTeams = (object.has("other_events_with_both_teams")) ? new OptionalField<>(gson.fromJson(object.get("other_events_with_both_teams"), EventHolder[].class)) : OptionalField.empty();
        OptionalField<EventHolder[]> otherEventsWithTeamA = (object.has("other_events_with_team_a_without_team_b")) ? new OptionalField<>(gson.fromJson(object.get("other_events_with_team_a_without_team_b"), EventHolder[].class)) : OptionalField.empty();
        OptionalField<EventHolder[]> otherEventsWithTeamB = (object.has("other_events_with_team_b_without_team_a")) ? new OptionalField<>(gson.fromJson(object.get("other_events_with_team_b_without_team_a"), EventHolder[].class)) : OptionalField.empty();
        OptionalField<String> announce = (object.has("announce")) ? new OptionalField<>(readNullableString(object.get("announce"))) : OptionalField.empty();
        OptionalField<QuoteHolder[]> quotes = (object.has("quotes")) ? new OptionalField<>(gson.fromJson(object.get("quotes"), QuoteHolder[].class)) : OptionalField.empty();
        OptionalField<String[]> socialTags = (object.has("social_tags")) ? new OptionalField<>(gson.fromJson(object.get("social_tags"), String[].class)) : OptionalField.empty();
        // The JSON key is "this_pair_stat" while the builder property is pairStatistic.
        OptionalField<PairStatistic> pairStatistic = (object.has("this_pair_stat")) ? new OptionalField<>(gson.fromJson(object.get("this_pair_stat"), PairStatistic.class)) : OptionalField.empty();
        OptionalField<String> outerUrl = (object.has("outer_url")) ? new OptionalField<>(readNullableString(object.get("outer_url"))) : OptionalField.empty();
        // The anonymous TypeToken subclass keeps the generic argument that erasure would drop, so
        // Gson builds TransactionType elements; with a raw List class Gson would not know the
        // element type.
        Type transactionTypesType = new TypeToken<ArrayList<TransactionType>>() {}.getType();
        // The explicit type argument on fromJson is needed because the Type overload cannot infer
        // the list type from its argument; Gson returns an ArrayList, stored as a List.
        OptionalField<List<TransactionType>> transactionTypes = (object.has("transaction_types")) ? new OptionalField<>(gson.<List<TransactionType>>fromJson(object.get("transaction_types"), transactionTypesType)) : OptionalField.empty();
        // Written without parentheses around the condition, but it works the same as the lines
        // above.
        OptionalBooleanField yandexRights = object.has("yandex_rights") ? new OptionalBooleanField(object.get("yandex_rights").getAsBoolean()) : OptionalBooleanField.empty();
        OptionalField<TranslationEntry[]> textEvents = (object.has("text_events")) ? new OptionalField<>(gson.fromJson(object.get("text_events"), TranslationEntry[].class)) : OptionalField.empty();
        OptionalBooleanField hasVideo = object.has("has_video") ? new OptionalBooleanField(object.get("has_video").getAsBoolean()) : OptionalBooleanField.empty();
        OptionalBooleanField hasTextEvents = object.has("has_text_events") ? new OptionalBooleanField(object.get("has_text_events").getAsBoolean()) : OptionalBooleanField.empty();
        OptionalLongField eventStartAt = object.has("event_start_at") ? new OptionalLongField(object.get("event_start_at").getAsLong()) : OptionalLongField.empty();
        OptionalField<Event.EventTransaction[]> transactions = (object.has("transactions")) ? new OptionalField<>(gson.fromJson(object.get("transactions"), Event.EventTransaction[].class)) : OptionalField.empty();
        OptionalField<AudioTrack[]> audioTracks = (object.has("audio_tracks")) ? new OptionalField<>(gson.fromJson(object.get("audio_tracks"), AudioTrack[].class)) : OptionalField.empty();
        OptionalBooleanField notRegular = object.has("not_regular") ? new OptionalBooleanField(object.get("not_regular").getAsBoolean()) : OptionalBooleanField.empty();
        OptionalField<Bets> bets = (object.has("bets")) ? new OptionalField<>(gson.fromJson(object.get("bets"), Bets.class)) : OptionalField.empty();
        OptionalBooleanField infographicsEnabled = (object.has("infographics_enabled")) ? new OptionalBooleanField(object.get("infographics_enabled").getAsBoolean()) : OptionalBooleanField.empty();
        // infographics and commentators_names below use getAsString directly, so a JSON null under
        // either key throws, while a number such as 3 becomes "3".
        OptionalField<String> infographics = (object.has("infographics")) ? new OptionalField<>(object.get("infographics").getAsString()) : OptionalField.empty();
        OptionalBooleanField commentator = (object.has("commentator")) ? new OptionalBooleanField(object.get("commentator").getAsBoolean()) : OptionalBooleanField.empty();
        OptionalField<String> commentatorsNames = (object.has("commentators_names")) ? new OptionalField<>(object.get("commentators_names").getAsString()) : OptionalField.empty();

        // Every wrapper built above is passed, empty ones included, so the result carries an
        // explicit empty marker for each key that was missing.
        return LocalizedEventUpdateData.builder()
                .hd(hd)
                .id(id)
                .matchId(matchId)
                .yandexId(yandexId)
                .name(name)
                .startAtDay(startAtDay)
                .startAt(startAt)
                .endAt(endAt)
                .free(free)
                .score(score)
                .balancerType(balancerType)
                .eventOrQuoteTypeName(eventOrQuoteTypeName)
                .m3u8Url(m3u8Url)
                .feedUrl(feedUrl)
                .mixedEventM3u8(mixedEventM3u8)
                .teamA(teamA)
                .teamB(teamB)
                .goals(goals)
                .scores(scores)
                .sscore(sscore)
                .arena(arena)
                .mref1(mref1)
                .mref2(mref2)
                .lref1(lref1)
                .lref2(lref2)
                .season(season)
                .stageId(stageId)
                .outerStageId(outerStageId)
                .stageName(stageName)
                .stageKey(stageType)
                .period(period)
                .gameStateKey(gameStateKey)
                .otherEventsWithBothTeams(otherEventsWithBothTeams)
                .otherEventsWithTeamA(otherEventsWithTeamA)
                .otherEventsWithTeamB(otherEventsWithTeamB)
                .announce(announce)
                .quotes(quotes)
                .socialTags(socialTags)
                .pairStatistic(pairStatistic)
                .outerUrl(outerUrl)
                .transactionTypes(transactionTypes)
                .yandexRights(yandexRights)
                .textEvents(textEvents)
                .hasVideo(hasVideo)
                .hasTextEvents(hasTextEvents)
                .eventStartAt(eventStartAt)
                .transactions(transactions)
                .audioTracks(audioTracks)
                .notRegular(notRegular)
                .bets(bets)
                .infographicsEnabled(infographicsEnabled)
                .infographics(infographics)
                .commentator(commentator)
                .commentatorsNames(commentatorsNames)
                .build();
    }
}
