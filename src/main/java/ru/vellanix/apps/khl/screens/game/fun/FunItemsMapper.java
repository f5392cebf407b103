/*
 * Turns a Feed snapshot plus game and vote data into list rows. buildVotingItems gives the voting
 * block and an optional categories row. buildFeedItems gives one row per supported feed entry and
 * a trailing progress row while more pages exist. Synthetic rows get fixed ids just above
 * Long.MIN_VALUE (progress +1, categories +2, voting +3, result +4), so they keep the same id
 * across rebuilds.
 */
package ru.vellanix.apps.khl.screens.game.fun;

import app.feed.TweetItemData;
import app.feed.VkItemData;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import ru.vellanix.apps.khl.model.Event;
import ru.vellanix.apps.khl.model.FeedItem;
import ru.vellanix.apps.khl.model.Instagram;
import ru.vellanix.apps.khl.model.Team;
import ru.vellanix.apps.khl.model.Tweet;
import ru.vellanix.apps.khl.model.Vk;
import ru.vellanix.apps.khl.model.Vote;
import ru.vellanix.apps.khl.utils.AssertionFailure;

public final class FunItemsMapper {

    public FunItemsMapper() {
    }

    public List buildVotingItems(final Feed feedState,
                                 final Event event,
                                 final Vote vote,
                                 final boolean votingBlocked) {
        final ArrayList votingItems = new ArrayList<>();

        // The voting or result row always comes first, and the categories row, when present,
        // follows it.
        addVotingItem(event, vote, votingBlocked, votingItems);
        addCategories(feedState, votingItems);

        return votingItems;
    }

    public List buildFeedItems(final Feed feedState) {
        final List feedItems = new ArrayList<>();

        addFeedItems(feedState, feedItems);

        // The progress row is added only after at least one mapped entry, so the list is never
        // just a spinner.
        if (feedState.isHasNextFeedItems()) {
            if (feedItems.size() > 0) {
                feedItems.add(progressItem());
            }
        }

        return feedItems;
    }

    // Synthetic items use reserved ids at the very bottom of the long range.
    private static FunItem votingItem(final boolean enabled) {
        return new VotingItem(Long.MIN_VALUE + 3, enabled);
    }

    private static FunItem votingResultItem(final Vote vote) {
        final Team teamA = vote.getTeamA();
        // A missing team counts as zero votes.
        final int teamAVotes = teamA == null ? 0 : teamA.getVotes();
        final Team teamB = vote.getTeamB();
        final int teamBVotes = teamB == null ? 0 : teamB.getVotes();

        final VotingResultItem.UserVote userVote;
        // NULL is a Vote.Side constant meaning no pick. Any side other than A, B or NULL throws
        // AssertionFailure.
        switch (vote.getVotedFor()) {
            case A:
                userVote = VotingResultItem.UserVote.TEAM_A;
                break;
            case B:
                userVote = VotingResultItem.UserVote.TEAM_B;
                break;
            case NULL:
                userVote = VotingResultItem.UserVote.NONE;
                break;
            default:
                throw new AssertionFailure();
        }

        return new VotingResultItem(Long.MIN_VALUE + 4, teamAVotes, teamBVotes, userVote);
    }

    private static FunItem categoriesItem(final Set selectedCategories,
                                          final Set allCategories) {
        return new CategoriesItem(Long.MIN_VALUE + 2, selectedCategories, allCategories);
    }

    /**
     * Feed rows reuse the source entry's id, unlike the synthetic rows.
     */
    private static FunItem tweetItem(final Tweet data) {
        return new TweetItem(data.getId(), new TweetItemData(data));
    }

    private static FunItem vkItem(final Vk data) {
        return new VkItem(data.getId(), new VkItemData(data));
    }

    private static FunItem instagramItem(final Instagram item) {
        return new InstagramItem(item.getId(), item);
    }

    private static FunItem progressItem() {
        return new ProgressItem(Long.MIN_VALUE + 1);
    }

    private void addVotingItem(final Event event, final Vote vote, final boolean isVotingBlocked, final List items) {
        final FunItem item;
        // Shows results when the game is finished, or when the user can no longer vote and has
        // already picked a side. Example: canVote false with votedFor A gives the result row.
        // canVote false with votedFor NULL still gives the voting row.
        if (event.getGameStateKey() == Event.State.FINISHED || !(vote.isCanVote() || vote.getVotedFor() == Vote.Side.NULL)) {
            item = votingResultItem(vote);
        } else {
            // The buttons are enabled unless voting is blocked.
            item = votingItem(!isVotingBlocked);
        }
        items.add(item);
    }

    private void addFeedItems(final Feed feedState, final List items) {
        final List<FeedItem> feedItems = feedState.getFeedItems();
        for (final FeedItem feedItem : feedItems) {
            final FunItem newItem;
            final FeedItem.Type itemType = feedItem.getType();
            // Each case casts to the model class matching its type. Entries of any other type are
            // skipped without a row.
            switch (itemType) {
                case TWEET:
                    newItem = tweetItem((Tweet) feedItem);
                    break;
                case VK:
                    newItem = vkItem((Vk) feedItem);
                    break;
                case INSTAGRAM:
                    newItem = instagramItem((Instagram) feedItem);
                    break;
                default:
                    continue;
            }

            items.add(newItem);
        }
    }

    private void addCategories(final Feed feedState, final List items) {
        final Set selectedCategories = feedState.getSelectedCategories();
        final Set allCategories = feedState.getAllCategories();
        // No categories row unless both sets are present and there is at least one category to
        // offer.
        if (selectedCategories != null && allCategories != null && !allCategories.isEmpty()) {
            items.add(categoriesItem(selectedCategories, allCategories));
        }
    }
}
