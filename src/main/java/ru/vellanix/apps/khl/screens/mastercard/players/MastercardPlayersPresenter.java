/*
 * Drives the players screen: it merges the model's user, tournament, team and player-page streams
 * with the set of expanded teams into one screen state and pushes that to the view. StateCombiner
 * builds the item list, diffs it against its previous list and picks an error on a computation
 * thread; applyState then shows items, progress and error on the main thread. Clicking a team
 * toggles its id in selectedIds and requests its players, clicking a player opens a profile, and
 * reload retries failed loads. stop drops the subscription but keeps the expanded set.
 */
package ru.vellanix.apps.khl.screens.mastercard.players;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

import androidx.recyclerview.widget.DiffUtil;

import ru.vellanix.apps.khl.widgets.errors.MessageMaker;

import navigation.Navigator;

import ru.vellanix.apps.khl.screens.gamer.PlayerParameters;
import ru.vellanix.apps.khl.utils.AndroidUtils;

import rx.Observable;
import rx.subscriptions.CompositeSubscription;
import rx.schedulers.Schedulers;
import rx.functions.Func5;
import rx.android.schedulers.AndroidSchedulers;
import com.jakewharton.rxrelay.BehaviorRelay;

final class MastercardPlayersPresenter implements MastercardPlayersContract.Presenter {

    private final StateCombiner combiner;
    private final PlayersView view;
    private final PlayersViewModel model;
    private final CompositeSubscription disposables = new CompositeSubscription();

    @Nullable private final Navigator router;
    @NonNull private final MessageMaker errorMapper;
    /**
     * Starts as the empty set so combineLatest has a value from it at once; it survives stop, so
     * expanded teams stay expanded after a restart.
     */
    @NonNull private final BehaviorRelay<Set<Long>> selectedIds = BehaviorRelay.create(emptyIds);
    @Nullable private List<Item> items;

    MastercardPlayersPresenter(@NonNull PlayersView view, @NonNull PlayersViewModel model, @NonNull PlayerItemsBuilder builder, @Nullable Navigator router, @NonNull MessageMaker errorMapper) {

        this.view = view;
        this.model = model;
        this.combiner = new StateCombiner(builder);
        this.router = router;
        this.errorMapper = errorMapper;
    }

    @Override
    public void start() {

        Observable<TransformedNotification> notifications = Observable.combineLatest(model.loadingStream(), model.tournamentStream(), model.errorStream(), model.playersStream(), selectedIds.onBackpressureLatest(), combiner);

        // combineLatest emits only after all five sources have a value, then again on every change
        // of any of them.
        disposables.add(notifications.subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(notification -> applyState(notification)));

        // Teams left expanded from an earlier start get their player pages requested again; the
        // model skips ones already cached.
        loadSelectedPlayers();
    }

    @Override
    public void stop() {
        // clear unsubscribes but leaves the composite usable, so start can add to it again.
        disposables.clear();
    }

    @Override
    public void reload() {
        model.clearError();
        // A failed player page of an expanded team is requested again too.
        loadSelectedPlayers();
    }

    @Override
    public void openItem(@NonNull Item item) {
        int type = item.type;
        switch (type) {
            // Team rows toggle expansion; player rows open a profile; other types are ignored.
            case Item.TYPE_TEAM:
                openTeam((TeamItemData) item.data);
                break;
            case Item.TYPE_PLAYER:
                openPlayer((PlayerItemData) item.data);
                break;
        }
    }

    private void openTeam(@NonNull TeamItemData data) {
        Long id = data.teamId;
        // A new set is emitted rather than mutating the current one, so earlier emitted sets never
        // change; e.g. {3} with team 5 clicked becomes {3, 5} and loads team 5, and clicked again
        // it becomes {3}.
        Set<Long> newIds = new androidx.collection.ArraySet<>(selectedIds.getValue());
        boolean needLoad = false;
        if (newIds.contains(id)) {
            newIds.remove(id);
        } else {
            newIds.add(id);
            needLoad = true;
        }
        selectedIds.call(newIds);
        // Collapsing never loads; players already loaded stay cached in the model.
        if (needLoad) {
            model.selectPlayer(id);
        }
    }

    private void openPlayer(@NonNull PlayerItemData data) {
        if (router != null) {
            // The player id is narrowed to int for the profile parameters; with no router the
            // click does nothing.
            int playerId = (int) data.playerId;
            PlayerParameters params = new PlayerParameters(playerId, null, null, false);
            router.showPlayerProfile(params);
        }
    }

    private void loadSelectedPlayers() {
        Collection<Long> ids = selectedIds.getValue();
        if ((ids != null) && (ids.size() > 0)) {
            for (long id : ids) {
                model.selectPlayer(id);
            }
        }
    }

    private DiffUtil.DiffResult resolveDiff(@NonNull TransformedNotification notification) {
        DiffUtil.DiffResult result = null;
        // The combiner diffs against its own last list, and that diff is only valid if it is the
        // very list instance now shown. If the view shows A while the notification carries B to C,
        // the diff is recomputed from A to C.
        if (notification.oldItems == items) {
            result = notification.diffResult;
        } else {
            result = calculateDiff(items, notification.newItems);
        }
        return result;
    }

    private void applyState(TransformedNotification notification){
        DiffUtil.DiffResult diff = resolveDiff(notification);

        List<Item> newItems = notification.newItems;
        // items is updated before the view so the next notification is compared against what is
        // actually shown.
        items = newItems;
        view.showItems(newItems, diff);
        // The combiner already hides progress when there is an error.
        if (notification.progress) {
            view.showProgress();
        } else {
            view.hideProgress();
        }
        if (notification.throwable == null) {
            view.hideError();
        } else {
            view.showError(errorMapper.makeMessage(notification.throwable));
        }
    }

    private static final class StateCombiner implements Func5<UserNotification, TournamentNotification, TeamNotification, PlayerStatsHolder, Collection<Long>, TransformedNotification> {

        @NonNull private final AtomicReference<List<Item>> previousItems = new AtomicReference<>(emptyItems);
        @NonNull private final PlayerItemsBuilder mapper;

        StateCombiner(@NonNull PlayerItemsBuilder mapper) {
            this.mapper = mapper;
        }

        @NonNull
        @Override
        public TransformedNotification call(UserNotification userNotification, TournamentNotification tournamentNotification, TeamNotification teamNotification, PlayerStatsHolder playersNotification, Collection<Long> expandedTeams) {

            List<Item> newItems = buildPlayers(userNotification, tournamentNotification, teamNotification, playersNotification, expandedTeams);

            List<Item> oldItems;
            DiffUtil.DiffResult diffResult = null;
            // The read, diff and replace happen under one lock so two calls cannot both diff
            // against the same old list.
            synchronized (previousItems) {
                oldItems = previousItems.get();
                diffResult = calculateDiff(oldItems, newItems);
                previousItems.set(newItems);
            }

            Throwable error = pickError(teamNotification, tournamentNotification, playersNotification, expandedTeams);
            // Progress shows only while there is nothing to list and nothing failed, e.g. before
            // teams or the tournament arrive.
            boolean progress = ((error == null) && (newItems.isEmpty()));

            return TransformedNotification.builder().progress(progress).newItems(newItems).oldItems(oldItems).diffResult(diffResult).throwable(error).build();
        }

        private static Throwable pickError(TeamNotification teamNotification, TournamentNotification tournamentNotification, PlayerStatsHolder playersNotification, Collection<Long> expandedTeams) {
            // Tournament errors take precedence over team errors, and those over the failed player
            // page of an expanded team, whose row otherwise shows loading with nothing to wait for.
            Throwable error = tournamentNotification.throwable;
            if (error == null) {
                error = teamNotification.throwable;
            }
            // Every expanded team is visited but only the first error in iteration order is kept;
            // successful pages carry a null error and leave it unset. stats is non-null here
            // because the model constructs every holder with a map.
            for (Long teamId : expandedTeams) {
                final PlayersResult result = playersNotification.stats.get(teamId);
                if ((error == null) && (result != null)) {
                    error = result.error;
                }
            }
            return error;
        }

        private List<Item> buildPlayers(UserNotification userNotification, TournamentNotification tournamentNotification, TeamNotification teamNotification, PlayerStatsHolder playersNotification, Collection<Long> expandedTeams) {
            List<Item> newItems = emptyItems;
            // A missing user is passed through as null; teams must be non-empty and the tournament
            // present, otherwise the shared empty list is returned.
            if ((teamNotification.teams != null) && (!teamNotification.teams.isEmpty()) && (tournamentNotification.tournament != null)) {
                newItems = mapper.buildItems(userNotification.user, tournamentNotification.tournament, teamNotification.teams, playersNotification.stats, expandedTeams);
            }
            return newItems;
        }
    }

    /**
     * Immutable snapshot handed from the combiner to applyState: the list to show, the list it was
     * diffed against, that diff, the progress flag and the chosen error.
     */
    private static final class TransformedNotification {

        final boolean progress;
        @NonNull final List<Item> newItems;
        @NonNull final List<Item> oldItems;
        @Nullable final DiffUtil.DiffResult diffResult;
        @Nullable final Throwable throwable;

        TransformedNotification(boolean progress, @NonNull List<Item> newItems, @NonNull List<Item> oldItems, @Nullable DiffUtil.DiffResult diffResult, @Nullable Throwable throwable) {

            this.progress = progress;
            this.newItems = newItems;
            this.oldItems = oldItems;
            this.diffResult = diffResult;
            this.throwable = throwable;
        }

        public static Builder builder() {
            return new Builder();
        }

        public static class Builder {
            private boolean progress;
            private List newItems;
            private List oldItems;
            private DiffUtil.DiffResult diffResult;
            private Throwable throwable;

            Builder() {}

            public TransformedNotification build() {
                return new TransformedNotification(progress, newItems, oldItems, diffResult, throwable);
            }

            public Builder diffResult(DiffUtil.DiffResult diffResult) {
                this.diffResult = diffResult;
                return this;
            }

            public Builder newItems(List newItems) {
                this.newItems = newItems;
                return this;
            }

            public Builder oldItems(List oldItems) {
                this.oldItems = oldItems;
                return this;
            }

            public Builder progress(boolean progress) {
                this.progress = progress;
                return this;
            }

            public Builder throwable(Throwable throwable) {
                this.throwable = throwable;
                return this;
            }

            @Override
            public String toString() {
                return "MastercardPlayersPresenter.TransformedNotification.Builder(progress=" + this.progress + ", newItems=" + this.newItems + ", oldItems=" + this.oldItems + ", diffResult=" + this.diffResult + ", throwable=" + this.throwable + ")";
            }
        }
    }


    private static final Object emptyPayload = new Object();
    @NonNull private static final List<Item> emptyItems = Collections.emptyList();
    @NonNull private static final Set<Long> emptyIds = Collections.emptySet();
    @Nullable
    private static DiffUtil.DiffResult calculateDiff(@Nullable List<Item> oldList, @Nullable List<Item> newList) {
        DiffUtil.DiffResult result = null;
        // Returns null when either list is null or empty, e.g. the first fill from the empty list
        // or a switch to it, so the view then gets no diff.
        if ((oldList != null) && (oldList.isEmpty() == false) && (newList != null) && (newList.isEmpty() == false)) {
            result = DiffUtil.calculateDiff(new DiffUtil.Callback() {
                @Override
                public int getOldListSize() {
                    return oldList.size();
                }

                @Override
                public int getNewListSize() {
                    return newList.size();
                }

                @Override
                public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                    Item oldItem = oldList.get(oldItemPosition);
                    Item newItem = newList.get(newItemPosition);
                    // Rows match only when both type and id agree, so a team and a player with the
                    // same id stay distinct.
                    return (oldItem.type == newItem.type) && (oldItem.id == newItem.id);
                }

                @Override
                public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                    Item oldItem = oldList.get(oldItemPosition);
                    Item newItem = newList.get(newItemPosition);
                    return AndroidUtils.equalsNullSafe(oldItem.data, newItem.data);
                }

                @Override
                @NonNull
                public Object getChangePayload(int oldItemPosition, int newItemPosition) {
                    // A non-null payload lets RecyclerView rebind a changed row in its existing
                    // holder rather than animating between two holders.
                    return emptyPayload;
                }
            });
        }
        return result;
    }
}
