package ru.vellanix.apps.khl.model.util.gson;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import optional.BillingBinder;
import optional.BillingDelegate;
import optional.OptionalBoolean;
import optional.OptionalTimestamp;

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
 * Builds a partial update: every key is optional, and an absent key becomes an empty wrapper, kept
 * apart from a key that is present.
 */
final class LocalizedEventUpdateDataDeserializer implements JsonDeserializer<LocalizedEventUpdateData> {

    private final Gson gson;

    /**
     * Turns an explicit JSON null into a Java null instead of failing on getAsString; a missing
     * key is handled by the callers.
     */
    private static String readNullableString(JsonElement element) {
        return element.isJsonNull() ? null : element.getAsString();
    }

    public LocalizedEventUpdateDataDeserializer(Gson gson) {
        this.gson = gson;
    }

    @Override
    public LocalizedEventUpdateData deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        JsonObject object = json.getAsJsonObject();

        // Each field follows one pattern: a missing key gives an empty holder, a present key is
        // read and wrapped. A present but wrongly typed value throws from the Gson accessor, and
        // that aborts the whole object.
        BillingDelegate id = (object.has("id")) ? new BillingDelegate(object.get("id").getAsInt()) : BillingDelegate.empty();
        BillingBinder<String> matchId = (object.has("match_id")) ? new BillingBinder<>(object.get("match_id").getAsString()) : BillingBinder.empty();
        BillingBinder<String> yandexId = (object.has("yandex_id")) ? new BillingBinder<>(object.get("yandex_id").getAsString()) : BillingBinder.empty();
        OptionalBoolean hd = (object.has("hd")) ? new OptionalBoolean(object.get("hd").getAsBoolean()) : OptionalBoolean.empty();
        // Only the fields read through readNullableString accept an explicit JSON null. The
        // others, such as matchId or stageName, throw if the key holds null.
        BillingBinder<String> name = (object.has("name")) ? new BillingBinder<>(readNullableString(object.get("name"))) : BillingBinder.empty();
        OptionalTimestamp startAtDay = (object.has("start_at_day")) ? new OptionalTimestamp(object.get("start_at_day").getAsLong()) : OptionalTimestamp.empty();
        OptionalTimestamp startAt = (object.has("start_at")) ? new OptionalTimestamp(object.get("start_at").getAsLong()) : OptionalTimestamp.empty();
        OptionalTimestamp endAt = (object.has("end_at")) ? new OptionalTimestamp(object.get("end_at").getAsLong()) : OptionalTimestamp.empty();
        OptionalBoolean free = (object.has("free")) ? new OptionalBoolean(object.get("free").getAsBoolean()) : OptionalBoolean.empty();
        BillingBinder<String> score = (object.has("score")) ? new BillingBinder<>(readNullableString(object.get("score"))) : BillingBinder.empty();
        BillingBinder<String> balancerType = (object.has("balancer_type")) ? new BillingBinder<>(object.get("balancer_type").getAsString()) : BillingBinder.empty();
        BillingBinder<String> eventOrQuoteTypeName = (object.has("event_or_quote_type_name")) ? new BillingBinder<>(object.get("event_or_quote_type_name").getAsString()) : BillingBinder.empty();
        BillingBinder<String> m3u8Url = (object.has("m3u8_url")) ? new BillingBinder<>(readNullableString(object.get("m3u8_url"))) : BillingBinder.empty();
        BillingBinder<String> feedUrl = (object.has("feed_url")) ? new BillingBinder<>(readNullableString(object.get("feed_url"))) : BillingBinder.empty();
        BillingBinder<String> mixedEventM3u8 = (object.has("mixed_event_m3u8")) ? new BillingBinder<>(readNullableString(object.get("mixed_event_m3u8"))) : BillingBinder.empty();
        // Nested objects go through the Gson passed in, so they follow its registered adapters,
        // not the context argument.
        BillingBinder<Team> teamA = (object.has("team_a")) ? new BillingBinder<>(gson.fromJson(object.get("team_a"), Team.class)) : BillingBinder.empty();
        BillingBinder<Team> teamB = (object.has("team_b")) ? new BillingBinder<>(gson.fromJson(object.get("team_b"), Team.class)) : BillingBinder.empty();
        BillingBinder<EventAction[]> goals = (object.has("goals")) ? new BillingBinder<>(gson.fromJson(object.get("goals"), EventAction[].class)) : BillingBinder.empty();
        BillingBinder<Scores> scores = (object.has("scores")) ? new BillingBinder<>(gson.fromJson(object.get("scores"), Scores.class)) : BillingBinder.empty();
        BillingBinder<String> sscore = (object.has("sscore")) ? new BillingBinder<>(readNullableString(object.get("sscore"))) : BillingBinder.empty();
        BillingBinder<Arena> arena = (object.has("arena")) ? new BillingBinder<>(gson.fromJson(object.get("arena"), Arena.class)) : BillingBinder.empty();
        BillingBinder<String> mref1 = (object.has("mref1")) ? new BillingBinder<>(readNullableString(object.get("mref1"))) : BillingBinder.empty();
        BillingBinder<String> mref2 = (object.has("mref2")) ? new BillingBinder<>(readNullableString(object.get("mref2"))) : BillingBinder.empty();
        BillingBinder<String> lref1 = (object.has("lref1")) ? new BillingBinder<>(readNullableString(object.get("lref1"))) : BillingBinder.empty();
        BillingBinder<String> lref2 = (object.has("lref2")) ? new BillingBinder<>(readNullableString(object.get("lref2"))) : BillingBinder.empty();
        BillingBinder<String> season = (object.has("season")) ? new BillingBinder<>(readNullableString(object.get("season"))) : BillingBinder.empty();
        BillingDelegate stageId = (object.has("stage_id")) ? new BillingDelegate(object.get("stage_id").getAsInt()) : BillingDelegate.empty();
        BillingBinder<Long> outerStageId = (object.has("outer_stage_id")) ? new BillingBinder<>(object.get("outer_stage_id").getAsLong()) : BillingBinder.empty();
        BillingBinder<String> stageName = (object.has("stage_name")) ? new BillingBinder<>(object.get("stage_name").getAsString()) : BillingBinder.empty();
        BillingBinder<Tournament.Type> stageType = (object.has("stage_type")) ? new BillingBinder<>(gson.fromJson(object.get("stage_type"), Tournament.Type.class)) : BillingBinder.empty();
        // Read as a boxed Integer through Gson, so a JSON null here yields a present holder
        // wrapping null.
        BillingBinder<Integer> period = (object.has("period")) ? new BillingBinder<>(gson.fromJson(object.get("period"), Integer.class)) : BillingBinder.empty();
        BillingBinder<Event.State> gameStateKey = (object.has("game_state_key")) ? new BillingBinder<>(gson.fromJson(object.get("game_state_key"), Event.State.class)) : BillingBinder.empty();
        BillingBinder<EventHolder[]> otherEventsWithBothTeams = (object.has("other_events_with_both_teams")) ? new BillingBinder<>(gson.fromJson(object.get("other_events_with_both_teams"), EventHolder[].class)) : BillingBinder.empty();
        BillingBinder<EventHolder[]> otherEventsWithTeamA = (object.has("other_events_with_team_a_without_team_b")) ? new BillingBinder<>(gson.fromJson(object.get("other_events_with_team_a_without_team_b"), EventHolder[].class)) : BillingBinder.empty();
        BillingBinder<EventHolder[]> otherEventsWithTeamB = (object.has("other_events_with_team_b_without_team_a")) ? new BillingBinder<>(gson.fromJson(object.get("other_events_with_team_b_without_team_a"), EventHolder[].class)) : BillingBinder.empty();
        BillingBinder<String> announce = (object.has("announce")) ? new BillingBinder<>(readNullableString(object.get("announce"))) : BillingBinder.empty();
        BillingBinder<QuoteHolder[]> quotes = (object.has("quotes")) ? new BillingBinder<>(gson.fromJson(object.get("quotes"), QuoteHolder[].class)) : BillingBinder.empty();
        BillingBinder<String[]> socialTags = (object.has("social_tags")) ? new BillingBinder<>(gson.fromJson(object.get("social_tags"), String[].class)) : BillingBinder.empty();
        BillingBinder<PairStatistic> pairStatistic = (object.has("this_pair_stat")) ? new BillingBinder<>(gson.fromJson(object.get("this_pair_stat"), PairStatistic.class)) : BillingBinder.empty();
        BillingBinder<String> outerUrl = (object.has("outer_url")) ? new BillingBinder<>(readNullableString(object.get("outer_url"))) : BillingBinder.empty();
        // A TypeToken keeps the element type of the list, which a plain List.class would erase.
        Type transactionTypesType = new TypeToken<ArrayList<TransactionType>>() {}.getType();
        BillingBinder<List<TransactionType>> transactionTypes = (object.has("transaction_types")) ? new BillingBinder<>(gson.<List<TransactionType>>fromJson(object.get("transaction_types"), transactionTypesType)) : BillingBinder.empty();
        OptionalBoolean yandexRights = object.has("yandex_rights") ? new OptionalBoolean(object.get("yandex_rights").getAsBoolean()) : OptionalBoolean.empty();
        BillingBinder<TranslationEntry[]> textEvents = (object.has("text_events")) ? new BillingBinder<>(gson.fromJson(object.get("text_events"), TranslationEntry[].class)) : BillingBinder.empty();
        OptionalBoolean hasVideo = object.has("has_video") ? new OptionalBoolean(object.get("has_video").getAsBoolean()) : OptionalBoolean.empty();
        OptionalBoolean hasTextEvents = object.has("has_text_events") ? new OptionalBoolean(object.get("has_text_events").getAsBoolean()) : OptionalBoolean.empty();
        OptionalTimestamp eventStartAt = object.has("event_start_at") ? new OptionalTimestamp(object.get("event_start_at").getAsLong()) : OptionalTimestamp.empty();
        BillingBinder<Event.EventTransaction[]> transactions = (object.has("transactions")) ? new BillingBinder<>(gson.fromJson(object.get("transactions"), Event.EventTransaction[].class)) : BillingBinder.empty();
        BillingBinder<AudioTrack[]> audioTracks = (object.has("audio_tracks")) ? new BillingBinder<>(gson.fromJson(object.get("audio_tracks"), AudioTrack[].class)) : BillingBinder.empty();
        OptionalBoolean notRegular = object.has("not_regular") ? new OptionalBoolean(object.get("not_regular").getAsBoolean()) : OptionalBoolean.empty();
        BillingBinder<Bets> bets = (object.has("bets")) ? new BillingBinder<>(gson.fromJson(object.get("bets"), Bets.class)) : BillingBinder.empty();
        OptionalBoolean infographicsEnabled = (object.has("infographics_enabled")) ? new OptionalBoolean(object.get("infographics_enabled").getAsBoolean()) : OptionalBoolean.empty();
        BillingBinder<String> infographics = (object.has("infographics")) ? new BillingBinder<>(object.get("infographics").getAsString()) : BillingBinder.empty();
        OptionalBoolean commentator = (object.has("commentator")) ? new OptionalBoolean(object.get("commentator").getAsBoolean()) : OptionalBoolean.empty();
        BillingBinder<String> commentatorsNames = (object.has("commentators_names")) ? new BillingBinder<>(object.get("commentators_names").getAsString()) : BillingBinder.empty();

        // The builder's stageKey is filled from the "stage_type" key, so the JSON name and the
        // builder name differ.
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
