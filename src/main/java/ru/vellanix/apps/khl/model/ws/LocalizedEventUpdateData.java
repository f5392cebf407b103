/*
 * Holds one immutable set of event values, each wrapped in a type from the optional package, so a
 * single object carries forty-one separate slots that callers read through getters. The only way
 * to fill it is the constructor, which copies each argument into the field of the same name in
 * declaration order and does nothing else. Lombok's @Data supplies getters, equals, hashCode and
 * toString built from all forty-one fields. The class itself reads, checks or combines none of
 * these slots, so it enforces no rule between them.
 */
package ru.vellanix.apps.khl.model.ws;

import java.util.List;

import lombok.Data;
import ru.vellanix.apps.khl.model.Arena;
import ru.vellanix.apps.khl.model.AudioTrack;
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

@Data
public final class LocalizedEventUpdateData {
   /**
    * The hd, hasVideo, hasTextEvents and notRegular flags use the boolean wrapper, and id and
    * stageId use the int wrapper. The other slots take either the long wrapper or the generic
    * wrapper around a reference type.
    */
   private final OptionalBooleanField hd;

   private final OptionalIntField id;

   private final OptionalField<String> name;

   /**
    * startAtDay, startAt, endAt and eventStartAt share the long wrapper type, so a constructor
    * call that swaps any two of them still compiles. Their positions must be matched by hand.
    */
   private final OptionalLongField startAtDay;

   private final OptionalLongField startAt;

   private final OptionalLongField endAt;

   private final OptionalField<String> score;

   private final OptionalField<String> m3u8Url;

   private final OptionalField<String> feedUrl;

   private final OptionalField<String> mixedEventM3u8;

   private final OptionalField<Team> teamA;

   private final OptionalField<Team> teamB;

   /**
    * Array-typed slots such as goals are stored through the wrapper reference the caller passes.
    * Whether two instances compare equal therefore depends on how that wrapper compares its array.
    */
   private final OptionalField<EventAction[]> goals;

   private final OptionalField<Scores> scores;

   private final OptionalField<String> sscore;

   private final OptionalField<Arena> arena;

   /**
    * mref1, mref2, lref1 and lref2 are four adjacent String slots, next to several other String
    * slots. A swapped argument compiles without warning, so callers must keep this order.
    */
   private final OptionalField<String> mref1;

   private final OptionalField<String> mref2;

   private final OptionalField<String> lref1;

   private final OptionalField<String> lref2;

   private final OptionalField<String> season;

   private final OptionalIntField stageId;

   private final OptionalField<Tournament.Type> stageKey;

   /**
    * Unlike id and stageId, period uses the generic wrapper around a boxed Integer rather than the
    * int wrapper.
    */
   private final OptionalField<Integer> period;

   private final OptionalField<Event.State> gameStateKey;

   private final OptionalField<EventHolder[]> otherEventsWithBothTeams;

   private final OptionalField<EventHolder[]> otherEventsWithTeamA;

   private final OptionalField<EventHolder[]> otherEventsWithTeamB;

   private final OptionalField<String> announce;

   private final OptionalField<QuoteHolder[]> quotes;

   private final OptionalField<String[]> socialTags;

   private final OptionalField<PairStatistic> pairStatistic;

   private final OptionalField<String> outerUrl;

   /**
    * transactionTypes is the only slot holding a List; every other multi-value slot uses an array.
    */
   private final OptionalField<List<TransactionType>> transactionTypes;

   private final OptionalField<TranslationEntry[]> textEvents;

   private final OptionalBooleanField hasVideo;

   private final OptionalBooleanField hasTextEvents;

   private final OptionalLongField eventStartAt;

   private final OptionalField<Event.EventTransaction[]> transactions;

   private final OptionalField<AudioTrack[]> audioTracks;

   private final OptionalBooleanField notRegular;

   /**
    * Parameters match the fields one to one and in the same order. No argument is checked, so a
    * null wrapper is stored as null and its getter later returns null.
    */
   public LocalizedEventUpdateData(
         final OptionalBooleanField hd,
         final OptionalIntField id,
         final OptionalField<String> name,
         final OptionalLongField startAtDay,
         final OptionalLongField startAt,
         final OptionalLongField endAt,
         final OptionalField<String> score,
         final OptionalField<String> m3u8Url,
         final OptionalField<String> feedUrl,
         final OptionalField<String> mixedEventM3u8,
         final OptionalField<Team> teamA,
         final OptionalField<Team> teamB,
         final OptionalField<EventAction[]> goals,
         final OptionalField<Scores> scores,
         final OptionalField<String> sscore,
         final OptionalField<Arena> arena,
         final OptionalField<String> mref1,
         final OptionalField<String> mref2,
         final OptionalField<String> lref1,
         final OptionalField<String> lref2,
         final OptionalField<String> season,
         final OptionalIntField stageId,
         final OptionalField<Tournament.Type> stageKey,
         final OptionalField<Integer> period,
         final OptionalField<Event.State> gameStateKey,
         final OptionalField<EventHolder[]> otherEventsWithBothTeams,
         final OptionalField<EventHolder[]> otherEventsWithTeamA,
         final OptionalField<EventHolder[]> otherEventsWithTeamB,
         final OptionalField<String> announce,
         final OptionalField<QuoteHolder[]> quotes,
         final OptionalField<String[]> socialTags,
         final OptionalField<PairStatistic> pairStatistic,
         final OptionalField<String> outerUrl,
         final OptionalField<List<TransactionType>> transactionTypes,
         final OptionalField<TranslationEntry[]> textEvents,
         final OptionalBooleanField hasVideo,
         final OptionalBooleanField hasTextEvents,
         final OptionalLongField eventStartAt,
         final OptionalField<Event.EventTransaction[]> transactions,
         final OptionalField<AudioTrack[]> audioTracks,
         final OptionalBooleanField notRegular
   ) {
      // Each assignment stores the caller's wrapper reference directly. A new slot must be added
      // as a field, as a parameter, here, and at every call site, in the same position each time.
      this.hd = hd;
      this.id = id;
      this.name = name;
      this.startAtDay = startAtDay;
      this.startAt = startAt;
      this.endAt = endAt;
      this.score = score;
      this.m3u8Url = m3u8Url;
      this.feedUrl = feedUrl;
      this.mixedEventM3u8 = mixedEventM3u8;
      this.teamA = teamA;
      this.teamB = teamB;
      this.goals = goals;
      this.scores = scores;
      this.sscore = sscore;
      this.arena = arena;
      this.mref1 = mref1;
      this.mref2 = mref2;
      this.lref1 = lref1;
      this.lref2 = lref2;
      this.season = season;
      this.stageId = stageId;
      this.stageKey = stageKey;
      this.period = period;
      this.gameStateKey = gameStateKey;
      this.otherEventsWithBothTeams = otherEventsWithBothTeams;
      this.otherEventsWithTeamA = otherEventsWithTeamA;
      this.otherEventsWithTeamB = otherEventsWithTeamB;
      this.announce = announce;
      this.quotes = quotes;
      this.socialTags = socialTags;
      this.pairStatistic = pairStatistic;
      this.outerUrl = outerUrl;
      this.transactionTypes = transactionTypes;
      this.textEvents = textEvents;
      this.hasVideo = hasVideo;
      this.hasTextEvents = hasTextEvents;
      this.eventStartAt = eventStartAt;
      this.transactions = transactions;
      this.audioTracks = audioTracks;
      // notRegular is the last of the forty-one assignments. Because every field is final, leaving
      // out any assignment in this list would stop the class from compiling.
      this.notRegular = notRegular;
   }
}
