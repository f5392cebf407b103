/*
 * Builds adapter items from feed and vote data. createFeedItems converts posts and may append a
 * loading row. createMainItems builds the voting block and the category picker that sit above the
 * posts. Feed items reuse their source ids, while the special rows use fixed ids near
 * Long.MIN_VALUE, so each can keep a stable identity in the adapter.
 */
package ru.vellanix.apps.khl.screens.game.fun;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import app.feed.TweetItemData;
import app.feed.VkItemData;

import ru.vellanix.apps.khl.model.Event;
import ru.vellanix.apps.khl.model.FeedItem;
import ru.vellanix.apps.khl.model.Instagram;
import ru.vellanix.apps.khl.model.Team;
import ru.vellanix.apps.khl.model.Tweet;
import ru.vellanix.apps.khl.model.Vk;
import ru.vellanix.apps.khl.model.Vote;
import ru.vellanix.apps.khl.utils.Impossibru;

public final class ItemFactory {

    /**
     * Zero, so feed item ids equal the ids of their source posts.
     */
    private static final long FEED_ITEM_ID_OFFSET = 0;

    /**
     * Four distinct fixed ids; a feed post whose id equals one of these would clash with that row.
     */
    private static final long PROGRESS_ITEM_ID = Long.MIN_VALUE + 1;
    private static final long VOTING_ITEM_ID = Long.MIN_VALUE + 3;
    private static final long VOTING_RESULT_ITEM_ID = Long.MIN_VALUE + 4;
    private static final long CATEGORIES_ITEM_ID = Long.MIN_VALUE + 2;

    public ItemFactory() {
    }

    public List<Item> createFeedItems(@NonNull Feed feed) {
        List<Item> result = new ArrayList<>();
        addFeedItems(feed, result);
        // The loading row is added only when more pages exist and this page produced at least one
        // row; an empty page gives an empty list even if more pages exist.
        if (feed.isHasNextFeedItems() && result.size() > 0) {
            result.add(createProgressItem());
        }
        return result;
    }

    // Main items are voting and categories.
    @NonNull
    public List<Item> createMainItems(@NonNull Feed feed, Event event, Vote vote,
                                      boolean anonymousVoteExists) {
        List<Item> result = new ArrayList<>();
        addVoting(event, vote, anonymousVoteExists, result);
        addCategories(feed, result);
        return result;
    }

    private void addCategories(@NonNull Feed feed, List<Item> result) {
        Set<String> selectedCategories = feed.getSelectedCategories();
        Set<String> allCategories = feed.getAllCategories();
        // The picker is shown only when both sets exist and at least one category is available; an
        // empty selected set is still allowed.
        if (selectedCategories != null && allCategories != null && !allCategories.isEmpty()) {
            Item item = createCategoriesItem(selectedCategories, allCategories);
            result.add(item);
        }
    }

    private void addFeedItems(@NonNull Feed feed, List<Item> result) {
        List<FeedItem> feedItems = feed.getFeedItems();
        for (FeedItem feedItem : feedItems) {
            FeedItem.Type type = feedItem.getType();
            // Feed types other than these three have no case and are skipped.
            switch (type) {
                case TWEET:
                    Item tweet = createTweetItem((Tweet) feedItem);
                    result.add(tweet);
                    break;

                case VK:
                    result.add(createVKItem((Vk) feedItem));
                    break;

                case INSTAGRAM:
                    result.add(createInstagramItem((Instagram) feedItem));
                    break;
            }
        }
    }

    private void addVoting(Event event, Vote vote, boolean anonymousVoteExists, List<Item> result) {
        Item item;
        // Voting is offered while the game is not finished and the user either can vote or has not
        // voted. Example: an unfinished game with canVote false and votedFor B shows results, and
        // a finished game always shows results.
        if (event.getGameStateKey() != Event.State.FINISHED &&
                (vote.isCanVote() || vote.getVotedFor() == Vote.Side.NULL)) {
            item = createVotingItem(anonymousVoteExists);
        } else {
            item = createVotingResultItem(vote);
        }
        result.add(item);
    }

    private static Item createTweetItem(Tweet tweet) {
        long id = tweet.getId() + FEED_ITEM_ID_OFFSET;
        TweetItemData data = new TweetItemData(tweet);
        return new TweetItem(id, data);
    }

    private static Item createVKItem(Vk vk) {
        long id = vk.getId() + FEED_ITEM_ID_OFFSET;
        VkItemData data = new VkItemData(vk);
        return new VkItem(id, data);
    }

    private static Item createInstagramItem(Instagram instagram) {
        long id = instagram.getId() + FEED_ITEM_ID_OFFSET;
        return new InstagramItem(id, instagram);
    }

    private static Item createProgressItem() {
        return new ProgressItem(PROGRESS_ITEM_ID);
    }

    private static Item createCategoriesItem(Set<String> selected, Set<String> all) {
        return new CategoriesItem(CATEGORIES_ITEM_ID, selected, all);
    }

    private static Item createVotingResultItem(Vote vote) {
        Team teamA = vote.getTeamA();
        // A missing team counts as 0 votes, so a vote with no team B gives a result of sA to 0.
        int sA = (teamA == null) ? 0 : teamA.getVotes();
        Team teamB = vote.getTeamB();
        int sB = (teamB == null) ? 0 : teamB.getVotes();
        VotingResultItem.UserVote vv;
        switch (vote.getVotedFor()) {
            case A:
                vv = VotingResultItem.UserVote.TEAM_A;
                break;

            case B:
                vv = VotingResultItem.UserVote.TEAM_B;
                break;

            case NULL:
                vv = VotingResultItem.UserVote.NONE;
                break;

            default:
                // Reached for any votedFor value other than A, B or NULL.
                throw new Impossibru();
        }
        return new VotingResultItem(VOTING_RESULT_ITEM_ID, sA, sB, vv);
    }

    private static Item createVotingItem(boolean anonymousVoteExists) {
        // VotingItem gets the inverse of anonymousVoteExists.
        return new VotingItem(VOTING_ITEM_ID, !anonymousVoteExists);
    }
}
