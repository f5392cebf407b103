/*
 * Turns an ordered list of feed elements into display items: each event becomes a soon, live or
 * finished match item, and each feed item becomes a news, tweet, VK, Instagram, video or
 * photogallery item. load walks the elements in order and may add a Mastercard vote item right
 * after an event, plus at most one vote agitation item that counts open votes. Item ids join a
 * type prefix with the source id, and each item carries a sort time taken from its source.
 * Calendar, TextFormatter and ShortDayNames helpers are cached per thread and created on first
 * use.
 */
package ru.vellanix.apps.khl.screens.feed;

import android.content.Context;
import android.os.SystemClock;

import app.feed.BaseItem;
import app.feed.FinishedMatchItem;
import app.feed.InstagramItem;
import app.feed.LiveMatchItem;
import app.feed.MastercardVoteAcceptedItem;
import app.feed.MastercardVoteActionItem;
import app.feed.MastercardVoteSoonItem;
import app.feed.NewsItem;
import app.feed.PhotogalleryItem;
import app.feed.SoonMatchItem;
import app.feed.TweetItem;
import app.feed.VideoItem;
import app.feed.VkItem;
import app.feed.VoteAgitationItem;

import time.clock.Clock;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import ru.vellanix.apps.khl.model.CommonData;
import ru.vellanix.apps.khl.model.Event;
import ru.vellanix.apps.khl.model.FeedItem;
import ru.vellanix.apps.khl.model.Instagram;
import ru.vellanix.apps.khl.model.Photogallery;
import ru.vellanix.apps.khl.model.Tweet;
import ru.vellanix.apps.khl.model.Video;
import ru.vellanix.apps.khl.model.Vk;
import ru.vellanix.apps.khl.model.mastercard.McMatch;
import ru.vellanix.apps.khl.screens.calendar2.MastercardVoteAcceptedItemData;
import ru.vellanix.apps.khl.screens.calendar2.FinishedEventItemData;
import ru.vellanix.apps.khl.screens.calendar2.MastercardVoteActionItemData;
import ru.vellanix.apps.khl.screens.calendar2.TextFormatter;
import ru.vellanix.apps.khl.screens.calendar2.MastercardVoteSoonItemData;
import ru.vellanix.apps.khl.screens.calendar2.SubscriptionMatcher;
import ru.vellanix.apps.khl.screens.calendar2.EventItemDataFactory;
import ru.vellanix.apps.khl.screens.calendar2.SoonEventItemData;
import ru.vellanix.apps.khl.screens.calendar2.LiveEventItemData;
import ru.vellanix.apps.khl.storage.CommonDataStorage;
import ru.vellanix.apps.khl.utils.ShortDayNames;
import ru.vellanix.apps.khl.utils.AssertionFailure;
import ru.vellanix.apps.khl.utils.ListUtils;
import ru.vellanix.apps.khl.utils.MastercardUtils;
import rx.Observable;

final class FeedAssembler implements FeedLoader {

    private final Context context;
    /**
     * Each thread gets its own Calendar, TextFormatter and ShortDayNames, created lazily by the
     * getters below, so concurrent load calls never share these mutable helpers.
     */
    private final ThreadLocal calendarCache = new ThreadLocal<>();
    private final ThreadLocal soonMatchInfoCache = new ThreadLocal<>();
    private final ThreadLocal fixtureCache = new ThreadLocal<>();
    private final Clock clock;

    FeedAssembler(Context context, Clock clock) {
        // Keeps the application context, so the assembler does not hold the caller's context, such
        // as an Activity, for its lifetime.
        this.context = context.getApplicationContext();
        this.clock = clock;
    }

    /**
     * Vote items are added only for events that MastercardUtils.isRestricted reports true for.
     */
    private boolean isVotingEnabled(Event event) {
        return MastercardUtils.isRestricted(event);
    }

    /**
     * True only when the match is finished, has no vote yet and its deadline is still ahead; for
     * example, voteTill equal to now already counts as closed.
     */
    private static Boolean isVoteOpen(long now, McMatch match) {
        return !(match.getVoted() != null
                || match.getVoteTill() <= now
                || !match.isFinished());
    }

    private static boolean matchesEvent(Event event, McMatch match) {
        return match.getKhlId() == event.getId();
    }

    /**
     * Counts open votes with a blocking Rx count on the calling thread and appends one agitation
     * item only if the count is above zero; null matches add nothing.
     */
    private void addVoteAgitation(List matches, List items) {
        if (matches == null)
            return;

        // One timestamp is used for every match, so all are judged against the same instant.
        long now = clock.now();
        int count = (int) Observable
                .from(matches)
                .filter(match -> isVoteOpen(now, (McMatch) match))
                .count()
                .toBlocking()
                .first();
        if (count > 0)
            items.add(voteAgitationItem(count));
    }

    private void addVoteItem(Event event, List matches, List items) {
        if (matches == null || !isVotingEnabled(event))
            return;

        McMatch match = (McMatch) ListUtils.findFirst(matches, m -> matchesEvent(event, (McMatch) m));
        long now = clock.now();
        BaseItem item;
        // A match for this event exists: a recorded vote gives the accepted item; otherwise the
        // action item is added only while the deadline has not been reached.
        if (match != null) {
            if (match.getVoted() != null)
                item = voteAcceptedItem(event);
            else {
                if (now >= match.getVoteTill())
                    return;

                item = voteActionItem(event);
            }
        } else {
            // No match yet: finished events get no vote item, and any other event gets a countdown
            // item.
            if (event.getGameStateKey() == Event.State.FINISHED)
                return;

            // Can be negative once the buffered end time has passed; voteSoonItem clamps it to
            // zero.
            long timeLeft = MastercardUtils.getBufferedEndTime(event) - now;
            item = voteSoonItem(event, context, timeLeft);
        }

        items.add(item);
    }

    private static FinishedMatchItem finishedMatchItem(Event event, Context context, CommonData commonData) {
        // For example, event id 42 gives "finished_match42"; prefixes keep ids of different item
        // kinds distinct for the same source id.
        String id = "finished_match" + event.getId();

        FinishedEventItemData eventData = EventItemDataFactory.buildFinishedEventData(event, context, commonData);
        return new FinishedMatchItem(id, getStartOrEndTime(event), eventData, event.getId());
    }

    private static InstagramItem instagramItem(Instagram instagram) {
        String id = "instagram" + instagram.getId();
        return new InstagramItem(id, getSortDate(instagram), instagram);
    }

    /**
     * When subscriptions are enabled, every event, even a live or finished one, becomes a soon
     * match item. The subscription-needed flag is passed on as the schedule flag.
     */
    @SuppressWarnings("ReferenceEquality")
    private BaseItem eventItem(Event event, boolean isSubscriptionNeeded, boolean isSubscriptionEnabled) {
        Event.State state = event.getGameStateKey();
        if (state == Event.State.SOON || isSubscriptionEnabled) {
            return soonMatchItem(event, getCalendar(), getScheduleHelper(), getFeedHelper(), isSubscriptionNeeded, isSubscriptionEnabled, context);

        } else if (state == Event.State.IN_PROGRESS) {
            return liveMatchItem(event, isSubscriptionNeeded, context, getCommonData());

        } else if (state == Event.State.FINISHED) {
            return finishedMatchItem(event, context, getCommonData());

        }

        // Reached only for a state other than the three handled while subscriptions are disabled.
        throw new AssertionFailure();
    }

    /**
     * NEWS and RSS share the news item. Each cast relies on the type tag matching the object's
     * class, and a mismatch throws ClassCastException; unlisted types throw AssertionFailure.
     */
    private static BaseItem feedItem(FeedItem feedItem) {
        switch (feedItem.getType()) {
            case NEWS:
            case RSS:
                return newsItem(feedItem);

            case TWEET:
                return tweetItem((Tweet) feedItem);

            case VK:
                return vkItem((Vk) feedItem);

            case INSTAGRAM:
                return instagramItem((Instagram) feedItem);

            case VIDEO:
                return videoItem((Video) feedItem);

            case PHOTOGALLERY:
                return photogalleryItem((Photogallery) feedItem);
        }

        throw new AssertionFailure();
    }

    /**
     * Live events get Long.MIN_VALUE as their sort time from getStartOrEndTime.
     */
    private static LiveMatchItem liveMatchItem(Event event, boolean isScheduleNeeded, Context context, CommonData commonData) {
        String id = "live_match" + event.getId();

        LiveEventItemData eventData = EventItemDataFactory.buildLiveEventData(event, isScheduleNeeded, context, commonData);
        return new LiveMatchItem(id, getStartOrEndTime(event), eventData, event.getId());

    }

    /**
     * Vote items reuse the event's sort time and id, and their own prefixes keep their ids apart
     * from the match item of the same event.
     */
    private static MastercardVoteAcceptedItem voteAcceptedItem(Event event) {
        String id = "vote_accepted" + event.getId();

        MastercardVoteAcceptedItemData eventData = EventItemDataFactory.buildVoteCountData(event);
        return new MastercardVoteAcceptedItem(id, getStartOrEndTime(event), eventData, event.getId());
    }

    private static MastercardVoteActionItem voteActionItem(Event event) {
        String id = "vote_action" + event.getId();

        MastercardVoteActionItemData eventData = EventItemDataFactory.buildVoteResultData(event);
        return new MastercardVoteActionItem(id, getStartOrEndTime(event), eventData, event.getId());
    }

    private static MastercardVoteSoonItem voteSoonItem(Event event, Context context, long timeLeft) {
        String id = "vote_soon" + event.getId();

        // Converts the remaining time into a deadline on the elapsedRealtime clock, which ignores
        // wall-clock changes. For example, 60000 ms left at elapsedRealtime 1000000 gives 1060000,
        // and -5000 left gives the current elapsedRealtime.
        MastercardVoteSoonItemData eventData = EventItemDataFactory.buildVoteSoonData(event, Math.max(0, timeLeft) + SystemClock.elapsedRealtime(),
                context);
        return new MastercardVoteSoonItem(id, getStartOrEndTime(event), eventData, event.getId());
    }

    private static NewsItem newsItem(FeedItem data) {
        String id = "news" + data.getId();
        return new NewsItem(id, getSortDate(data), data);
    }

    private static PhotogalleryItem photogalleryItem(Photogallery photogallery) {
        String id = "photogallery" + photogallery.getId();
        return new PhotogalleryItem(id, getSortDate(photogallery), photogallery);
    }

    private static SoonMatchItem soonMatchItem(Event event, Calendar calendar, TextFormatter infoHelper, ShortDayNames feedHelper,
            boolean isScheduleNeeded, boolean isSubscriptionEnabled, Context context) {
        String id = "soon_match" + event.getId();

        SoonEventItemData eventData = EventItemDataFactory.buildSoonEventData(event, calendar, infoHelper, feedHelper, isScheduleNeeded,
                isSubscriptionEnabled, context);
        return new SoonMatchItem(id, getStartOrEndTime(event), eventData, event.getId());
    }

    private static TweetItem tweetItem(Tweet tweet) {
        String id = "tweet" + tweet.getId();
        return new TweetItem(id, getSortDate(tweet), tweet);
    }

    private static VideoItem videoItem(Video video) {
        String id = "video" + video.getId();
        return new VideoItem(id, getSortDate(video), video);
    }

    private static VkItem vkItem(Vk vk) {
        String id = "vk" + vk.getId();
        return new VkItem(id, getSortDate(vk), vk);
    }

    /**
     * The id is fixed, which fits because load adds at most one agitation item.
     */
    private static VoteAgitationItem voteAgitationItem(int voteCount) {
        return new VoteAgitationItem("vote_agitation", voteCount);
    }

    /**
     * The time zone is reset on every call, so a calendar cached earlier follows later changes to
     * the device's default zone.
     */
    private Calendar getCalendar() {
        Calendar calendar = (Calendar) calendarCache.get();
        if (calendar == null) {
            calendar = Calendar.getInstance();
            calendarCache.set(calendar);
        }

        calendar.setTimeZone(TimeZone.getDefault());
        return calendar;
    }

    /**
     * Read on each call, so every live or finished event looks up the cached common data again.
     */
    private static CommonData getCommonData() {
        return CommonDataStorage.getCachedCommonData();
    }

    private ShortDayNames getFeedHelper() {
        ShortDayNames feedHelper = (ShortDayNames) fixtureCache.get();
        if (feedHelper == null) {
            feedHelper = new ShortDayNames(context);
            fixtureCache.set(feedHelper);
        }

        return feedHelper;
    }

    private TextFormatter getScheduleHelper() {
        TextFormatter infoHelper = (TextFormatter) soonMatchInfoCache.get();
        if (infoHelper == null) {
            infoHelper = new TextFormatter();
            soonMatchInfoCache.set(infoHelper);
        }

        return infoHelper;
    }

    /**
     * Finished events sort by end time and soon events by start time; any other state, such as in
     * progress, gets Long.MIN_VALUE. The state decides, so a finished event shown as a soon item
     * still uses its end time.
     */
    private static long getStartOrEndTime(Event event) {
        return event.getGameStateKey() == Event.State.FINISHED ? event.getEndAt() :
                event.getGameStateKey() == Event.State.SOON ? event.getStartAt() : Long.MIN_VALUE;
    }

    /**
     * Fixed items get Long.MIN_VALUE instead of their raw date, the same value live events get.
     */
    private static long getSortDate(FeedItem feedItem) {
        return feedItem.isFixed() ? Long.MIN_VALUE : feedItem.getRawDate();
    }

    @Override
    public List load(
        List elements,
        List mcMatches,
        List eventIds,
        List eventFavTeamIds,
        boolean eventsEnabled
    ) {
        // The capacity is only a hint: each event may add a vote item, and one agitation item may
        // be added.
        ArrayList feed = new ArrayList<>(elements.size() * 2);

        // With elements soon A, soon B, finished C and news D, agitation goes right before C. If
        // the first element is not an event, it goes first. If every element is an unfinished
        // event, it is never added.
        boolean needVoteAgitation = true;
        for (FeedElement element : (List<FeedElement>) elements) {
            // после всех запланированных эвентов вставлям в ленту агитацию к голосованию
            if (needVoteAgitation && (element.getType() != FeedElement.ElementType.EVENT ||
                    element.getEvent().getGameStateKey() == Event.State.FINISHED)) {
                addVoteAgitation(mcMatches, feed);
                // Cleared even when nothing was added, so open votes are counted at most once per
                // load.
                needVoteAgitation = false;
            }

            switch (element.getType()) {
                case EVENT:
                    Event event = element.getEvent();
                    // Decided from the subscribed event ids and favourite team ids given by the
                    // caller.
                    boolean subscriptionNeeded = SubscriptionMatcher.isSubscribedToEvent(event,
                        eventIds, eventFavTeamIds);
                    BaseItem eventItem = eventItem(event, subscriptionNeeded, eventsEnabled);
                    feed.add(eventItem);
                    // The vote item, if any, directly follows its event's match item.
                    addVoteItem(element.getEvent(), mcMatches, feed);
                    break;

                case FEED_ITEM:
                    feed.add(feedItem(element.getFeedItem()));
                    break;

                default:
                    throw new AssertionFailure();
            }
        }

        // Items keep the element order; nothing is sorted here, and the sort times travel inside
        // the items.
        return feed;
    }


}
