/*
 * A Gson-mapped hockey team model holding identity, standings columns, season statistics,
 * contacts, roster, events and feed items, with Lombok generating the builder and the remaining
 * accessors. The array getters replace a null field with the result of AndroidUtils.arrayOf on an
 * empty array and store it, so callers can iterate without null checks. News items are filtered
 * from the feed once and cached. Image and photo paths are passed through
 * AndroidUtils.toAbsoluteUrl on every read.
 */
package ru.vellanix.apps.khl.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lombok.AccessLevel;
import lombok.Builder;
import lombok.Data;
import lombok.Getter;
import lombok.Setter;

import ru.vellanix.apps.khl.utils.AndroidUtils;

import com.google.gson.annotations.SerializedName;

@Data
@Builder(toBuilder = true)
public class Team implements Serializable {

    public static final int NO_TEAM_ID = Integer.MIN_VALUE;
    /**
     * A shared sentinel built with only the id set, so every other field keeps its Java default:
     * null, 0 or false.
     */
    public static final Team NO_TEAM = Team.builder().id(NO_TEAM_ID).build();

    private int id;
    private long khlId;
    private String image;
    private String tvImage;
    private String name;
    private String division;
    private String divisionKey;
    private String conference;
    private String location;
    private String gp;
    private String w;
    private String otw;
    private String sow;
    private String sol;
    private String otl;
    private String otlEn;
    private String l;
    private String pts;
    private String ptsPct;
    private String ga;
    private String info;
    private String website;
    private String foundationYear;
    private int pos;
    private int winsCount;
    private int pointsCount;
    private int goalsCount;
    private int votes;
    private int shots;
    private int gf;
    private int ppg;
    private int shg;
    private int ppc;
    private int vbr;
    private int pim;
    private float totalDistanceTravelled;
    private float totalPuckControlTime;
    private int offensiveBlueLineCrossingsCount;
    private String address;
    private String phone;
    private String mail;
    private String ticketsSite;
    private String aboutTeam;
    @SerializedName("start_fives") private Player[] startFives;
    @SerializedName("recent_events") private EventHolder[] events;
    private EventHolder[] calendarEvents;
    private Player[] players;
    @SerializedName("feed_items") private FeedItem[] feedItems;
    // Lazily filled by getNewsFeedItems()
    @Getter(AccessLevel.NONE) @Setter(AccessLevel.NONE) private FeedItem[] cachedNewsFeedItems;
    private Conference conferenceKey;
    @Deprecated private Arena arena;
    private Arena[] arenas;
    private SocialNetworks socialNetworks;
    private Apps apps;
    private HeadCoach headCoach;
    private String photo;
    private StatItem[] stats;
    private String seasons;
    private Nomination[] topPlayers;
    private boolean active;

    /**
     * Writes the fallback back into the field, so later calls return the same stored array instead
     * of building a new one.
     */
    public EventHolder[] getEvents() {
        if (events == null) {
            events = AndroidUtils.arrayOf(new EventHolder[0]);
        }
        return events;
    }

    public Player[] getStartFives() {
        if (startFives == null) {
            startFives = AndroidUtils.arrayOf(new Player[0]);
        }
        return startFives;
    }

    public Player[] getPlayers() {
        if (players == null) {
            players = AndroidUtils.arrayOf(new Player[0]);
        }
        return players;
    }

    public FeedItem[] getFeedItems() {
        if (feedItems == null) {
            feedItems = AndroidUtils.arrayOf(new FeedItem[0]);
        }
        return feedItems;
    }

    /**
     * Computed on the first call only; feed items set after that are not reflected in the returned
     * array.
     */
    public FeedItem[] getNewsFeedItems() {
        if (cachedNewsFeedItems == null) {
            // Filters the result of getFeedItems() rather than the raw field, so a null feed
            // yields an empty array here.
            final List<FeedItem> result = new ArrayList<>(0);
            for (final FeedItem feedItem : getFeedItems()) {
                // For a feed of NEWS, another type, NEWS, the result holds the two news items in
                // their original order.
                if (feedItem.getType() == FeedItem.Type.NEWS) {
                    result.add(feedItem);
                }
            }
            cachedNewsFeedItems = result.toArray(new FeedItem[result.size()]);
        }
        return cachedNewsFeedItems;
    }

    @Deprecated
    public String getTvImage() {
        return AndroidUtils.toAbsoluteUrl(tvImage);
    }

    /**
     * The field keeps the raw value from JSON; only the returned string is converted.
     */
    public String getImage() {
        return AndroidUtils.toAbsoluteUrl(image);
    }

    public String getPhoto() {
        return AndroidUtils.toAbsoluteUrl(photo);
    }

    @Data
    public static class HeadCoach implements Serializable {

        private String name;
        private String photo;

    }

}
