/*
 * Builds a new Event from an existing one by overlaying the fields that a realtime update carries.
 * Each field is copied only when the patch reports it as present; absent fields keep the target's
 * values. mergeBasicFields covers a subset of the fields that mergeFullFields covers, and every
 * field it sets is also set by mergeFullFields. EventListCache.applyUpdate uses mergeBasicFields
 * on list entries.
 */
package app.eventcache;

import ru.vellanix.apps.khl.model.optional.OptionalBooleanField;
import ru.vellanix.apps.khl.model.optional.OptionalIntField;
import ru.vellanix.apps.khl.model.optional.OptionalField;
import ru.vellanix.apps.khl.model.optional.OptionalLongField;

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
import ru.vellanix.apps.khl.model.TranslationEntry;
import ru.vellanix.apps.khl.model.realtimemessage.LocalizedEventUpdateData;

/**
 * Implementation is very loosely-coupled with structure of {@link Event}. Therefore, be sure, that all new fields are added.
 */
abstract class EventMerger {

    /**
     * @return a copy of the event with the present basic fields of the patch applied.
     */
    static Event mergeBasicFields(Event target, LocalizedEventUpdateData patch) {
        // The builder starts from all of the target's current values, so each step below only
        // needs to handle its own field.
        Event.EventBuilder builder = target.toBuilder();

        // Every block follows the same pattern: read the optional field, and call the builder
        // setter only when isPresent is true. A field that is absent in the patch never clears the
        // target's value.
        OptionalBooleanField hd = patch.getHd();

        if (hd.isPresent()) {
            builder.hd(hd.getValue());
        }

        // The id comes from an int field in the patch. EventListCache.applyUpdate re-stores the
        // result under the key it looked the event up with, whatever this value is.
        OptionalIntField id = patch.getId();

        if (id.isPresent()) {
            builder.id(id.getValue());
        }

        // Generic optional fields return their value untyped, so each block casts it to the
        // setter's type. A patch holding another type fails here with ClassCastException.
        OptionalField name = patch.getName();

        if (name.isPresent()) {
            builder.name((String) name.getValue());
        }

        OptionalLongField startAtDay = patch.getStartAtDay();

        if (startAtDay.isPresent()) {
            builder.startAtDay(startAtDay.getValue());
        }

        // Long fields such as startAt, startAtDay, endAt and eventStartAt are read from
        // OptionalLongField and need no cast.
        OptionalLongField startAt = patch.getStartAt();

        if (startAt.isPresent()) {
            builder.startAt(startAt.getValue());
        }

        OptionalLongField endAt = patch.getEndAt();

        if (endAt.isPresent()) {
            builder.endAt(endAt.getValue());
        }

        OptionalField score = patch.getScore();

        if (score.isPresent()) {
            builder.score((String) score.getValue());
        }

        OptionalField teamA = patch.getTeamA();

        // The team object is replaced as a whole, not merged field by field with the target's
        // team.
        if (teamA.isPresent()) {
            builder.teamA((Team) teamA.getValue());
        }

        OptionalField teamB = patch.getTeamB();

        if (teamB.isPresent()) {
            builder.teamB((Team) teamB.getValue());
        }

        OptionalField scores = patch.getScores();

        // Scores is also replaced as one object.
        if (scores.isPresent()) {
            builder.scores((Scores) scores.getValue());
        }

        OptionalField sscore = patch.getSscore();

        if (sscore.isPresent()) {
            builder.sscore((String) sscore.getValue());
        }

        OptionalIntField stageId = patch.getStageId();

        if (stageId.isPresent()) {
            builder.stageId(stageId.getValue());
        }

        OptionalField period = patch.getPeriod();

        // Period is cast to the boxed Integer that the builder accepts.
        if (period.isPresent()) {
            builder.period((Integer) period.getValue());
        }

        OptionalField gameStateKey = patch.getGameStateKey();

        // The game state is cast to the Event.State type.
        if (gameStateKey.isPresent()) {
            builder.gameStateKey((Event.State) gameStateKey.getValue());
        }

        OptionalLongField eventStartAt = patch.getEventStartAt();

        if (eventStartAt.isPresent()) {
            builder.eventStartAt(eventStartAt.getValue());
        }

        OptionalBooleanField notRegular = patch.getNotRegular();

        if (notRegular.isPresent()) {
            builder.notRegular(notRegular.getValue());
        }

        OptionalBooleanField yandexRights = patch.getYandexRights();

        if (yandexRights.isPresent()) {
            builder.yandexRights(yandexRights.getValue());
        }

        // The target is left unchanged, and callers must store the returned copy.
        return builder.build();
    }

    /**
     * Overlays every field that mergeBasicFields handles, plus stream, stage, related-event,
     * statistics, billing, media and commentary fields, in the same present-only way. For example,
     * a patch with only gameStateKey and goals present changes exactly those two fields and keeps
     * the rest of the target.
     */
    static Event mergeFullFields(Event target, LocalizedEventUpdateData patch) {
        Event.EventBuilder builder = target.toBuilder();

        OptionalBooleanField hd = patch.getHd();

        if (hd.isPresent()) {
            builder.hd(hd.getValue());
        }

        OptionalIntField id = patch.getId();

        if (id.isPresent()) {
            builder.id(id.getValue());
        }

        // Match and service identifiers are cast to String.
        OptionalField matchId = patch.getMatchId();

        if (matchId.isPresent()) {
            builder.matchId((String) matchId.getValue());
        }

        OptionalField yandexId = patch.getYandexId();

        if (yandexId.isPresent()) {
            builder.yandexId((String) yandexId.getValue());
        }

        OptionalField name = patch.getName();

        if (name.isPresent()) {
            builder.name((String) name.getValue());
        }

        OptionalLongField startAtDay = patch.getStartAtDay();

        if (startAtDay.isPresent()) {
            builder.startAtDay(startAtDay.getValue());
        }

        OptionalLongField startAt = patch.getStartAt();

        if (startAt.isPresent()) {
            builder.startAt(startAt.getValue());
        }

        OptionalLongField endAt = patch.getEndAt();

        if (endAt.isPresent()) {
            builder.endAt(endAt.getValue());
        }

        OptionalBooleanField free = patch.getFree();

        // Boolean fields such as free, hasVideo, hasTextEvents, commentator and
        // infographicsEnabled come from OptionalBooleanField and need no cast.
        if (free.isPresent()) {
            builder.free(free.getValue());
        }

        OptionalField score = patch.getScore();

        if (score.isPresent()) {
            builder.score((String) score.getValue());
        }

        OptionalField balancerType = patch.getBalancerType();

        if (balancerType.isPresent()) {
            builder.balancerType((String) balancerType.getValue());
        }

        OptionalField eventOrQuoteTypeName = patch.getEventOrQuoteTypeName();

        if (eventOrQuoteTypeName.isPresent()) {
            builder.eventOrQuoteTypeName((String) eventOrQuoteTypeName.getValue());
        }

        // URL fields are cast to String like the other text fields.
        OptionalField m3u8Url = patch.getM3u8Url();

        if (m3u8Url.isPresent()) {
            builder.m3u8Url((String) m3u8Url.getValue());
        }

        OptionalField feedUrl = patch.getFeedUrl();

        if (feedUrl.isPresent()) {
            builder.feedUrl((String) feedUrl.getValue());
        }

        OptionalField mixedEventM3u8 = patch.getMixedEventM3u8();

        if (mixedEventM3u8.isPresent()) {
            builder.mixedEventM3u8((String) mixedEventM3u8.getValue());
        }

        OptionalField teamA = patch.getTeamA();

        if (teamA.isPresent()) {
            builder.teamA((Team) teamA.getValue());
        }

        OptionalField teamB = patch.getTeamB();

        if (teamB.isPresent()) {
            builder.teamB((Team) teamB.getValue());
        }

        OptionalField goals = patch.getGoals();

        // Array fields replace the target's whole array. A patch carrying two goals leaves exactly
        // those two, even if the target held three.
        if (goals.isPresent()) {
            builder.goals((EventAction[]) goals.getValue());
        }

        OptionalField scores = patch.getScores();

        if (scores.isPresent()) {
            builder.scores((Scores) scores.getValue());
        }

        OptionalField sscore = patch.getSscore();

        if (sscore.isPresent()) {
            builder.sscore((String) sscore.getValue());
        }

        OptionalField arena = patch.getArena();

        // The arena is replaced as one object.
        if (arena.isPresent()) {
            builder.arena((Arena) arena.getValue());
        }

        OptionalField mref1 = patch.getMref1();

        if (mref1.isPresent()) {
            builder.mref1((String) mref1.getValue());
        }

        OptionalField mref2 = patch.getMref2();

        if (mref2.isPresent()) {
            builder.mref2((String) mref2.getValue());
        }

        OptionalField lref1 = patch.getLref1();

        if (lref1.isPresent()) {
            builder.lref1((String) lref1.getValue());
        }

        OptionalField lref2 = patch.getLref2();

        if (lref2.isPresent()) {
            builder.lref2((String) lref2.getValue());
        }

        OptionalField season = patch.getSeason();

        if (season.isPresent()) {
            builder.season((String) season.getValue());
        }

        OptionalIntField stageId = patch.getStageId();

        if (stageId.isPresent()) {
            builder.stageId(stageId.getValue());
        }

        OptionalField outerStageId = patch.getOuterStageId();

        // The outer stage id is cast to a boxed Long, unlike stageId, which is read from an int
        // field.
        if (outerStageId.isPresent()) {
            builder.outerStageId((Long) outerStageId.getValue());
        }

        OptionalField stageName = patch.getStageName();

        if (stageName.isPresent()) {
            builder.stageName((String) stageName.getValue());
        }

        OptionalField stageKey = patch.getStageKey();

        // The stage key is cast to Tournament.Type.
        if (stageKey.isPresent()) {
            builder.stageKey((Tournament.Type) stageKey.getValue());
        }

        OptionalField period = patch.getPeriod();

        if (period.isPresent()) {
            builder.period((Integer) period.getValue());
        }

        OptionalField gameStateKey = patch.getGameStateKey();

        if (gameStateKey.isPresent()) {
            builder.gameStateKey((Event.State) gameStateKey.getValue());
        }

        OptionalField otherEventsWithBothTeams = patch.getOtherEventsWithBothTeams();

        // The related-event lists hold EventHolder arrays and are each replaced whole.
        if (otherEventsWithBothTeams.isPresent()) {
            builder.otherEventsWithBothTeams((EventHolder[]) otherEventsWithBothTeams.getValue());
        }

        OptionalField otherEventsWithTeamA = patch.getOtherEventsWithTeamA();

        if (otherEventsWithTeamA.isPresent()) {
            builder.otherEventsWithTeamA((EventHolder[]) otherEventsWithTeamA.getValue());
        }

        OptionalField otherEventsWithTeamB = patch.getOtherEventsWithTeamB();

        if (otherEventsWithTeamB.isPresent()) {
            builder.otherEventsWithTeamB((EventHolder[]) otherEventsWithTeamB.getValue());
        }

        OptionalField announce = patch.getAnnounce();

        if (announce.isPresent()) {
            builder.announce((String) announce.getValue());
        }

        OptionalField quotes = patch.getQuotes();

        // Quotes and social tags are arrays and are replaced whole.
        if (quotes.isPresent()) {
            builder.quotes((QuoteHolder[]) quotes.getValue());
        }

        OptionalField socialTags = patch.getSocialTags();

        if (socialTags.isPresent()) {
            builder.socialTags((String[]) socialTags.getValue());
        }

        OptionalField pairStatistic = patch.getPairStatistic();

        // The pair statistic is replaced as one object.
        if (pairStatistic.isPresent()) {
            builder.pairStatistic((PairStatistic) pairStatistic.getValue());
        }

        OptionalField outerUrl = patch.getOuterUrl();

        if (outerUrl.isPresent()) {
            builder.outerUrl((String) outerUrl.getValue());
        }

        OptionalField transactionTypes = patch.getTransactionTypes();

        if (transactionTypes.isPresent()) {
            // Transaction types are cast to a raw List.
            builder.transactionTypes((List) transactionTypes.getValue());
        }

        OptionalBooleanField yandexRights = patch.getYandexRights();

        if (yandexRights.isPresent()) {
            builder.yandexRights(yandexRights.getValue());
        }

        OptionalField textEvents = patch.getTextEvents();

        if (textEvents.isPresent()) {
            builder.textEvents((TranslationEntry[]) textEvents.getValue());
        }

        OptionalBooleanField hasVideo = patch.getHasVideo();

        if (hasVideo.isPresent()) {
            builder.hasVideo(hasVideo.getValue());
        }

        OptionalBooleanField hasTextEvents = patch.getHasTextEvents();

        if (hasTextEvents.isPresent()) {
            builder.hasTextEvents(hasTextEvents.getValue());
        }

        OptionalLongField eventStartAt = patch.getEventStartAt();

        if (eventStartAt.isPresent()) {
            builder.eventStartAt(eventStartAt.getValue());
        }

        OptionalField transactions = patch.getTransactions();

        // Transactions are cast to Event.EventTransaction[] and audio tracks to AudioTrack[].
        if (transactions.isPresent()) {
            builder.transactions((Event.EventTransaction[]) transactions.getValue());
        }

        OptionalField audioTracks = patch.getAudioTracks();

        if (audioTracks.isPresent()) {
            builder.audioTracks((AudioTrack[]) audioTracks.getValue());
        }

        OptionalBooleanField notRegular = patch.getNotRegular();

        if (notRegular.isPresent()) {
            builder.notRegular(notRegular.getValue());
        }

        OptionalField bets = patch.getBets();

        // Bets is replaced as one object.
        if (bets.isPresent()) {
            builder.bets((Bets) bets.getValue());
        }

        OptionalBooleanField infographicsEnabled = patch.getInfographicsEnabled();

        if (infographicsEnabled.isPresent()) {
            builder.infographicsEnabled(infographicsEnabled.getValue());
        }

        OptionalField infographics = patch.getInfographics();

        if (infographics.isPresent()) {
            builder.infographics((String) infographics.getValue());
        }

        OptionalBooleanField commentator = patch.getCommentator();

        if (commentator.isPresent()) {
            builder.commentator(commentator.getValue());
        }

        OptionalField commentatorsNames = patch.getCommentatorsNames();

        // Commentator names are a single String, not an array.
        if (commentatorsNames.isPresent()) {
            builder.commentatorsNames((String) commentatorsNames.getValue());
        }

        // Like mergeBasicFields, this returns a new Event and leaves the target as it was.
        return builder.build();
    }

}
