/*
 * Declares the model, presenter, view and row factory of the voting screen. Each of them is fitted
 * onto a more general voting interface through default methods that forward one call to another,
 * so an implementation of the general interface also fulfils this one. The model and the presenter
 * are lifecycle observers: once they are registered with a Lifecycle, start runs on ON_START, stop
 * runs on ON_STOP, and the model's onDestroy runs on ON_DESTROY. Rows move between the two forms
 * through the factory's static converters: Item for this screen's adapter, VotingListItem for the
 * general interfaces.
 */
package ru.vellanix.apps.khl.screens.mastercard.voting;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import java.util.ArrayList;
import java.util.List;

import ru.vellanix.apps.khl.model.mastercard.McMatch;
import ru.vellanix.apps.khl.model.mastercard.McPlayer;
import ru.vellanix.apps.khl.screens.mvp.BasePresenter;
import ru.vellanix.apps.khl.screens.mvp.BaseView;

import rx.Completable;
import rx.Observable;

import static androidx.lifecycle.Lifecycle.Event.ON_DESTROY;
import static androidx.lifecycle.Lifecycle.Event.ON_START;
import static androidx.lifecycle.Lifecycle.Event.ON_STOP;

interface MastercardVotingContract {

    interface Model extends LifecycleObserver, VotingPresenter {

        /**
         * Each default here only passes the call on, so its behaviour is whatever the
         * implementation gives the inherited method it forwards to.
         */
        default void forceUpdateMatch() {
            showProgress();
        }

        default void forceUpdatePlayers() {
            showVotingResult();
        }

        default Observable<MatchData> matchData() {
            return observeVotes();
        }

        default Observable<PlayersData> playersData() {
            return observePlayers();
        }

        /**
         * These annotations take effect only after the model has been added as an observer of a
         * Lifecycle.
         */
        @OnLifecycleEvent(ON_START)
        void start();

        @OnLifecycleEvent(ON_STOP)
        void stop();

        default void resetVotingState() {
            hideProgress();
        }

        @OnLifecycleEvent(ON_DESTROY)
        void onDestroy();

        default Completable checkVotingAvailable(@NonNull McMatch match) {
            return vote(match);
        }

        default Observable<VotingState> votingState() {
            return observeMatch();
        }
    }

    interface Presenter extends BasePresenter, LifecycleObserver, VotingMatchPresenter {

        @Override
        @OnLifecycleEvent(ON_START)
        void start();

        @Override
        @OnLifecycleEvent(ON_STOP)
        void stop();

        /**
         * The clicked row is converted to its general form, and the player index within the pair
         * is passed on unchanged.
         */
        default void onPlayerClick(@NonNull PlayersPairItem playersPair, int position) {
            setVote((PlayersPairVoting) ItemFactory.toVotingItem(playersPair), position);
        }

        default void onErrorButtonClick() {
            dismiss();
        }
    }

    interface View extends BaseView<Presenter>, VotingView {

        @Override
        default void showPlayers(List<VotingListItem> items) {
            // Each row is converted back to an Item, in the same order, before the list goes to
            // setItems.
            final List<Item> result = new ArrayList<>(items.size());
            for (VotingListItem item : items) {
                result.add(ItemFactory.toItem(item));
            }
            setItems(result);
        }

        @Override
        default void showMessage(String message, boolean scrollToBottom) {
            showError(message, scrollToBottom);
        }

        @Override
        default void showLoading() {
            showProgress();
        }

        @Override
        default void hideLoading() {
            showContent();
        }

        @Override
        default void attachPresenter(Object presenter) {
            // Throws ClassCastException if given anything other than a Presenter.
            setPresenter((Presenter) presenter);
        }

        void showProgress();

        void showContent();

        void showError(@Nullable String message, boolean isOffline);

        void setItems(@NonNull List<Item> items);
    }

    interface ItemFactory extends VotingPlayersFilter {

        List<Item> createItems(@NonNull McMatch match, @NonNull List<McPlayer> players);

        @Override
        default List filterPlayers(McMatch match, List allStatsPlayers) {
            final List<VotingListItem> result = new ArrayList<>();
            for (Item item : createItems(match, (List<McPlayer>) allStatsPlayers)) {
                result.add(toVotingItem(item));
            }
            return result;
        }

        /**
         * Item and VotingListItem (and their match and players-pair rows) are one row under two
         * names; the fields correspond in order.
         */
        static VotingListItem toVotingItem(Item item) {
            // Any row that is not a match row is cast as a pair row, so any other Item subclass
            // would throw ClassCastException.
            if (item instanceof MatchItem) {
                final MatchItem match = (MatchItem) item;
                return new MatchVotingItem(match.getId(), match.getFirstTeamTitle(), match.getFirstTeamLogoUrl(),
                        match.getSecondTeamTitle(), match.getSecondTeamLogoUrl(), match.getScore());
            }
            final PlayersPairItem pair = (PlayersPairItem) item;
            return new PlayersPairVoting(pair.getId(), toVotingInfo(pair.getLeftPlayer()),
                    toVotingInfo(pair.getRightPlayer()), pair.isEven());
        }

        static Item toItem(VotingListItem item) {
            // The same split applies in this direction: a row that is not a match row must be a
            // PlayersPairVoting.
            if (item instanceof MatchVotingItem) {
                final MatchVotingItem match = (MatchVotingItem) item;
                return new MatchItem(match.getItemKey(), match.getTitle(), match.getSubtitle(),
                        match.getImageUrl(), match.getDescription(), match.getUrl());
            }
            final PlayersPairVoting pair = (PlayersPairVoting) item;
            return new PlayersPairItem(pair.getItemKey(), toMatchPlayer(pair.getFirstPlayer()),
                    toMatchPlayer(pair.getSecondPlayer()), pair.isSelected());
        }

        /**
         * Null passes through, so a pair with one empty side keeps that side empty after
         * conversion.
         */
        static PlayerVotingInfo toVotingInfo(MatchPlayer player) {
            return player == null ? null : new PlayerVotingInfo(player.getId(), player.getName(), player.getRole(),
                    player.getShirtNumber(), player.getPhoto(), player.getVotes(), player.isUserChoise());
        }

        /**
         * Null is returned for null, which keeps an absent player absent when a row is converted
         * back.
         */
        static MatchPlayer toMatchPlayer(PlayerVotingInfo info) {
            return info == null ? null : new MatchPlayer(info.getPlayerId(), info.getName(), info.getRole(),
                    info.getShirtNumber(), info.getImageUrl(), info.getVotes(), info.isSelected());
        }
    }
}
