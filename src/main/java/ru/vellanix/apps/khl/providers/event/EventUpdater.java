/*
 * Produces a new Event from an existing one plus a partial realtime update, copying only the
 * fields the update marks as present. Both methods start from event.toBuilder(), so every property
 * the update leaves absent keeps its old value. Each optional field is then tested with
 * isPresent() and its getValue() passed to the matching builder setter before build().
 * updateFullEvent applies the full set of update fields, while updateCompactEvent applies a
 * smaller subset, each of which also appears in the full method. FullEventProvider.updateEvent
 * feeds cached events through updateFullEvent.
 */
package ru.vellanix.apps.khl.providers.event;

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
import ru.vellanix.apps.khl.model.optional.OptionalBooleanField;
import ru.vellanix.apps.khl.model.optional.OptionalField;
import ru.vellanix.apps.khl.model.optional.OptionalIntField;
import ru.vellanix.apps.khl.model.optional.OptionalLongField;
import ru.vellanix.apps.khl.model.realtimemessage.LocalizedEventUpdateData;
import ru.vellanix.apps.khl.utils.Impossibru;

/**
 * Holds only static helpers and has no fields, so calls for different events share nothing here.
 */
final class EventUpdater {

  /**
   * Instantiation is blocked at run time as well as by the private modifier: any call, including
   * one made through reflection, ends in the thrown Impossibru.
   */
  private EventUpdater() {
    throw new Impossibru();
  }

  /**
   * Merges every field the update can carry into a copy of event and returns that copy. This
   * method only reads event through toBuilder() and sets nothing on it directly. For example, take
   * an event with score "1:0" and period 2, and an update where only score is present with "2:0".
   * The result has score "2:0", period still 2, and every other property copied from the old
   * event.
   */
  static Event updateFullEvent(Event event, LocalizedEventUpdateData data) {
    final Event.EventBuilder builder = event.toBuilder();
    // Absence, not a default value, is what skips a field: a present false for hd still overwrites
    // an old true, so an update can switch flags off.
    final OptionalBooleanField hd = data.getHd();
    if (hd.isPresent()) {
      builder.hd(hd.getValue());
    }
    // A present id overwrites the event's id, but FullEventProvider.updateEvent stores the result
    // under the eventId it was called with, not under this new id, so the cache key does not
    // follow such a change.
    final OptionalIntField id = data.getId();
    if (id.isPresent()) {
      builder.id(id.getValue());
    }
    final OptionalField<String> matchId = data.getMatchId();
    if (matchId.isPresent()) {
      builder.matchId(matchId.getValue());
    }
    final OptionalField<String> yandexId = data.getYandexId();
    if (yandexId.isPresent()) {
      builder.yandexId(yandexId.getValue());
    }
    final OptionalField<String> name = data.getName();
    if (name.isPresent()) {
      builder.name(name.getValue());
    }
    // Each time field is copied on its own with no cross-check, so an update that carries only
    // startAt keeps the old endAt and startAtDay.
    final OptionalLongField startAtDay = data.getStartAtDay();
    if (startAtDay.isPresent()) {
      builder.startAtDay(startAtDay.getValue());
    }
    final OptionalLongField startAt = data.getStartAt();
    if (startAt.isPresent()) {
      builder.startAt(startAt.getValue());
    }
    final OptionalLongField endAt = data.getEndAt();
    if (endAt.isPresent()) {
      builder.endAt(endAt.getValue());
    }
    final OptionalBooleanField free = data.getFree();
    if (free.isPresent()) {
      builder.free(free.getValue());
    }
    final OptionalField<String> score = data.getScore();
    if (score.isPresent()) {
      builder.score(score.getValue());
    }
    final OptionalField<String> balancerType = data.getBalancerType();
    if (balancerType.isPresent()) {
      builder.balancerType(balancerType.getValue());
    }
    final OptionalField<String> eventOrQuoteTypeName = data.getEventOrQuoteTypeName();
    if (eventOrQuoteTypeName.isPresent()) {
      builder.eventOrQuoteTypeName(eventOrQuoteTypeName.getValue());
    }
    final OptionalField<String> m3u8Url = data.getM3u8Url();
    if (m3u8Url.isPresent()) {
      builder.m3u8Url(m3u8Url.getValue());
    }
    final OptionalField<String> feedUrl = data.getFeedUrl();
    if (feedUrl.isPresent()) {
      builder.feedUrl(feedUrl.getValue());
    }
    final OptionalField<String> mixedEventM3u8 = data.getMixedEventM3u8();
    if (mixedEventM3u8.isPresent()) {
      builder.mixedEventM3u8(mixedEventM3u8.getValue());
    }
    // Team objects are swapped whole: a present teamA replaces the entire Team rather than merging
    // with the old Team's properties.
    final OptionalField<Team> teamA = data.getTeamA();
    if (teamA.isPresent()) {
      builder.teamA(teamA.getValue());
    }
    final OptionalField<Team> teamB = data.getTeamB();
    if (teamB.isPresent()) {
      builder.teamB(teamB.getValue());
    }
    // Array-valued fields such as goals are replaced as a whole by the array the update carries.
    // An update holding one new goal does not append it, so the event keeps exactly the goals
    // listed by the latest update that carried them.
    final OptionalField<EventAction[]> goals = data.getGoals();
    if (goals.isPresent()) {
      builder.goals(goals.getValue());
    }
    final OptionalField<Scores> scores = data.getScores();
    if (scores.isPresent()) {
      builder.scores(scores.getValue());
    }
    final OptionalField<String> sscore = data.getSscore();
    if (sscore.isPresent()) {
      builder.sscore(sscore.getValue());
    }
    final OptionalField<Arena> arena = data.getArena();
    if (arena.isPresent()) {
      builder.arena(arena.getValue());
    }
    final OptionalField<String> mref1 = data.getMref1();
    if (mref1.isPresent()) {
      builder.mref1(mref1.getValue());
    }
    final OptionalField<String> mref2 = data.getMref2();
    if (mref2.isPresent()) {
      builder.mref2(mref2.getValue());
    }
    final OptionalField<String> lref1 = data.getLref1();
    if (lref1.isPresent()) {
      builder.lref1(lref1.getValue());
    }
    final OptionalField<String> lref2 = data.getLref2();
    if (lref2.isPresent()) {
      builder.lref2(lref2.getValue());
    }
    final OptionalField<String> season = data.getSeason();
    if (season.isPresent()) {
      builder.season(season.getValue());
    }
    final OptionalIntField stageId = data.getStageId();
    if (stageId.isPresent()) {
      builder.stageId(stageId.getValue());
    }
    // stageId arrives as a primitive through OptionalIntField, while outerStageId and the period
    // below come through the generic OptionalField, so those two reach the builder as boxed Long
    // and Integer values.
    final OptionalField<Long> outerStageId = data.getOuterStageId();
    if (outerStageId.isPresent()) {
      builder.outerStageId(outerStageId.getValue());
    }
    final OptionalField<String> stageName = data.getStageName();
    if (stageName.isPresent()) {
      builder.stageName(stageName.getValue());
    }
    final OptionalField<Tournament.Type> stageKey = data.getStageKey();
    if (stageKey.isPresent()) {
      builder.stageKey(stageKey.getValue());
    }
    final OptionalField<Integer> period = data.getPeriod();
    if (period.isPresent()) {
      builder.period(period.getValue());
    }
    final OptionalField<Event.State> gameStateKey = data.getGameStateKey();
    if (gameStateKey.isPresent()) {
      builder.gameStateKey(gameStateKey.getValue());
    }
    // The three related-event arrays are independent: updating the list for both teams leaves the
    // per-team lists as they were.
    final OptionalField<EventHolder[]> otherEventsWithBothTeams = data.getOtherEventsWithBothTeams();
    if (otherEventsWithBothTeams.isPresent()) {
      builder.otherEventsWithBothTeams(otherEventsWithBothTeams.getValue());
    }
    final OptionalField<EventHolder[]> otherEventsWithTeamA = data.getOtherEventsWithTeamA();
    if (otherEventsWithTeamA.isPresent()) {
      builder.otherEventsWithTeamA(otherEventsWithTeamA.getValue());
    }
    final OptionalField<EventHolder[]> otherEventsWithTeamB = data.getOtherEventsWithTeamB();
    if (otherEventsWithTeamB.isPresent()) {
      builder.otherEventsWithTeamB(otherEventsWithTeamB.getValue());
    }
    final OptionalField<String> announce = data.getAnnounce();
    if (announce.isPresent()) {
      builder.announce(announce.getValue());
    }
    final OptionalField<QuoteHolder[]> quotes = data.getQuotes();
    if (quotes.isPresent()) {
      builder.quotes(quotes.getValue());
    }
    final OptionalField<String[]> socialTags = data.getSocialTags();
    if (socialTags.isPresent()) {
      builder.socialTags(socialTags.getValue());
    }
    final OptionalField<PairStatistic> pairStatistic = data.getPairStatistic();
    if (pairStatistic.isPresent()) {
      builder.pairStatistic(pairStatistic.getValue());
    }
    final OptionalField<String> outerUrl = data.getOuterUrl();
    if (outerUrl.isPresent()) {
      builder.outerUrl(outerUrl.getValue());
    }
    // transactionTypes is a List while the transactions field further down is an array of
    // Event.EventTransaction; each is set from its own optional and neither is derived from the
    // other.
    final OptionalField<List<TransactionType>> transactionTypes = data.getTransactionTypes();
    if (transactionTypes.isPresent()) {
      builder.transactionTypes(transactionTypes.getValue());
    }
    final OptionalBooleanField yandexRights = data.getYandexRights();
    if (yandexRights.isPresent()) {
      builder.yandexRights(yandexRights.getValue());
    }
    final OptionalField<TranslationEntry[]> textEvents = data.getTextEvents();
    if (textEvents.isPresent()) {
      builder.textEvents(textEvents.getValue());
    }
    final OptionalBooleanField hasVideo = data.getHasVideo();
    if (hasVideo.isPresent()) {
      builder.hasVideo(hasVideo.getValue());
    }
    final OptionalBooleanField hasTextEvents = data.getHasTextEvents();
    if (hasTextEvents.isPresent()) {
      builder.hasTextEvents(hasTextEvents.getValue());
    }
    final OptionalLongField eventStartAt = data.getEventStartAt();
    if (eventStartAt.isPresent()) {
      builder.eventStartAt(eventStartAt.getValue());
    }
    final OptionalField<Event.EventTransaction[]> transactions = data.getTransactions();
    if (transactions.isPresent()) {
      builder.transactions(transactions.getValue());
    }
    final OptionalField<AudioTrack[]> audioTracks = data.getAudioTracks();
    if (audioTracks.isPresent()) {
      builder.audioTracks(audioTracks.getValue());
    }
    final OptionalBooleanField notRegular = data.getNotRegular();
    if (notRegular.isPresent()) {
      builder.notRegular(notRegular.getValue());
    }
    final OptionalField<Bets> bets = data.getBets();
    if (bets.isPresent()) {
      builder.bets(bets.getValue());
    }
    // infographicsEnabled and infographics are applied separately, so an update carrying only the
    // flag keeps the previous infographics string, and the reverse.
    final OptionalBooleanField infographicsEnabled = data.getInfographicsEnabled();
    if (infographicsEnabled.isPresent()) {
      builder.infographicsEnabled(infographicsEnabled.getValue());
    }
    final OptionalField<String> infographics = data.getInfographics();
    if (infographics.isPresent()) {
      builder.infographics(infographics.getValue());
    }
    final OptionalBooleanField commentator = data.getCommentator();
    if (commentator.isPresent()) {
      builder.commentator(commentator.getValue());
    }
    final OptionalField<String> commentatorsNames = data.getCommentatorsNames();
    if (commentatorsNames.isPresent()) {
      builder.commentatorsNames(commentatorsNames.getValue());
    }
    // When no field is present, this builds a plain copy of the input made through toBuilder().
    return builder.build();
  }

  /**
   * Performs the same merge as updateFullEvent, but only for schedule, team, score, stage, state
   * and rights fields. Anything outside that subset, such as goals, arena, stream URLs or quotes,
   * keeps the value the input event already had even when the update carries a new one. For
   * example, an update with both score and goals present changes only score here.
   */
  static Event updateCompactEvent(Event event, LocalizedEventUpdateData data) {
    final Event.EventBuilder builder = event.toBuilder();
    final OptionalBooleanField hd = data.getHd();
    if (hd.isPresent()) {
      builder.hd(hd.getValue());
    }
    final OptionalIntField id = data.getId();
    if (id.isPresent()) {
      builder.id(id.getValue());
    }
    final OptionalField<String> name = data.getName();
    if (name.isPresent()) {
      builder.name(name.getValue());
    }
    final OptionalLongField startAtDay = data.getStartAtDay();
    if (startAtDay.isPresent()) {
      builder.startAtDay(startAtDay.getValue());
    }
    final OptionalLongField startAt = data.getStartAt();
    if (startAt.isPresent()) {
      builder.startAt(startAt.getValue());
    }
    final OptionalLongField endAt = data.getEndAt();
    if (endAt.isPresent()) {
      builder.endAt(endAt.getValue());
    }
    final OptionalField<String> score = data.getScore();
    if (score.isPresent()) {
      builder.score(score.getValue());
    }
    final OptionalField<Team> teamA = data.getTeamA();
    if (teamA.isPresent()) {
      builder.teamA(teamA.getValue());
    }
    final OptionalField<Team> teamB = data.getTeamB();
    if (teamB.isPresent()) {
      builder.teamB(teamB.getValue());
    }
    final OptionalField<Scores> scores = data.getScores();
    if (scores.isPresent()) {
      builder.scores(scores.getValue());
    }
    final OptionalField<String> sscore = data.getSscore();
    if (sscore.isPresent()) {
      builder.sscore(sscore.getValue());
    }
    final OptionalIntField stageId = data.getStageId();
    if (stageId.isPresent()) {
      builder.stageId(stageId.getValue());
    }
    final OptionalField<Integer> period = data.getPeriod();
    if (period.isPresent()) {
      builder.period(period.getValue());
    }
    final OptionalField<Event.State> gameStateKey = data.getGameStateKey();
    if (gameStateKey.isPresent()) {
      builder.gameStateKey(gameStateKey.getValue());
    }
    // eventStartAt is kept separate from startAt in both methods, so an update may change one
    // while the other keeps its old value.
    final OptionalLongField eventStartAt = data.getEventStartAt();
    if (eventStartAt.isPresent()) {
      builder.eventStartAt(eventStartAt.getValue());
    }
    final OptionalBooleanField notRegular = data.getNotRegular();
    if (notRegular.isPresent()) {
      builder.notRegular(notRegular.getValue());
    }
    final OptionalBooleanField yandexRights = data.getYandexRights();
    if (yandexRights.isPresent()) {
      builder.yandexRights(yandexRights.getValue());
    }
    return builder.build();
  }
}
