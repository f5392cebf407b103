/*
 * Builds the rows of the fans screen, in order, from the user, the teams, the tournament, the
 * loaded fan lists and the ids of expanded teams. createContent can start with a leader header and
 * leader for the user's favourite team. A playoff or monthly header comes next. Then each team
 * gets a row, followed, when expanded, by its fans or a single progress row. Fixed rows use ids
 * just below Long.MAX_VALUE, team rows use negated team ids and fan rows use user ids. Dates come
 * from the server time provider through a Calendar kept per thread.
 */
package ru.vellanix.apps.khl.screens.mastercard.fans;

import android.content.Context;
import android.content.res.Resources;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import ru.vellanix.apps.khl.R;
import ru.vellanix.apps.khl.model.Tournament;
import ru.vellanix.apps.khl.model.mastercard.McTeam;
import ru.vellanix.apps.khl.model.mastercard.McUser;
import ru.vellanix.apps.khl.model.mastercard.McUserRanks;
import ru.vellanix.apps.khl.model.time.TimeProvider;
import ru.vellanix.apps.khl.screens.mastercard.tradition.UserFactory;

final class MastercardFansItemFactory implements MastercardFansContract.ItemFactory {

    private final Context mContext;
    private final TimeProvider mServerTimeProvider;
    /**
     * Each thread reuses its own Calendar, so concurrent callers do not overwrite each other's
     * time. Every use resets the time zone and the time before reading.
     */
    private final ThreadLocal<Calendar> mCalendarThreadLocal = new ThreadLocal<>();

    MastercardFansItemFactory(Context context, TimeProvider serverTimeProvider) {
        // Only the application context is kept, so this factory does not hold on to the context it
        // was given.
        mContext = context.getApplicationContext();
        mServerTimeProvider = serverTimeProvider;
    }

    @Override
    public Item createUser(@NonNull Tournament tournament, @NonNull McUser user, @NonNull McUserRanks userRanks) {
        final Calendar calendar = getCalendar();
        calendar.setTimeInMillis(mServerTimeProvider.getTimeMs());
        // The user row always gets id Long.MAX_VALUE. createContent gives its fixed rows ids from
        // MAX_VALUE - 1 to MAX_VALUE - 3, so none of them collide with it.
        return createUser(Long.MAX_VALUE, tournament, user, userRanks, calendar, mContext);
    }

    @Override
    public List<Item> createContent(@Nullable McUser user, @NonNull List<McTeam> teams, Tournament tournament, @NonNull Map<Long, FanList> fans, @NonNull Collection<Long> expanded) {
        final boolean playoff = tournament.getType() == Tournament.Type.PLAYOFF;

        final ArrayList<Item> result = new ArrayList<>();

        if(user != null) {
            final McTeam favouriteTeam = findTeam(teams, user.getFavouriteTeamId());
            if(favouriteTeam != null) {
                // The leader block is added only when the favourite team is in the list, has a
                // recordsman and the tournament is not a playoff.
                if(favouriteTeam.getRecordsman() != null && !playoff) {
                    final Item leaderHeader = createLeaderHeader(Long.MAX_VALUE - 1, favouriteTeam, mContext);
                    result.add(leaderHeader);

                    final Item leader = createLeader(Long.MAX_VALUE - 2, favouriteTeam.getRecordsman());
                    result.add(leader);
                }
                // ensure favorite team is the first one
                if(teams.get(0) != favouriteTeam) {
                    teams = new ArrayList<>(teams);
                    teams.remove(favouriteTeam);
                    teams.add(0, favouriteTeam);
                }
            }
        }

        if(playoff) {
            final Item playoffHeader = createPlayoffHeader(Long.MAX_VALUE - 3, mContext);
            result.add(playoffHeader);
        } else {
            final Calendar calendar = getCalendar();
            calendar.setTimeInMillis(mServerTimeProvider.getTimeMs());
            final Item monthlyHeader = createMonthlyHeader(Long.MAX_VALUE - 3, calendar, mContext);
            result.add(monthlyHeader);
        }

        // -1 stands for no user, so no fan row is flagged as the user's own unless a fan's id is
        // also -1.
        final long userId = user == null ? -1 : user.getId();

        for(int i = 0; i < teams.size(); ++i) {
            final McTeam team = teams.get(i);
            // Boxing as Long makes the value match the Long keys of expanded and fans; an Integer
            // box would never be equal to them.
            final Long teamId = (long) team.getKhlId();
            final boolean isExpanded = expanded.contains(teamId);

            // Team rows use the negated team id, so team 12 gets row id -12.
            final Item teamItem = createTeam(-team.getKhlId(), team, isExpanded);
            result.add(teamItem);

            if(isExpanded) {
                final FanList fanList = fans.get(teamId);
                // A missing, null or empty fan list produces one progress row in place of fans,
                // whether or not an error was recorded.
                if(fanList == null || fanList.fans == null || fanList.fans.size() <= 0) {
                    if(fanList != null && fanList.throwable != null) {
                        final Item item = createProgress(Integer.MIN_VALUE - team.getKhlId());
                        result.add(item);
                    } else {
                        final Item item = createProgress(Integer.MIN_VALUE - team.getKhlId());
                        result.add(item);
                    }
                } else {
                    // This branch runs only when the list is non-empty, so the do-while is safe.
                    // position is increased before createFan, which makes ranks start at 1: the
                    // third fan gets position 3.
                    int position = 0;
                    do {
                        final McUser fan = fanList.fans.get(position);
                        final long id = fan.getId();
                        ++position;
                        result.add(createFan(id, fan, position, userId == fan.getId()));
                    } while (position < fanList.fans.size());
                }
            }
        }

        // do not modify this list outside
        return Collections.unmodifiableList(result);
    }

    private Calendar getCalendar() {
        Calendar calendar = mCalendarThreadLocal.get();
        if(calendar == null) {
            calendar = Calendar.getInstance();
            mCalendarThreadLocal.set(calendar);
        }
        // The time zone is set again on every call, so a change to the default zone after the
        // Calendar was cached is picked up.
        calendar.setTimeZone(TimeZone.getDefault());
        return calendar;
    }

    private static Item createUser(long id, @NonNull Tournament tournament, @NonNull McUser user, @NonNull McUserRanks userRanks, @NonNull Calendar calendar, @NonNull Context context) {
        final UserItemData data = new UserItemData(UserFactory.createUser(context.getResources(), tournament, user, userRanks, calendar));
        return Item.builder().type(Item.TYPE_USER).id(id).data(data).build();
    }

    @SuppressWarnings("unchecked")
    private static Item createLeaderHeader(long id, McTeam favouriteTeam, Context context) {
        return Item.builder().type(Item.TYPE_HEADER).id(id).data(HeaderItemData.builder().setTitle(context.getString(R.string.mastercard_fans_leader_title, favouriteTeam.getName())).build()).build();
    }

    @SuppressWarnings("unchecked")
    private static Item createPlayoffHeader(long id, Context context) {
        return Item.builder().type(Item.TYPE_HEADER).id(id)
                .data(HeaderItemData.builder().setTitle(context.getString(R.string.mastercard_fans_playoff_rating)).build())
                .build();
    }

    @SuppressWarnings("unchecked")
    private static Item createMonthlyHeader(long id, Calendar calendar, Context context) {
        final Resources res = context.getResources();
        final String[] months = res.getStringArray(R.array.mastercard_fans_months);
        // Calendar.MONTH counts from 0 for January, so the months array resource must list the
        // months in calendar order starting with January.
        final String month = months[calendar.get(Calendar.MONTH)];
        return Item.builder().type(Item.TYPE_HEADER).id(id)
                .data(HeaderItemData.builder()
                        .setTitle(context.getString(R.string.mastercard_fans_monthly_title, month))
                        .build())
                .build();
    }

    @SuppressWarnings("unchecked")
    private static Item createLeader(long id, McUser mcUser) {
        // First and last names are joined by a newline so they sit on two lines, and the rating
        // becomes decimal text.
        return Item.builder().type(Item.TYPE_LEADER).id(id)
                .data(LeaderItemData
                        .builder()
                        .setLogoUrl(mcUser.getImageUrl())
                        .setName(mcUser.getFirstName() + "\n" + mcUser.getLastName())
                        .setPoints(String.valueOf(mcUser.getRating()))
                        .build())
                .build();
    }

    @SuppressWarnings("unchecked")
    private static Item createTeam(long id, @NonNull McTeam team, boolean isExpanded) {
        return Item.builder().type(Item.TYPE_TEAM).id(id)
                .data(TeamItemData.builder()
                        .setTeamId(team.getKhlId())
                        .setName(team.getName())
                        .setLogoUrl(team.getAvatarUrl())
                        .setLocation(team.getCity())
                        .setExpanded(isExpanded)
                        .build())
                .build();
    }

    @SuppressWarnings("unchecked")
    private static Item createProgress(long id) {
        // Progress rows carry no payload; data is never set.
        return Item.builder()
                .type(Item.TYPE_PROGRESS)
                .id(id)
                .build();
    }

    @SuppressWarnings("unchecked")
    private static Item createFan(long id, McUser mcUser, int position, boolean user) {
        // The position is shown with a trailing period, so 3 becomes "3.". The user flag is true
        // when this fan's id equals the current user's id.
        return Item.builder().type(Item.TYPE_FAN).id(id)
                .data(FanItemData.builder()
                        .setUser(user)
                        .setPosition(position + ".")
                        .setName(mcUser.getFirstName() + " " + mcUser.getLastName())
                        .setLogoUrl(mcUser.getImageUrl())
                        .setPoints(String.valueOf(mcUser.getRating()))
                        .build())
                .build();
    }

    @Nullable
    private static McTeam findTeam(@NonNull List<McTeam> teams, long khlId) {
        // Linear search that stops at the first team with a matching id. It returns null when none
        // matches, including for an empty list.
        McTeam result = null;
        for(int i = 0; result == null && i < teams.size(); ++i) {
            final McTeam team = teams.get(i);
            if(team.getKhlId() == khlId) {
                result = team;
            }
        }
        return result;
    }
}
