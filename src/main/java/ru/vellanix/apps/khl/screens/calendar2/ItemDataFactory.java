/*
 * Builds the item data shown for calendar events from an Event, with one builder-based method each
 * for upcoming, finished and live games, and three small ones that carry only the event id plus a
 * state or timer for the vote items. Each game item copies names and logos from teams A and B. The
 * series score is passed on only when it is non-empty. The playoff flag comes from looking up the
 * event's stage in CommonData. The private constructor throws, so the class is used only through
 * its static methods.
 */
package ru.vellanix.apps.khl.screens.calendar2;

import android.content.Context;
import android.text.TextUtils;

import java.util.Calendar;

import ru.vellanix.apps.khl.R;
import ru.vellanix.apps.khl.model.CommonData;
import ru.vellanix.apps.khl.model.Event;
import ru.vellanix.apps.khl.model.Scores;
import ru.vellanix.apps.khl.model.Tournament;
import ru.vellanix.apps.khl.utils.Impossibru;
import ru.vellanix.apps.khl.utils.ShortDayOfWeekFormatter;
import ru.vellanix.apps.khl.utils.Utils;

public final class ItemDataFactory {

    /**
     * Hours and minutes of argument 1, 24-hour and zero-padded, for example 19:30.
     */
    private static final String TIME_PATTERN = "%1$tH:%1$tM";
    /**
     * Day, month and two-digit year of argument 1, each zero-padded and joined by dots, then a
     * comma and argument 2, which is the short weekday text.
     */
    private static final String DATE_PATTERN = "%1$td.%1$tm.%1$ty, %2$s";
    /**
     * Upcoming games on other days show the date line with the time on the line below it.
     */
    private static final String SOON_EVENT_DATE_PATTERN = DATE_PATTERN + "\n" + TIME_PATTERN;

    private static final String TIMEOUT_STUB = "II";
    /**
     * Indexes into the five-slot period score array built in createLiveEventItemData: 0 is the
     * first period, 3 is overtime and 4 is bullitt.
     */
    private static final int FIRST_PEDIOD_INDEX = 0;
    private static final int OVERTIME_PEDIOD_INDEX = 3;
    private static final int BULLITT_PEDIOD_INDEX = 4;

    private ItemDataFactory() {
        throw new Impossibru();
    }

    /**
     * tmpCalendar is overwritten with the event start and still holds it on return, so its earlier
     * value is lost.
     */
    public static SoonEventItemData createSoonEventItemData(Event event , Calendar tmpCalendar, FormatterWrapper formatterWrapper, ShortDayOfWeekFormatter shortDayOfWeekFormatter, boolean hasSubscriptions, boolean withoutScore, Context context) {
        tmpCalendar.setTimeInMillis(event.getStartAt());
        // isToday moves the calendar to now and back again, so it must run before the format calls
        // below, which read the restored event start.
        final boolean isToday = isToday(tmpCalendar);
        // A game today shows the today label above its time only; any other game gets date,
        // weekday and time.
        final String date = isToday
                ? context.getString(R.string.calendar_today) + "\n" + formatterWrapper.format(TIME_PATTERN, tmpCalendar)
                : formatterWrapper.format(SOON_EVENT_DATE_PATTERN, tmpCalendar, shortDayOfWeekFormatter.format(tmpCalendar.getTimeInMillis()), "XYQ");

        String seriesScore = null;
        // withoutScore hides the series score even when the event has one, and an empty series
        // score counts as absent.
        if (!withoutScore && !TextUtils.isEmpty(event.getSscore())) {
            seriesScore = event.getSscore();
        }

        // Only finished games disallow subscriptions; every other state allows them.
        boolean subscriptionsAllowed = event.getGameStateKey() != Event.State.FINISHED;

        return SoonEventItemData.builder()
                .setFirstTeamTitle(event.getTeamA().getName())
                .setFirstTeamLogoUrl(event.getTeamA().getImage())
                .setSecondTeamTitle(event.getTeamB().getName())
                .setSecondTeamLogoUrl(event.getTeamB().getImage())
                .setSubscriptionsAllowed(subscriptionsAllowed)
                .setHasSubscriptions(hasSubscriptions)
                .setSeriesScore(seriesScore)
                .setDate(date)
                .setToday(isToday)
                .build();
    }

    // Temporarily moves the calendar to the current time and restores it afterwards
    private static boolean isToday(Calendar expected) {
        // The fields are read in the calendar's own time zone, so "today" means the same calendar
        // day in that zone.
        final long expectedTimeInMillis = expected.getTimeInMillis();
        final int expectedYear = expected.get(Calendar.YEAR);
        final int expectedMonth = expected.get(Calendar.MONTH);
        final int expectedDay = expected.get(Calendar.DAY_OF_MONTH);

        expected.setTimeInMillis(System.currentTimeMillis());
        boolean result = expectedYear == expected.get(Calendar.YEAR) &&
                expectedMonth == expected.get(Calendar.MONTH) &&
                expectedDay == expected.get(Calendar.DAY_OF_MONTH);
        expected.setTimeInMillis(expectedTimeInMillis);
        return result;
    }

    /**
     * event.getScore() must contain a colon. For example, "3:2" gives first score "3" and second
     * score "2"; without a colon, scores[1] is out of range.
     */
    public static FinishedEventItemData createFinishedEventItemData(Event event, Context context, CommonData commonData) {
        String[] scores = event.getScore().split(":");
        String firstPeriodScore = null;
        String secondPeriodScore = null;
        String thirdPeriodScore = null;
        String overPeriodScore = null;
        String bullittScore = null;
        String period = null;

        final Scores eventScores = event.getScores();
        if (eventScores != null) {
            firstPeriodScore = eventScores.getFirstPeriod();
            secondPeriodScore = eventScores.getSecondPeriod();
            thirdPeriodScore = eventScores.getThirdPeriod();
            overPeriodScore = eventScores.getOvertime();
            bullittScore = eventScores.getBullitt();

            // A bullitt score takes precedence over overtime for the period label. With neither
            // score, or with no Scores object at all, the label stays null.
            if (bullittScore != null) {
                period = context.getString(R.string.calendar_score_period_bullitt);
            } else if (overPeriodScore != null) {
                period = context.getString(R.string.calendar_score_period_overtime);
            }
        }

        // A stage id that matches no tournament counts as not a playoff.
        final Tournament tournament = commonData.findTournamentById(event.getStageId());
        final boolean isPlayoff = tournament != null && tournament.getType() == Tournament.Type.PLAYOFF;

        String seriesScore = null;
        if (!TextUtils.isEmpty(event.getSscore())) {
            seriesScore = event.getSscore();
        }

        return FinishedEventItemData.builder()
                .setFirstTeamTitle(event.getTeamA().getName())
                .setFirstTeamLogoUrl(event.getTeamA().getImage())
                .setFirstTeamScore(scores[0])
                .setSecondTeamTitle(event.getTeamB().getName())
                .setSecondTeamLogoUrl(event.getTeamB().getImage())
                .setSecondTeamScore(scores[1])
                .setFirstPeriodScore(firstPeriodScore)
                .setSecondPeriodScore(secondPeriodScore)
                .setThirdPeriodScore(thirdPeriodScore)
                .setOverPeriodScore(overPeriodScore)
                .setBullittScore(bullittScore)
                .setPeriod(period)
                .setPlayoff(isPlayoff)
                .setSeriesScore(seriesScore)
                .build();
    }

    public static LiveEventItemData createLiveEventItemData(Event event, boolean hasSubscriptions, Context context, CommonData commonData) {

        String firstPeriodScore = null;
        String secondPeriodScore = null;
        String thirdPeriodScore = null;
        String overPeriodScore = null;
        String bullittScore = null;
        // Stays 0 when the event has no Scores.
        int activePeriod = 0;

        final Scores eventScores = event.getScores();
        if (eventScores != null) {
            final int period = event.getPeriod();
            final boolean timeout = period == Event.PERIOD_TIMEOUT;
            // The five slots follow the index constants: three periods, then overtime, then
            // bullitt.
            final String scores[] = Utils.toArray(
                    eventScores.getFirstPeriod(),
                    eventScores.getSecondPeriod(),
                    eventScores.getThirdPeriod(),
                    eventScores.getOvertime(),
                    eventScores.getBullitt());

            // The first missing period score marks the active period; later scores are cleared
            boolean scoreNotFound = false;
            for (int i = 0; i < scores.length; i++) {
                if (scores[i] == null && !scoreNotFound) {
                    // Example: the first two scores are present and the third is null. With period
                    // 3, i=2 matches, so activePeriod is 2; with period 2, it is 1, the last
                    // recorded slot. If the first score is null, the period is not 1 and there is
                    // no timeout, the result is -1. During a timeout, the missing slot itself is
                    // chosen.
                    activePeriod = period == i + 1 || timeout ? i : i - 1;
                    scoreNotFound = true;
                }
                if (scoreNotFound) {
                    scores[i] = null;
                }
            }
            // When all five scores are present, bullitt is the active slot.
            if (!scoreNotFound) {
                activePeriod = BULLITT_PEDIOD_INDEX;
            }

            // The active slot's score is replaced by a label: the timeout stub, the overtime or
            // bullitt text, or the period number (index 2 becomes "3"). With activePeriod 1, the
            // recorded second-period score is overwritten by "2". A value of -1 skips labelling.
            if (activePeriod >= FIRST_PEDIOD_INDEX) {
                if (timeout) {
                    scores[activePeriod] = TIMEOUT_STUB;
                } else if (activePeriod == OVERTIME_PEDIOD_INDEX){
                    scores[OVERTIME_PEDIOD_INDEX] = context.getString(R.string.calendar_score_period_overtime);
                } else if (activePeriod == BULLITT_PEDIOD_INDEX) {
                    scores[BULLITT_PEDIOD_INDEX] = context.getString(R.string.calendar_score_period_bullitt);
                } else {
                    scores[activePeriod] = String.valueOf(activePeriod + 1);
                }
            }

            firstPeriodScore = scores[0];
            secondPeriodScore = scores[1];
            thirdPeriodScore = scores[2];
            overPeriodScore = scores[3];
            bullittScore = scores[4];
        }

        final Tournament tournament = commonData.findTournamentById(event.getStageId());
        final boolean isPlayoff = tournament != null && tournament.getType() == Tournament.Type.PLAYOFF;

        String seriesScore = null;
        if (!TextUtils.isEmpty(event.getSscore())) {
            seriesScore = event.getSscore();
        }

        // The total score is passed on unsplit, unlike in the finished item.
        return LiveEventItemData.builder()
                .setFirstTeamTitle(event.getTeamA().getName())
                .setFirstTeamLogoUrl(event.getTeamA().getImage())
                .setSecondTeamTitle(event.getTeamB().getName())
                .setSecondTeamLogoUrl(event.getTeamB().getImage())
                .setScore(event.getScore())
                .setFirstPeriodScore(firstPeriodScore)
                .setSecondPeriodScore(secondPeriodScore)
                .setThirdPeriodScore(thirdPeriodScore)
                .setOverPeriodScore(overPeriodScore)
                .setBullittScore(bullittScore)
                .setActivePeriod(activePeriod)
                .setPlayoff(isPlayoff)
                .setHasSubscriptions(hasSubscriptions)
                .setSeriesScore(seriesScore)
                .build();
    }

    public static MastercardVoteAcceptedItemData createMastercardVoteAcceptedItemData(Event event) {
        return MastercardVoteAcceptedItemData.newBuilder()
                .setEventId(event.getId())
                .build();
    }

    /**
     * finished is true only in the FINISHED state.
     */
    public static MastercardVoteActionItemData createMastercardVoteActionItemData(Event event) {
        return MastercardVoteActionItemData.builder()
                .setEventId(event.getId())
                .setFinished(event.getGameStateKey() == Event.State.FINISHED)
                .build();
    }

    /**
     * elapsedEndTime is passed through unchanged; both titles come from string resources.
     */
    public static MastercardVoteSoonItemData createMastercardVoteSoonItemData(Event event, long elapsedEndTime, Context context) {
        final String timerTitle = context.getString(R.string.mastercard_calendar_event_vote_soon_timer);
        final String title = context.getString(R.string.mastercard_calendar_event_vote_soon);

        return MastercardVoteSoonItemData.builder()
                .setEventId(event.getId())
                .setElapsedEndTime(elapsedEndTime)
                .setTimerTitle(timerTitle)
                .setTitle(title)
                .build();
    }
}
