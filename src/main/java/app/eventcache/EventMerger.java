package app.eventcache;

import fi.OptionalBoolean;
import fi.OptionalLong;
import fi.OptionalObject;
import fi.OptionalTime;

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
        // toBuilder() starts from the target's values, so the event passed in is not modified. The
        // caller must store the returned Event.
        Event.EventBuilder builder = target.toBuilder();

        OptionalBoolean hd = patch.getHd();

        if (hd.isPresent()) {
            builder.hd(hd.get());
        }

        // A present id overwrites the event's id. The caches still key the entry by the id of the
        // update message.
        OptionalLong id = patch.getId();

        if (id.isPresent()) {
            builder.id(id.get());
        }

        // OptionalObject values are cast to the builder's parameter type. A patch carrying another
        // type throws ClassCastException and the whole merge fails.
        OptionalObject name = patch.getName();

        if (name.isPresent()) {
            builder.name((String) name.get());
        }

        OptionalTime startAtDay = patch.getStartAtDay();

        if (startAtDay.isPresent()) {
            builder.startAtDay(startAtDay.get());
        }

        OptionalTime startAt = patch.getStartAt();

        if (startAt.isPresent()) {
            builder.startAt(startAt.get());
        }

        OptionalTime endAt = patch.getEndAt();

        if (endAt.isPresent()) {
            builder.endAt(endAt.get());
        }

        OptionalObject score = patch.getScore();

        // The score string, structured scores and sscore are set independently. A patch carrying
        // only one of them can leave the others out of step.
        if (score.isPresent()) {
            builder.score((String) score.get());
        }

        OptionalObject teamA = patch.getTeamA();

        if (teamA.isPresent()) {
            builder.teamA((Team) teamA.get());
        }

        OptionalObject teamB = patch.getTeamB();

        if (teamB.isPresent()) {
            builder.teamB((Team) teamB.get());
        }

        OptionalObject scores = patch.getScores();

        if (scores.isPresent()) {
            builder.scores((Scores) scores.get());
        }

        OptionalObject sscore = patch.getSscore();

        if (sscore.isPresent()) {
            builder.sscore((String) sscore.get());
        }

        OptionalLong stageId = patch.getStageId();

        if (stageId.isPresent()) {
            builder.stageId(stageId.get());
        }

        OptionalObject period = patch.getPeriod();

        if (period.isPresent()) {
            // period must hold an Integer. A Long from the patch fails the cast.
            builder.period((Integer) period.get());
        }

        OptionalObject gameStateKey = patch.getGameStateKey();

        if (gameStateKey.isPresent()) {
            // gameStateKey must already be an Event.State here. This merger does no mapping from
            // strings.
            builder.gameStateKey((Event.State) gameStateKey.get());
        }

        OptionalTime eventStartAt = patch.getEventStartAt();

        if (eventStartAt.isPresent()) {
            builder.eventStartAt(eventStartAt.get());
        }

        OptionalBoolean notRegular = patch.getNotRegular();

        if (notRegular.isPresent()) {
            builder.notRegular(notRegular.get());
        }

        // The field set here is the one the list cache uses for realtime patches. Heavier fields
        // such as goals, streams and text events are left unchanged in list entries.
        OptionalBoolean yandexRights = patch.getYandexRights();

        if (yandexRights.isPresent()) {
            builder.yandexRights(yandexRights.get());
        }

        return builder.build();
    }

    /**
     * Applies the same present-only rule as mergeBasicFields to every field the patch type
     * exposes. Each block is independent, so their order does not affect the result.
     */
    static Event mergeFullFields(Event target, LocalizedEventUpdateData patch) {
        Event.EventBuilder builder = target.toBuilder();

        OptionalBoolean hd = patch.getHd();

        if (hd.isPresent()) {
            builder.hd(hd.get());
        }

        OptionalLong id = patch.getId();

        if (id.isPresent()) {
            builder.id(id.get());
        }

        // Identifier, stream and link fields are strings replaced as a whole. Replacing with null
        // is possible if the patch carries a present null value.
        OptionalObject matchId = patch.getMatchId();

        if (matchId.isPresent()) {
            builder.matchId((String) matchId.get());
        }

        OptionalObject yandexId = patch.getYandexId();

        if (yandexId.isPresent()) {
            builder.yandexId((String) yandexId.get());
        }

        OptionalObject name = patch.getName();

        if (name.isPresent()) {
            builder.name((String) name.get());
        }

        OptionalTime startAtDay = patch.getStartAtDay();

        if (startAtDay.isPresent()) {
            builder.startAtDay(startAtDay.get());
        }

        OptionalTime startAt = patch.getStartAt();

        if (startAt.isPresent()) {
            builder.startAt(startAt.get());
        }

        OptionalTime endAt = patch.getEndAt();

        if (endAt.isPresent()) {
            builder.endAt(endAt.get());
        }

        OptionalBoolean free = patch.getFree();

        if (free.isPresent()) {
            builder.free(free.get());
        }

        OptionalObject score = patch.getScore();

        if (score.isPresent()) {
            builder.score((String) score.get());
        }

        OptionalObject balancerType = patch.getBalancerType();

        if (balancerType.isPresent()) {
            builder.balancerType((String) balancerType.get());
        }

        OptionalObject eventOrQuoteTypeName = patch.getEventOrQuoteTypeName();

        if (eventOrQuoteTypeName.isPresent()) {
            builder.eventOrQuoteTypeName((String) eventOrQuoteTypeName.get());
        }

        OptionalObject m3u8Url = patch.getM3u8Url();

        if (m3u8Url.isPresent()) {
            builder.m3u8Url((String) m3u8Url.get());
        }

        OptionalObject feedUrl = patch.getFeedUrl();

        if (feedUrl.isPresent()) {
            builder.feedUrl((String) feedUrl.get());
        }

        OptionalObject mixedEventM3u8 = patch.getMixedEventM3u8();

        if (mixedEventM3u8.isPresent()) {
            builder.mixedEventM3u8((String) mixedEventM3u8.get());
        }

        OptionalObject teamA = patch.getTeamA();

        if (teamA.isPresent()) {
            builder.teamA((Team) teamA.get());
        }

        OptionalObject teamB = patch.getTeamB();

        if (teamB.isPresent()) {
            builder.teamB((Team) teamB.get());
        }

        // Array fields such as goals, related events, quotes and tags are replaced as a whole and
        // never concatenated. A patch with a shorter array drops the old elements.
        OptionalObject goals = patch.getGoals();

        if (goals.isPresent()) {
            builder.goals((EventAction[]) goals.get());
        }

        OptionalObject scores = patch.getScores();

        if (scores.isPresent()) {
            builder.scores((Scores) scores.get());
        }

        OptionalObject sscore = patch.getSscore();

        if (sscore.isPresent()) {
            builder.sscore((String) sscore.get());
        }

        OptionalObject arena = patch.getArena();

        if (arena.isPresent()) {
            builder.arena((Arena) arena.get());
        }

        OptionalObject mref1 = patch.getMref1();

        if (mref1.isPresent()) {
            builder.mref1((String) mref1.get());
        }

        OptionalObject mref2 = patch.getMref2();

        if (mref2.isPresent()) {
            builder.mref2((String) mref2.get());
        }

        OptionalObject lref1 = patch.getLref1();

        if (lref1.isPresent()) {
            builder.lref1((String) lref1.get());
        }

        OptionalObject lref2 = patch.getLref2();

        if (lref2.isPresent()) {
            builder.lref2((String) lref2.get());
        }

        OptionalObject season = patch.getSeason();

        if (season.isPresent()) {
            builder.season((String) season.get());
        }

        OptionalLong stageId = patch.getStageId();

        if (stageId.isPresent()) {
            builder.stageId(stageId.get());
        }

        OptionalObject outerStageId = patch.getOuterStageId();

        // outerStageId is boxed and must be a Long, unlike stageId, which comes from an
        // OptionalLong.
        if (outerStageId.isPresent()) {
            builder.outerStageId((Long) outerStageId.get());
        }

        OptionalObject stageName = patch.getStageName();

        if (stageName.isPresent()) {
            builder.stageName((String) stageName.get());
        }

        OptionalObject stageKey = patch.getStageKey();

        if (stageKey.isPresent()) {
            // stageKey must be a Tournament.Type value, otherwise the cast throws.
            builder.stageKey((Tournament.Type) stageKey.get());
        }

        OptionalObject period = patch.getPeriod();

        if (period.isPresent()) {
            builder.period((Integer) period.get());
        }

        OptionalObject gameStateKey = patch.getGameStateKey();

        if (gameStateKey.isPresent()) {
            builder.gameStateKey((Event.State) gameStateKey.get());
        }

        OptionalObject otherEventsWithBothTeams = patch.getOtherEventsWithBothTeams();

        if (otherEventsWithBothTeams.isPresent()) {
            builder.otherEventsWithBothTeams((EventHolder[]) otherEventsWithBothTeams.get());
        }

        OptionalObject otherEventsWithTeamA = patch.getOtherEventsWithTeamA();

        if (otherEventsWithTeamA.isPresent()) {
            builder.otherEventsWithTeamA((EventHolder[]) otherEventsWithTeamA.get());
        }

        OptionalObject otherEventsWithTeamB = patch.getOtherEventsWithTeamB();

        if (otherEventsWithTeamB.isPresent()) {
            builder.otherEventsWithTeamB((EventHolder[]) otherEventsWithTeamB.get());
        }

        OptionalObject announce = patch.getAnnounce();

        if (announce.isPresent()) {
            builder.announce((String) announce.get());
        }

        OptionalObject quotes = patch.getQuotes();

        if (quotes.isPresent()) {
            builder.quotes((QuoteHolder[]) quotes.get());
        }

        OptionalObject socialTags = patch.getSocialTags();

        if (socialTags.isPresent()) {
            builder.socialTags((String[]) socialTags.get());
        }

        OptionalObject pairStatistic = patch.getPairStatistic();

        if (pairStatistic.isPresent()) {
            builder.pairStatistic((PairStatistic) pairStatistic.get());
        }

        OptionalObject outerUrl = patch.getOuterUrl();

        if (outerUrl.isPresent()) {
            builder.outerUrl((String) outerUrl.get());
        }

        OptionalObject transactionTypes = patch.getTransactionTypes();

        if (transactionTypes.isPresent()) {
            // transactionTypes is stored as the raw List it arrives as. Element types are not
            // checked here.
            builder.transactionTypes((List) transactionTypes.get());
        }

        OptionalBoolean yandexRights = patch.getYandexRights();

        if (yandexRights.isPresent()) {
            builder.yandexRights(yandexRights.get());
        }

        OptionalObject textEvents = patch.getTextEvents();

        if (textEvents.isPresent()) {
            builder.textEvents((TranslationEntry[]) textEvents.get());
        }

        OptionalBoolean hasVideo = patch.getHasVideo();

        if (hasVideo.isPresent()) {
            builder.hasVideo(hasVideo.get());
        }

        OptionalBoolean hasTextEvents = patch.getHasTextEvents();

        if (hasTextEvents.isPresent()) {
            builder.hasTextEvents(hasTextEvents.get());
        }

        OptionalTime eventStartAt = patch.getEventStartAt();

        if (eventStartAt.isPresent()) {
            builder.eventStartAt(eventStartAt.get());
        }

        OptionalObject transactions = patch.getTransactions();

        if (transactions.isPresent()) {
            // Transactions and audio tracks are replaced whole, like the other arrays, so partial
            // lists in a patch overwrite complete ones.
            builder.transactions((Event.EventTransaction[]) transactions.get());
        }

        OptionalObject audioTracks = patch.getAudioTracks();

        if (audioTracks.isPresent()) {
            builder.audioTracks((AudioTrack[]) audioTracks.get());
        }

        OptionalBoolean notRegular = patch.getNotRegular();

        if (notRegular.isPresent()) {
            builder.notRegular(notRegular.get());
        }

        OptionalObject bets = patch.getBets();

        if (bets.isPresent()) {
            builder.bets((Bets) bets.get());
        }

        OptionalBoolean infographicsEnabled = patch.getInfographicsEnabled();

        if (infographicsEnabled.isPresent()) {
            // infographicsEnabled and the infographics string are set independently. A patch with
            // only the flag keeps the old string.
            builder.infographicsEnabled(infographicsEnabled.get());
        }

        OptionalObject infographics = patch.getInfographics();

        if (infographics.isPresent()) {
            builder.infographics((String) infographics.get());
        }

        OptionalBoolean commentator = patch.getCommentator();

        if (commentator.isPresent()) {
            builder.commentator(commentator.get());
        }

        OptionalObject commentatorsNames = patch.getCommentatorsNames();

        if (commentatorsNames.isPresent()) {
            builder.commentatorsNames((String) commentatorsNames.get());
        }

        // build() runs once after all fields are set, so any builder validation sees the fully
        // merged state.
        return builder.build();
    }

}
