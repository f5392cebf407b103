/*
 * Immutable row model for the my-club list. Its id serves as the RecyclerView stable id and as the
 * DiffUtil match key, and its type constant picks the view holder. Only the payload field that
 * matches the type is normally filled; the others stay null. Rows are made through the
 * Lombok-generated fluent Builder, whose setters return the builder for chaining, and fields left
 * unset keep Java defaults (0, null, false).
 */
package ru.vellanix.apps.khl.screens.myclub;

import java.util.List;

import lombok.Setter;
import lombok.ToString;
import lombok.experimental.Accessors;
import ru.vellanix.apps.khl.model.Event;
import ru.vellanix.apps.khl.model.FeedItem;
import ru.vellanix.apps.khl.model.Player;
import ru.vellanix.apps.khl.model.Team;
import ru.vellanix.apps.khl.screens.club.ClubUtils;

final class Item {

    /**
     * The fixed ids of non-event rows lie within 10 of Long.MIN_VALUE, and ID_NEWS equals it. All
     * eleven values are distinct. Event rows use the event's own id instead. ID_TABLE serves both
     * table types, because ItemFactory adds at most one table row per list.
     */
    static final long ID_NEWS = -9223372036854775808L;
    static final long ID_TEAM = -9223372036854775800L;
    static final long ID_TABLE = -9223372036854775799L;
    static final long ID_HEADER_FINISHED = -9223372036854775807L;
    static final long ID_HEADER_IN_PROGRESS = -9223372036854775806L;
    static final long ID_HEADER_SOON = -9223372036854775805L;
    static final long ID_HEADER_NEWS = -9223372036854775804L;
    static final long ID_HEADER_TABLE_REGULAR = -9223372036854775803L;
    static final long ID_HEADER_TABLE_PLAYOFF = -9223372036854775802L;
    static final long ID_LEADERS = -9223372036854775798L;
    static final long ID_HEADER_LEADERS = -9223372036854775801L;

    /**
     * View types returned by getItemViewType; MyClubAdapter maps each one to a holder class and
     * throws AssertionError for any other value.
     */
    static final int TYPE_HEADER = 0;
    static final int TYPE_EVENT = 1;
    static final int TYPE_NEWS = 2;
    static final int TYPE_TEAM = 3;
    static final int TYPE_TABLE_REGULAR = 4;
    static final int TYPE_TABLE_PLAYOFF = 5;
    static final int TYPE_LEADERS = 6;

    final long id;
    final int type;

    final Event event;
    final FeedItem[] news;
    final Team team;
    final Header header;
    final Table table;
    final List<Player> leaders;

    /**
     * Read only for event rows, where it decides whether the score is shown.
     */
    final boolean isScoreVisible;

    Item(
            long id, int type,
            Event event, FeedItem[] news, Team team,
            Header header,
            Table table,
            List<Player> leaders,
            boolean isScoreVisible) {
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

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Header text comes either from a string resource, with text left null, or from a literal
     * string, with textResId left 0. The whole Header, including dividerDots, is handed to the
     * header holder.
     */
    static final class Header {

        final int textResId;
        final String text;
        final boolean dividerDots;

        Header(int textResId, boolean dividerDots) {
            this.textResId = textResId;
            this.dividerDots = dividerDots;
            this.text = null;
        }

        Header(String text, boolean dividerDots) {
            this.text = text;
            this.dividerDots = dividerDots;
            this.textResId = 0;
        }
    }

    /**
     * Holds either a regular-season team array together with the club's id, or a playoff pair. The
     * unused side is null, and teamId is 0 in the playoff form.
     */
    static final class Table {

        final int teamId;
        final Team[] championship;
        final ClubUtils.NamedPlayoffPair playoff;

        public Table(int teamId, Team[] championship) {
            this.teamId = teamId;
            this.championship = championship;
            this.playoff = null;
        }

        public Table(ClubUtils.NamedPlayoffPair playoff) {
            this.teamId = 0;
            this.playoff = playoff;
            this.championship = null;
        }
    }

    /**
     * Lombok generates one fluent setter per field, for example type(int), each returning this,
     * and also a toString. Because the constructor is package-private, builders are obtained
     * through Item.builder().
     */
    @Accessors(fluent = true)
    @Setter
    @ToString
    public static class Builder {

        private long id;
        private int type;
        private Event event;
        private FeedItem[] news;
        private Team team;
        private Header header;
        private Table table;
        private List<Player> leaders;
        private boolean isScoreVisible;

        Builder() {
        }

        /**
         * Each call passes the builder's current field values, so one builder can produce several
         * items.
         */
        public Item build() {
            return new Item(id, type, event, news, team,
                    header, table, leaders, isScoreVisible);
        }
    }
}
