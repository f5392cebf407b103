/*
 * Immutable row model for the club feed: one class carries every row kind, with type deciding
 * which payload field is filled and the rest left null. Rows are made through Builder, whose unset
 * fields keep Java defaults, so a header row, for example, gets event == null and isScoreVisible
 * == false. StandingsBlock and Header each hold one of two alternative payloads, chosen by the
 * constructor used.
 */
package ru.vellanix.apps.khl.screens.myclub;

import java.util.Arrays;
import java.util.List;

import ru.vellanix.apps.khl.screens.club.ClubUtils.NamedPlayoffPair;
import ru.vellanix.apps.khl.model.Event;
import ru.vellanix.apps.khl.model.FeedItem;
import ru.vellanix.apps.khl.model.Team;

final class ListItem {

    /**
     * Holds either a playoff pair or a conference table with the id of the team it belongs to. In
     * the playoff form, teams is null and teamId is 0; in the table form, playoff is null.
     */
    static final class StandingsBlock {
        final int teamId;
        final Team[] teams;
        final NamedPlayoffPair playoff;

        public StandingsBlock(NamedPlayoffPair playoff) {
            this.teamId = 0;
            this.playoff = playoff;
            this.teams = null;
        }

        public StandingsBlock(int teamId, Team[] teams) {
            this.teamId = teamId;
            this.teams = teams;
            this.playoff = null;
        }
    }

    /**
     * The title is either a string resource or literal text. titleRes is 0 when literal text is
     * given, and title is null when a resource is given.
     */
    static final class Header {
        final int titleRes;
        final String title;
        final boolean emphasized;

        Header(int titleRes, boolean emphasized) {
            this.titleRes = titleRes;
            this.emphasized = emphasized;
            this.title = null;
        }
        Header(String title, boolean emphasized) {
            this.title = title;
            this.emphasized = emphasized;
            this.titleRes = 0;
        }
    }

    final long id; // stable id
    /**
     * View type code read by the adapter; FeedBuilder uses values 0 to 6.
     */
    final int type;
    final Team team; // only for TEAM
    final Header header; // only for HEADER
    final Event event; // only for CALENDAR
    final StandingsBlock table; // only for TABLE
    final List leaders; // only for LEADERS
    final FeedItem[] news; // only for NEWS

    final boolean isScoreVisible; // Toggle for scores in calendar events

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Fields are stored as given; the news array and leaders list are not copied.
     */
    ListItem(long id, int type, Event event, FeedItem[] news, Team team, Header header, StandingsBlock table, List leaders, boolean isScoreVisible) {
        this.id = id;
        this.type = type;
        this.event = event;
        this.news = news;
        this.team = team;
        this.header = header;
        this.table = table;
        this.leaders = leaders;
        this.isScoreVisible = isScoreVisible;
    }

    /**
     * Setters return this for chaining. Each build call makes a new ListItem from the builder's
     * current values, so one builder can produce several rows.
     */
    public static class Builder {
        private long id;
        private int type;
        private Event event;
        private FeedItem[] news;
        private Team team;
        private Header header;
        private StandingsBlock table;
        private List leaders;
        private boolean isScoreVisible;

        public ListItem build() {
            return new ListItem(id, type, event, news, team, header, table, leaders, isScoreVisible);
        }

        public Builder setEvent(Event event) {
            this.event = event;
            return this;
        }

        public Builder setHeader(Header header) {
            this.header = header;
            return this;
        }

        public Builder setId(long id) {
            this.id = id;
            return this;
        }

        public Builder setScoreVisible(boolean isScoreVisible) {
            this.isScoreVisible = isScoreVisible;
            return this;
        }

        public Builder setLeaders(List leaders) {
            this.leaders = leaders;
            return this;
        }

        public Builder setNews(FeedItem[] news) {
            this.news = news;
            return this;
        }

        public Builder setTable(StandingsBlock table) {
            this.table = table;
            return this;
        }

        public Builder setTeam(Team team) {
            this.team = team;
            return this;
        }

        public Builder setType(int type) {
            this.type = type;
            return this;
        }

        Builder() {}

        /**
         * Arrays.deepToString prints each news item rather than the array's identity, and it
         * prints "null" for a null array.
         */
        @Override
        public String toString() {
            return "Item.Builder(id=" + id + ", type=" + type + ", event=" + event + ", news=" + Arrays.deepToString(news)
                    + ", team=" + team + ", header=" + header + ", table=" + table + ", leaders=" + leaders + ", isScoreVisible=" + isScoreVisible
                    + ")";
        }
    }

}
