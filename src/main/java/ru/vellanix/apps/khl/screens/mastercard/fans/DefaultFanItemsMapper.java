/*
 * Turns the fans screen's data (teams, the current user, per-team fan load results and the set of
 * expanded team ids) into the flat list of typed ListItem rows that FanAdapter shows. mapItems
 * builds the rows in display order. An optional header and leader card for the favourite team's
 * top fan come first, then a rating header for either the playoff or the current month. Each team
 * follows as one row, with its fans or a progress row under it when it is expanded. Each kind of
 * row takes its id from its own source, which the adapter's stable ids rely on. Current time comes
 * from the injected Clock and is read into a per-thread Calendar.
 */
package ru.vellanix.apps.khl.screens.mastercard.fans;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import ru.vellanix.apps.khl.model.Tournament;
import ru.vellanix.apps.khl.model.mastercard.McTeam;
import ru.vellanix.apps.khl.model.mastercard.McUser;
import ru.vellanix.apps.khl.model.mastercard.McUserRanks;
import ru.vellanix.apps.khl.screens.mastercard.tradition.UserCardBuilder;
import ru.mirerix.khl.R;
import time.clock.Clock;

final class DefaultFanItemsMapper implements FanItemsMapper {

    private final Context context;
    private final Clock clock;
    /**
     * Holds one Calendar per thread, so repeated mapping on the same thread reuses an instance
     * instead of allocating a new one; getCalendar fills it lazily.
     */
    private final ThreadLocal calendarHolder;

    {
        calendarHolder = new ThreadLocal();
    }

    DefaultFanItemsMapper(@NonNull final Context context, @NonNull final Clock clock) {
        // Keeps the application context rather than the caller's, so the mapper does not hold on
        // to a screen's context; it is used only to read string resources.
        this.context = context.getApplicationContext();
        this.clock = clock;
    }

    @NonNull
    private static ListItem createFanItem(final long id,
                                          @NonNull final McUser mcUser,
                                          int userRank,
                                          boolean isCurrentUser) {
        // The position text is the rank followed by a dot, so rank 3 shows as "3.", and the name
        // joins first and last name with a space. isCurrentUser lets the row mark the signed-in
        // user.
        return ListItem.builder()
                .setType(Item.TYPE_FAN)
                .setId(id)
                .setData(FanItemData.builder()
                        .setUser(isCurrentUser)
                        .setPosition(userRank + ".")
                        .setName(mcUser.getFirstName() + " " + mcUser.getLastName())
                        .setLogoUrl(mcUser.getImageUrl())
                        .setPoints(String.valueOf(mcUser.getRating()))
                        .build())
                .build();
    }

    @NonNull
    private static ListItem createLeaderItem(final long id,
                                             @NonNull final McUser mcUser) {
        // Unlike the fan row, the leader card puts first and last name on separate lines by
        // joining them with a newline.
        return ListItem.builder()
                .setType(Item.TYPE_LEADER)
                .setId(id)
                .setData(LeaderItemData.builder()
                        .setLogoUrl(mcUser.getImageUrl())
                        .setName(mcUser.getFirstName() + "\n" + mcUser.getLastName())
                        .setPoints(String.valueOf(mcUser.getRating()))
                        .build())
                .build();
    }

    @NonNull
    private static ListItem createRecordsmanItem(final long id,
                                                 @NonNull final McTeam team,
                                                 @NonNull final Context context) {
        // Header whose title is a format string with the team name inserted; mapItems places it
        // directly above the leader card of the favourite team.
        return ListItem.builder()
                .setType(Item.TYPE_HEADER)
                .setId(id)
                .setData(HeaderItemData.builder()
                        .setTitle(context.getString(R.string.mastercard_fans_leader_title, team.getName()))
                        .build())
                .build();
    }

    @NonNull
    private static ListItem createMonthHeaderItem(final long id,
                                                  @NonNull final Calendar calendar,
                                                  @NonNull final Context context) {
        // Calendar.MONTH is zero-based and indexes the array directly: a time in March gives 2,
        // the third entry. The resource array needs an entry for every month or this throws.
        final String[] months = context.getResources().getStringArray(R.array.mastercard_fans_months);
        final String month = months[calendar.get(Calendar.MONTH)];
        return ListItem.builder()
                .setType(Item.TYPE_HEADER)
                .setId(id)
                .setData(HeaderItemData.builder()
                        .setTitle(context.getString(R.string.mastercard_fans_monthly_title, month))
                        .build())
                .build();
    }

    @NonNull
    private static ListItem createPlayoffHeaderItem(final long id,
                                                    @NonNull final Context context) {
        // The playoff header has a fixed title with no arguments, unlike the month header.
        return ListItem.builder()
                .setType(Item.TYPE_HEADER)
                .setId(id)
                .setData(HeaderItemData.builder()
                        .setTitle(context.getString(R.string.mastercard_fans_playoff_rating))
                        .build())
                .build();
    }

    @NonNull
    private static ListItem createProgressItem(final long id) {
        // The progress row carries no data; FanAdapter creates a holder for it and binds nothing.
        return ListItem.builder()
                .setType(Item.TYPE_PROGRESS)
                .setId(id)
                .build();
    }

    @NonNull
    private static ListItem createTeamItem(final long id,
                                           @NonNull final McTeam team,
                                           final boolean expanded) {
        // The expanded flag comes from the caller's expanded ids, so the team row can show whether
        // its fans are open.
        return ListItem.builder()
                .setType(Item.TYPE_TEAM)
                .setId(id)
                .setData(TeamItemData.builder()
                        .setTeamId(team.getKhlId())
                        .setName(team.getName())
                        .setLogoUrl(team.getAvatarUrl())
                        .setLocation(team.getCity())
                        .setExpanded(expanded)
                        .build())
                .build();
    }

    @NonNull
    private static ListItem buildTraditionItem(long id,
                                               @NonNull Tournament tournament,
                                               @NonNull McUser mcUser,
                                               @NonNull McUserRanks ranks,
                                               @NonNull Calendar timestamp,
                                               @NonNull Context context) {
        // Card contents come from UserCardBuilder using resources and the given timestamp; the
        // TYPE_USER row is bound by UserViewHolder in FanAdapter.
        final TraditionItemData traditionItem = new TraditionItemData(UserCardBuilder.create(context.getResources(),
                tournament,
                mcUser,
                ranks,
                timestamp));
        return ListItem.builder()
                .setType(Item.TYPE_USER)
                .setId(id)
                .setData(traditionItem)
                .build();
    }

    @Nullable
    private static McTeam findTeam(@NonNull final List teams,
                                   final long teamId) {
        // Linear search by khl id that returns the first match, or null when no team matches or
        // the list is empty.
        for (int i = 0; i < teams.size(); i++) {
            final McTeam team = (McTeam) teams.get(i);
            if (team.getKhlId() == teamId) {
                return team;
            }
        }
        return null;
    }

    private Calendar getCalendar() {
        // The first call on a thread creates and stores the Calendar; later calls on that thread
        // get the same instance back.
        Calendar result = (Calendar) calendarHolder.get();
        if (result == null) {
            result = Calendar.getInstance();
            calendarHolder.set(result);
        }
        // The default time zone is applied again on every call, so a cached instance picks up a
        // zone change made on the device since it was created.
        result.setTimeZone(TimeZone.getDefault());
        return result;
    }

    @Override
    public List mapItems(@Nullable final McUser currentUser,
                                      @NonNull final List sourceTeams,
                                      @NonNull final Tournament tournament,
                                      @NonNull final Map fansLoadResult,
                                      @NonNull final Collection expandedTeamIds) {
        // The playoff flag decides both whether the leader block appears and which rating header
        // is used.
        final boolean isPlayoff = tournament.getType() == Tournament.Type.PLAYOFF;
        final List teams;
        final List result = new ArrayList<>();

        if (currentUser != null) {
            // With no match for the favourite team id, the team order stays as given and no leader
            // block is added.
            final McTeam currentUserTeam = findTeam(sourceTeams, currentUser.getFavouriteTeamId());
            if (currentUserTeam != null) {
                final List data;

                // При наличии команды пользователя создаем элемент с header/recordsman (рекордсмен команды).
                if (currentUserTeam.getRecordsman() != null && !isPlayoff) {
                    // The two rows use constant ids just below Long.MAX_VALUE (minus 1 and minus
                    // 2). The rating header uses minus 3, and the tradition card uses
                    // Long.MAX_VALUE itself.
                    result.add(createRecordsmanItem(Long.MAX_VALUE - 1,
                            currentUserTeam,
                            context));
                    result.add(createLeaderItem(Long.MAX_VALUE - 2, currentUserTeam.getRecordsman()));
                }

                // Проверяем что в списке первым идет любимая команда пользователя
                if (sourceTeams.get(0) != currentUserTeam) {
                    // Если нет, то переносим ее наверх
                    data = new ArrayList<>(sourceTeams);
                    data.remove(currentUserTeam);
                    data.add(0, currentUserTeam);
                    teams = data;
                } else {
                    // Любимая команда находится наверху, это оставляем как есть
                    teams = sourceTeams;
                }
            } else {
                // Пользоваетель есть но его команды нет в списке.
                teams = sourceTeams;
            }
        } else {
            // Нет пользователя, оставляем все как есть
            teams = sourceTeams;
        }

        // Заголовок рейтинга: плей-офф или текущий месяц
        long headerId = Long.MAX_VALUE - 3;
        // The rating header is always added, after any leader block and before the first team.
        if (isPlayoff) {
            result.add(createPlayoffHeaderItem(headerId, context));
        } else {
            final Calendar calendar = getCalendar();
            // The month is taken from the injected clock's time, not from the device's current
            // time.
            calendar.setTimeInMillis(clock.now());
            result.add(createMonthHeaderItem(headerId, calendar, context));
        }

        // With no user, -1 is compared against the fan ids instead of a real user id.
        final long userId = (currentUser == null) ? -1 : currentUser.getId();
        for (int i = 0; i < teams.size(); i++) {
            final McTeam team = (McTeam) teams.get(i);
            // The id is boxed as a Long, so contains and get match only keys stored as Long; an
            // Integer key of the same value is not equal to it.
            final Long mcTeamId = (long) team.getKhlId();
            final boolean expanded = expandedTeamIds.contains(mcTeamId);

            // Добавляем команду в список для отображения, остальное добавляем если она развернута
            result.add(createTeamItem(-1 * team.getKhlId(), team, expanded));
            if (expanded) {
                final LoadResult loadResult = (LoadResult) fansLoadResult.get(mcTeamId);
                // Fans are listed only when the load result has items; the rank is the 1-based
                // index, so the first fan gets rank 1. When nothing has loaded, the load failed or
                // the list came back empty, a progress row stands in for them.
                if (loadResult != null && loadResult.items != null && loadResult.items.size() > 0) {
                    for (int j = 0; j < loadResult.items.size(); j++) {
                        final McUser mcUser = (McUser) loadResult.items.get(j);
                        result.add(createFanItem(mcUser.getId(), mcUser, j + 1, userId == mcUser.getId()));
                    }
                } else {
                    if (loadResult != null) {
                        // Ошибка загрузки пока не отображается
                        final Throwable error = loadResult.error;
                    }
                    // The progress row's id is derived from the team id, so each expanded team's
                    // progress row keeps its own id.
                    result.add(createProgressItem(Integer.MIN_VALUE - team.getKhlId()));
                }
            }
        }
        // Returns a read-only view, so callers such as the adapter cannot change the list they
        // receive.
        return Collections.unmodifiableList(result);
    }

    @Override
    public ListItem createTraditionItem(final Tournament tournament,
                                        final McUser mcUser, final McUserRanks ranks) {
        final Calendar calendar = getCalendar();
        // Uses the same per-thread Calendar set to the clock's time as the month header, then
        // builds the card with id Long.MAX_VALUE.
        calendar.setTimeInMillis(clock.now());

        return buildTraditionItem(Long.MAX_VALUE, tournament, mcUser, ranks, calendar, context);
    }
}
