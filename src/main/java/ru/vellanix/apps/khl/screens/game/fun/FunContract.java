/*
 * Defines the contracts among the parts of the game fun screen. The view receives item lists, the
 * refresh state, the game score and voting errors. The presenter receives paging, refresh, click,
 * category, subscription and vote actions. The model exposes feed, event, score visibility,
 * subscription and vote streams as Observables, along with commands that trigger loading or
 * voting. The model gets the game item and toggles subscriptions through the delegate.
 */
package ru.vellanix.apps.khl.screens.game.fun;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;
import java.util.Set;

import ru.vellanix.apps.khl.model.Event;
import ru.vellanix.apps.khl.model.Vote;
import ru.vellanix.apps.khl.screens.feed.entities.TweetItemData;
import ru.vellanix.apps.khl.screens.feed.entities.VkItemData;
import ru.vellanix.apps.khl.screens.game.shared.entity.GameItem;
import ru.vellanix.apps.khl.screens.mvp.BasePresenter;
import ru.vellanix.apps.khl.screens.mvp.BaseView;

import rx.Completable;
import rx.Observable;

interface FunContract {

    /**
     * The host screen implements this delegate, so the model gets the game item stream and sends
     * subscription toggles outward without holding the host itself.
     */
    interface ModelDelegate {

        @NonNull
        Observable<GameItem> gameItem();

        void toggleSubscriptions();
    }

    interface View extends BaseView<FunContract.Presenter> {

        /**
         * Callers pass the new list together with the one it replaces, and the new list may be
         * null.
         */
        void setItems(@Nullable List<Item> items, @NonNull List<Item> oldItems);

        void setRefreshing(boolean refreshing);

        void showGameScore(@NonNull Event event, boolean withFacts, boolean votingVisible);

        void showVotingError(String errorMessage);
    }

    interface Presenter extends BasePresenter {

        void requestMoreItems();

        void onSwipeRefresh();

        void onItemClick(Item item);

        void onCategoriesSelectionChanged(Set<String> selection);

        void onVkContentClick(VkItemData vkItemData, VkItemData.MediaItem mediaItem);

        void onTweetContentClick(TweetItemData tweetItemData, TweetItemData.MediaItem mediaItem);

        void onSubscriptionToggleClick();

        void onVoteForTeamAClick();

        void onVoteForTeamBClick();
    }

    interface Model {

        void setSelectedFeedCategories(Set<String> selectedCategories);

        @NonNull
        Observable<Feed> feed();

        @NonNull
        Observable<Event> event();

        @NonNull
        Observable<Boolean> isScoreVisible();

        void requestNextFeedItems();

        void forceUpdateFeedItems();

        void toggleSubscription();

        @NonNull
        Observable<Boolean> hasSubscriptions();

        @NonNull
        Observable<Vote> votes();

        void forceUpdateVotes();

        /**
         * Returns a Completable, so the caller learns whether the vote for the chosen side
         * succeeded or failed.
         */
        @NonNull
        Completable vote(Side side);

        /**
         * The state is an opaque Object; only the Object returned by saveModelState is meant to be
         * passed back here.
         */
        void restoreState(Object state);

        Object saveModelState();
    }

}
