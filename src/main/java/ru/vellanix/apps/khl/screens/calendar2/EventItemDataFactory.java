/*
 * Static builders that turn an Event into view data for calendar rows: finished scores, live
 * per-period scores, upcoming-game date text and the three Mastercard vote states. The live and
 * finished builders look up the tournament in CommonData to flag playoff games, and they pass a
 * non-empty series score through. The upcoming builder moves the caller's Calendar to the game
 * start and leaves it there, then formats the date with the shared TextFormatter.
 */
package ru.vellanix.apps.khl.screens.calendar2;

import android.content.Context;
import android.text.TextUtils;

import java.util.Calendar;

import ru.vellanix.apps.khl.model.CommonData;
import ru.vellanix.apps.khl.model.Event;
import ru.vellanix.apps.khl.model.Scores;
import ru.vellanix.apps.khl.model.Tournament;
import ru.vellanix.apps.khl.utils.AndroidUtils;
import ru.vellanix.apps.khl.utils.ShortDayNames;
import ru.mirerix.khl.R;

public abstract class EventItemDataFactory {

    public static FinishedEventItemData buildFinishedEventData(Event event, Context context, CommonData commonData) {
        String scoreFirst = null;
        String scoreSecond = null;
        String scoreThird = null;
        String scoreOver = null;
        String scoreBullitt = null;
        String endType = null;

        // The score must split into two colon-separated parts: "3:2" gives "3" for the first team
        // and "2" for the second.
        String[] score = event.getScore().split(":");


        Scores scores = event.getScores();
        if (scores != null) {
            scoreFirst = scores.getFirstPeriod();
            scoreSecond = scores.getSecondPeriod();
            scoreThird = scores.getThirdPeriod();
            scoreOver = scores.getOvertime();
            scoreBullitt = scores.getBullitt();

            // The shootout label takes priority over the overtime label when both scores are
            // present. With neither score, or without Scores at all, the end-type label stays
            // null.
            if (scoreBullitt != null) {
                endType = context.getString(R.string.calendar_score_period_bullitt);
            } else if (scoreOver != null) {
                endType = context.getString(R.string.calendar_score_period_overtime);
            }
        }

        Tournament tournament = commonData.findTournamentById(event.getStageId());
        // A tournament that cannot be found counts as not playoff.
        final boolean playoffGame = tournament != null && tournament.getType() == Tournament.Type.PLAYOFF;
        String seriesScore = null;
        // An empty series score is stored as null.
        if (!TextUtils.isEmpty(event.getSscore())) {
            seriesScore = event.getSscore();
        }
        FinishedEventItemData data = FinishedEventItemData.builder()
                .setFirstTeamTitle(event.getTeamA().getName())
                .setFirstTeamLogoUrl(event.getTeamA().getImage())
                .setFirstTeamScore(score[0])
                .setSecondTeamTitle(event.getTeamB().getName())
                .setSecondTeamLogoUrl(event.getTeamB().getImage())
                .setSecondTeamScore(score[1])
                .setFirstPeriodScore(scoreFirst)
                .setSecondPeriodScore(scoreSecond)
                .setThirdPeriodScore(scoreThird)
                .setOverPeriodScore(scoreOver)
                .setBullittScore(scoreBullitt)
                .setPeriod(endType)
                .setPlayoff(playoffGame)
                .setSeriesScore(seriesScore)
                .build();

        return data;
    }

    /**
     * Builds a live row. Cells before the active period hold their scores, the active cell holds a
     * label, and later cells are null. Without Scores, all cells are null and the active period
     * stays 0.
     */
    public static LiveEventItemData buildLiveEventData(Event event, boolean hasSubscriptions, Context context, CommonData commonData) {
        String scoreFirst = null;
        String scoreSecond = null;
        String scoreThird = null;
        String scoreOver = null;
        String scoreBullitt = null;
        int period = 0;

        Scores scores = event.getScores();
        if (scores != null) {
            int eventPeriod = event.getPeriod();
            // A timeout is treated as a special marker: the current cell shows "II" in place of a
            // number.
            final boolean samePeriod = eventPeriod == Event.PERIOD_TIMEOUT;
            String[] values = AndroidUtils.arrayOf(new String[] {
                    scores.getFirstPeriod(),
                    scores.getSecondPeriod(),
                    scores.getThirdPeriod(),
                    scores.getOvertime(),
                    scores.getBullitt()});

            // -1 means no active period was found. It stays -1 when the first cell is already
            // empty and the event period is neither 1 nor the timeout marker.
            period = -1;
            boolean waitingForNull = true;
            // The first null cell marks the period in play. The active index is that cell when the
            // event period equals its number (i + 1) or is a timeout, otherwise the cell before
            // it. Every cell from that null onward is cleared. Example: cells ["1:0", "0:1", null,
            // null, null] with period 3 give active index 2, and with period 2 they give index 1.
            for (int i = 0; i < values.length; i++) {
                // Ищем период, который сейчас идёт. Результаты периодов, следующих за текущим
                // помечаем как null
                if (values[i] == null && waitingForNull) {
                    waitingForNull = false;
                    period = (eventPeriod == (i + 1) || samePeriod) ? i : i -1;
                }

                if (!waitingForNull) {
                    values[i] = null;
                }
            }

            // Все результаты пришли - текущим считается последний период.
            if (waitingForNull) {
                period = 4;
            }

            // The active cell's score is replaced by a label: "II" for a timeout, the overtime or
            // shootout string at indexes 3 and 4, and otherwise the period number, so index 1
            // becomes "2".
            if (period >= 0) {
                if (samePeriod) {
                    values[period] = "II";
                } else if (period == 3) {
                    values[period] = context.getString(R.string.calendar_score_period_overtime);
                } else if (period == 4) {
                    values[period] = context.getString(R.string.calendar_score_period_bullitt);
                } else {
                    values[period] = String.valueOf(period + 1);
                }
            }

            scoreFirst = values[0];
            scoreSecond = values[1];
            scoreThird = values[2];
            scoreOver = values[3];
            scoreBullitt = values[4];
        }

        Tournament tournament = commonData.findTournamentById(event.getStageId());
        final boolean playoffGame = tournament != null && tournament.getType() == Tournament.Type.PLAYOFF;
        final String seriesScore = TextUtils.isEmpty(event.getSscore()) ? null : event.getSscore();

        return LiveEventItemData.builder()
                .setFirstTeamTitle(event.getTeamA().getName())
                .setFirstTeamLogoUrl(event.getTeamA().getImage())
                .setSecondTeamTitle(event.getTeamB().getName())
                .setSecondTeamLogoUrl(event.getTeamB().getImage())
                .setScore(event.getScore())
                .setFirstPeriodScore(scoreFirst)
                .setSecondPeriodScore(scoreSecond)
                .setThirdPeriodScore(scoreThird)
                .setOverPeriodScore(scoreOver)
                .setBullittScore(scoreBullitt)
                .setActivePeriod(period)
                .setPlayoff(playoffGame)
                .setHasSubscriptions(hasSubscriptions)
                .setSeriesScore(seriesScore)
                .build();
    }

    /**
     * Carries only the event id.
     */
    public static MastercardVoteAcceptedItemData buildVoteCountData(Event event) {
        return MastercardVoteAcceptedItemData.newBuilder()
                .setEventId(event.getId())
                .build();
    }

    /**
     * Carries the event id and whether the game is finished.
     */
    public static MastercardVoteActionItemData buildVoteResultData(Event event) {
        return MastercardVoteActionItemData.builder()
                .setEventId(event.getId())
                .setFinished(event.getGameStateKey() == Event.State.FINISHED)
                .build();
    }

    /**
     * Both titles come from string resources, and elapsedEndTime is stored unchanged.
     */
    public static MastercardVoteSoonItemData buildVoteSoonData(Event event, long elapsedEndTime, Context context) {
        String timerTitle = context.getString(R.string.mastercard_calendar_event_vote_soon_timer);
        String title = context.getString(R.string.mastercard_calendar_event_vote_soon);
        return MastercardVoteSoonItemData.builder()
                .setEventId(event.getId())
                .setElapsedEndTime(elapsedEndTime)
                .setTimerTitle(timerTitle)
                .setTitle(title)
                .build();
    }

    /**
     * Places the calendar at the game start, which isToday keeps. It then formats the date as the
     * "today" label with HH:MM on a second line for today's games. Other games get dd.mm.yy and
     * the short day name, with HH:MM on a second line.
     */
    public static SoonEventItemData buildSoonEventData(Event event, Calendar calendar, TextFormatter formatter,
                                                       ShortDayNames shortDayNames, boolean hasSubscriptions,
                                                       boolean hideSeriesScore, Context context) {
        calendar.setTimeInMillis(event.getStartAt());
        final boolean today = isToday(calendar);
        String date;

        if (today) {
            String todayLabel = context.getString(R.string.calendar_today);
            date = todayLabel + "\n" + formatter.format("%1$tH:%1$tM", calendar);
        } else {
            date = formatter.format("%1$td.%1$tm.%1$ty, %2$s\n%1$tH:%1$tM",
                    calendar, shortDayNames.getShortDayName(calendar.getTimeInMillis()), "XYQ");
        }

        final String seriesScore;
        // The series score is shown only when it is not hidden and not empty.
        if (!hideSeriesScore && !TextUtils.isEmpty(event.getSscore())) {
            seriesScore = event.getSscore();
        } else {
            seriesScore = null;
        }

        // Finished games never allow subscriptions. CalendarItemsBuilder also passes false as
        // their subscription flag.
        final boolean subscriptionsAllowed = event.getGameStateKey() != Event.State.FINISHED;

        return SoonEventItemData.builder()
                .setFirstTeamTitle(event.getTeamA().getName())
                .setFirstTeamLogoUrl(event.getTeamA().getImage())
                .setSecondTeamTitle(event.getTeamB().getName())
                .setSecondTeamLogoUrl(event.getTeamB().getImage())
                .setSubscriptionsAllowed(subscriptionsAllowed)
                .setHasSubscriptions(hasSubscriptions)
                .setSeriesScore(seriesScore)
                .setDate(date)
                .setToday(today)
                .build();
    }

    /**
     * Same day test as CalendarItemsBuilder.isSameDay, but measured against
     * System.currentTimeMillis. The calendar's own time is restored before returning.
     */
    private static boolean isToday(Calendar tmp) {
        // Сохраняем основной счетчик
        long main = tmp.getTimeInMillis();
        // Сохраняем основные данные
        int year1 = tmp.get(Calendar.YEAR);
        int month1 = tmp.get(Calendar.MONTH);
        int day1 = tmp.get(Calendar.DAY_OF_MONTH);
        // Устанавливаем текущее время
        tmp.setTimeInMillis(System.currentTimeMillis());
        // Сохраняем текущие даты
        int year2 = tmp.get(Calendar.YEAR);
        int month2 = tmp.get(Calendar.MONTH);
        int day2 = tmp.get(Calendar.DAY_OF_MONTH);
        boolean result = (year1 == year2) &&
                (month1 == month2) &&
                (day1 == day2);
        // Сбрасываем часы в первоначальное состояние.
        tmp.setTimeInMillis(main);
        return result;
    }
}
