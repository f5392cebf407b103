/*
 * Supplies the score-settings screen with the score-visibility flag and two event cards built from
 * real team data. eventsNotification composes a BehaviorRelay with a listener built around
 * onSubscribeTeams, so subscribing starts a team load. The relay then replays the latest state to
 * each subscriber. loadTeams first emits an empty loading notification. Then one of two results
 * follows: content built from two teams, or an error. mEventsSubscription holds the running
 * request. Its dispose in both callbacks is what allows a later forceUpdateEvents to load again.
 */
package ru.vellanix.apps.khl.screens.scoresettings;

import androidx.annotation.NonNull;

import com.jakewharton.rxrelay.BehaviorRelay;

import java.util.List;

import ru.vellanix.apps.khl.model.Team;
import ru.vellanix.apps.khl.providers.scoresettings.ScoreSettingsProvider;
import ru.vellanix.apps.khl.providers.team.TeamProvider;
import ru.vellanix.apps.khl.screens.calendar2.FinishedEventItemData;
import ru.vellanix.apps.khl.screens.calendar2.SoonEventItemData;
import ru.vellanix.apps.khl.utils.Lists;
import ru.vellanix.apps.khl.utils.ShortDayOfWeekFormatter;
import ru.vellanix.apps.khl.utils.rx.SubscriptionDisposer;
import ru.vellanix.apps.khl.utils.rx.SubscriptionListener;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class ScoreSettingsModel implements ScoreSettingsContract.Model {

    /**
     * These ids are preferred for the first and second team on the cards. onTeamsReceived falls
     * back to other teams when one of them is missing.
     */
    private static final int TEAM_A_ID = 10;
    private static final int TEAM_B_ID = 16;

    /**
     * Formatted into the short day-of-week part of the upcoming-event card's date line.
     */
    private static final long EVENT_TIME = 1630597500000L;

    /**
     * Keeps the latest notification, so a late subscriber immediately sees the current loading,
     * content or error state.
     */
    private final BehaviorRelay<EventsNotification> mEventsNotificationRelay = BehaviorRelay.create();
    private final SubscriptionListener mEventsSubscriptionListener = new SubscriptionListener(this::onSubscribeTeams);
    private final SubscriptionDisposer mEventsSubscription = new SubscriptionDisposer();

    private final ScoreSettingsProvider mScoreSettingsProvider;
    private final TeamProvider mTeamProvider;
    private final ShortDayOfWeekFormatter mShortDayOfWeekFormatter;

    public ScoreSettingsModel(@NonNull ScoreSettingsProvider scoreSettingsProvider, @NonNull TeamProvider teamProvider, ShortDayOfWeekFormatter shortDayOfWeekFormatter) {
        mScoreSettingsProvider = scoreSettingsProvider;
        mTeamProvider = teamProvider;
        mShortDayOfWeekFormatter = shortDayOfWeekFormatter;
    }

    @Override
    public void setScoreVisible(boolean isScoreVisible) {
        mScoreSettingsProvider.setScoreVisible(isScoreVisible);
    }

    @NonNull
    @Override
    public Observable<Boolean> isScoreVisible() {
        return mScoreSettingsProvider.isScoreVisible();
    }

    @NonNull
    @Override
    public Observable<EventsNotification> eventsNotification() {
        return mEventsNotificationRelay.compose(mEventsSubscriptionListener.listen());
    }

    @Override
    public void forceUpdateEvents() {
        loadTeams();
    }

    private void onSubscribeTeams() {
        loadTeams();
    }

    private void loadTeams() {
        // Prevents overlapping loads when a subscription and forceUpdateEvents arrive together.
        if (mEventsSubscription.isSubscribed()) {
            return;
        }
        // Clears any previous content or error so the view can show progress while the request
        // runs.
        mEventsNotificationRelay.call(new EventsNotification(null, null, null));
        final Subscription subscription = mTeamProvider.allActiveTeams()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onTeamsReceived,
                        this::onTeamsReceiveError);
        mEventsSubscription.set(subscription);
    }

    private void onTeamsReceived(List<Team> teams) {
        // Releases the finished request so the guard in loadTeams lets the next load through.
        mEventsSubscription.dispose();
        Team teamA = Lists.search(teams, team -> team.getId() == TEAM_A_ID);
        Team teamB = Lists.search(teams, team -> team.getId() == TEAM_B_ID);
        if (teamA == null) {
            // Integer.MIN_VALUE is used when team B is also missing, so the fallback search
            // accepts any team id other than that value. For ids [3, 7], teamA becomes one of them
            // and teamB one whose id differs from it.
            int teamBId = teamB == null ? Integer.MIN_VALUE : teamB.getId();
            teamA = Lists.search(teams, team -> team.getId() != teamBId);
        }
        // For ids [3, 10, 7], teamA is 10 and teamB becomes a team whose id is not 10. For ids
        // [10] alone, no match exists, teamB stays null and the error branch runs.
        if (teamB == null) {
            int teamAId = teamA != null ? teamA.getId() : Integer.MIN_VALUE;
            teamB = Lists.search(teams, team -> team.getId() != teamAId);
        }
        if (teamA != null && teamB != null) {
            // The finished-event card uses the two teams' names and logos with fixed score, period
            // and series values.
            final FinishedEventItemData finishedEventItemData = FinishedEventItemData.builder()
                    .setFirstTeamTitle(teamA.getName())
                    .setFirstTeamLogoUrl(teamA.getImage())
                    .setSecondTeamTitle(teamB.getName())
                    .setSecondTeamLogoUrl(teamB.getImage())
                    .setFirstTeamScore("1")
                    .setSecondTeamScore("0")
                    .setFirstPeriodScore("1:0")
                    .setSecondPeriodScore("0:0")
                    .setThirdPeriodScore("0:0")
                    .setSeriesScore("4:2")
                    .setPlayoff(true)
                    .build();
            // The date text is fixed apart from the day name, which comes from formatting
            // EVENT_TIME.
            final String date = "02.09.2021" + ", " + mShortDayOfWeekFormatter.format(EVENT_TIME) + "\n" + "18:30";
            final SoonEventItemData soonEventItemData = SoonEventItemData.builder()
                    .setFirstTeamTitle(teamA.getName())
                    .setFirstTeamLogoUrl(teamA.getImage())
                    .setSecondTeamTitle(teamB.getName())
                    .setSecondTeamLogoUrl(teamB.getImage())
                    .setDate(date)
                    .build();
            mEventsNotificationRelay.call(new EventsNotification(soonEventItemData, finishedEventItemData, null));
        } else {
            IllegalAccessError illegalAccessError = new IllegalAccessError("Teams can not contains necessary teams");
            mEventsNotificationRelay.call(new EventsNotification(null, null, illegalAccessError));
        }
    }

    private void onTeamsReceiveError(Throwable e) {
        // The failure is delivered as a notification with an error rather than as an onError on
        // the relay, so the stream stays open for a retry through forceUpdateEvents.
        mEventsSubscription.dispose();
        mEventsNotificationRelay.call(new EventsNotification(null, null, e));
    }
}
