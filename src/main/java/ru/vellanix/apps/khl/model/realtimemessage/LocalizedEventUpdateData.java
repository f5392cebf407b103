package ru.vellanix.apps.khl.model.realtimemessage;

import billing.BillingBinder;
import billing.BillingDelegate;
import billing.BillingPresenter;
import billing.Flag;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Value;

@Value
@Builder
@AllArgsConstructor
public class LocalizedEventUpdateData {
    /**
     * Field types are the billing wrapper classes, so each getter returns that wrapper and its
     * meaning comes from those classes.
     */
    private final Flag hd;
    private final BillingDelegate id;
    private final BillingBinder matchId;
    private final BillingBinder yandexId;
    private final BillingBinder name;
    /**
     * The three schedule fields startAtDay, startAt and endAt, together with eventStartAt, share
     * BillingPresenter, which sets them apart from the other values.
     */
    private final BillingPresenter startAtDay;
    private final BillingPresenter startAt;
    private final BillingPresenter endAt;
    private final Flag free;
    private final BillingBinder score;
    private final BillingBinder balancerType;
    private final BillingBinder eventOrQuoteTypeName;
    private final BillingBinder m3u8Url;
    private final BillingBinder feedUrl;
    private final BillingBinder mixedEventM3u8;
    private final BillingBinder teamA;
    private final BillingBinder teamB;
    private final BillingBinder goals;
    private final BillingBinder scores;
    private final BillingBinder sscore;
    private final BillingBinder arena;
    private final BillingBinder mref1;
    private final BillingBinder mref2;
    private final BillingBinder lref1;
    private final BillingBinder lref2;
    private final BillingBinder season;
    /**
     * The two BillingDelegate fields are id and stageId, while outerStageId is a BillingBinder, so
     * stage identifiers come in two different wrapper types.
     */
    private final BillingDelegate stageId;
    private final BillingBinder outerStageId;
    private final BillingBinder stageName;
    private final BillingBinder stageKey;
    private final BillingBinder period;
    private final BillingBinder gameStateKey;
    private final BillingBinder otherEventsWithBothTeams;
    private final BillingBinder otherEventsWithTeamA;
    private final BillingBinder otherEventsWithTeamB;
    private final BillingBinder announce;
    private final BillingBinder quotes;
    private final BillingBinder socialTags;
    private final BillingBinder pairStatistic;
    private final BillingBinder outerUrl;
    private final BillingBinder transactionTypes;
    private final Flag yandexRights;
    private final BillingBinder textEvents;
    private final Flag hasVideo;
    private final Flag hasTextEvents;
    private final BillingPresenter eventStartAt;
    private final BillingBinder transactions;
    private final BillingBinder audioTracks;
    private final Flag notRegular;
    private final BillingBinder bets;
    private final Flag infographicsEnabled;
    private final BillingBinder infographics;
    private final Flag commentator;
    private final BillingBinder commentatorsNames;
}
