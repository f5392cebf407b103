/*
 * Drives the fans screen. start subscribes to the latest values of five streams: the user rank,
 * three interactor streams and the favourite team ids. Each combination goes to DataCombiner,
 * which builds the row list, diffs it against its previous build and decides progress and error.
 * render runs on the main thread, reuses that diff when the view still shows the same list, and
 * pushes rows, progress and error to the view. Team clicks change the favouriteIds relay, which
 * triggers a new combination, and stop drops the subscription while the relay keeps its ids.
 */
package ru.vellanix.apps.khl.screens.mastercard.fans;

import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.DiffUtil.DiffResult;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import androidx.collection.ArraySet;
import rx.subscriptions.CompositeSubscription;
import ru.vellanix.apps.khl.widgets.errors.MessageMaker;
import rx.functions.Func5;
import rx.Observable;
import com.jakewharton.rxrelay.BehaviorRelay;
import ru.vellanix.apps.khl.model.Tournament;
import ru.vellanix.apps.khl.model.mastercard.McUser;
import ru.vellanix.apps.khl.utils.AndroidUtils;

final class MastercardFansPresenter implements MastercardFansContract.Presenter {
    /**
     * One shared non-null payload is returned for every changed row, so the adapter receives a
     * partial-change payload rather than null.
     */
    private static final Object CHANGE_PAYLOAD = new Object();

    private static final List<ListItem> EMPTY_ITEMS = Collections.emptyList();
    private static final Set<Long> EMPTY_IDS = Collections.emptySet();

    private final MastercardFansView view;
    private final DataCombiner combiner;
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * Starts with an empty set, so combineLatest gets a value from this source immediately. The
     * relay keeps its value across stop and start.
     */
    private final BehaviorRelay<Set<Long>> favouriteIds = BehaviorRelay.create(EMPTY_IDS);
    private final FansViewModel interactor;
    private final MessageMaker errorMapper;
    /**
     * Ensures the user's own favourite team is applied only once per presenter, even when the user
     * stream emits again.
     */
    private final AtomicBoolean favouriteHandled = new AtomicBoolean(false);
    /**
     * The last list given to the view. It is written only in render, and resolveDiff compares
     * against it by identity.
     */
    private List<ListItem> items;

    MastercardFansPresenter(MastercardFansView view, FansViewModel interactor, FanItemsMapper dataSource, MessageMaker errorMapper) {
        this.view = view;
        this.interactor = interactor;
        this.combiner = new DataCombiner(dataSource);
        this.errorMapper = errorMapper;
    }

    /**
     * Asks the interactor to select every team already in the relay. The set is non-empty only
     * when ids were toggled earlier in this presenter's life, for example before a stop and a new
     * start.
     */
    private void loadFavourites() {
        Set<Long> ids = favouriteIds.getValue();
        if (ids != null && ids.size() > 0) {
            for (Long id : ids) {
                interactor.selectTeam(id);
            }
        }
    }

    /**
     * The combiner's diff is valid only if it was computed against the very list on screen,
     * checked by identity rather than equals. If another emission was rendered in between, the
     * diff is computed again from this.items on the main thread.
     */
    private DiffResult resolveDiff(TransformedNotification notification) {
        if (notification.oldItems == this.items) {
            return notification.diffResult;
        } else {
            // Выведем diff вручную
            return diffItems(this.items, notification.newItems);
        }
    }

    /**
     * Works on a copy, so the set the relay last emitted is never changed in place, and then emits
     * the copy. Example: with {3}, a click on 3 emits an empty set and selects nothing; a click on
     * 7 emits {3, 7} and calls selectTeam(7).
     */
    private void toggleFavourite(Long teamId) {
        Set<Long> ids = new ArraySet<>(favouriteIds.getValue());
        boolean selected;
        if (ids.contains(teamId)) {
            ids.remove(teamId);
            selected = false;
        } else {
            ids.add(teamId);
            selected = true;
        }
        favouriteIds.call(ids);
        if (selected) {
            interactor.selectTeam(teamId);
        }
    }

    /**
     * A null user is skipped without using up the one-time flag, so the first non-null user still
     * toggles its favourite team. If that id is already in the set, the toggle removes it.
     */
    private void onUserLoaded(UserNotification notification) {
        McUser user = notification.user;
        if (user != null) {
            long teamId = user.getFavouriteTeamId();
            if (!favouriteHandled.getAndSet(true)) {
                toggleFavourite(teamId);
            }
        }
    }

    private Observable<UserNotification> userStream() {
        return interactor.getUserRank()
            .doOnNext(this::onUserLoaded);
    }

    /**
     * Returns null when either list is null or empty, for example on the first emission, which is
     * diffed against EMPTY_ITEMS. The view then receives no diff.
     */
    private static DiffResult diffItems(List<ListItem> oldList, List<ListItem> newList) {
        if (oldList == null || oldList.isEmpty() || newList == null || newList.isEmpty()) {
            return null;
        }

        return DiffUtil.calculateDiff(new DiffUtil.Callback() {
            // Rows already matched by id and type count as unchanged only when their data objects
            // are equal by value.
            @Override
            public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                ListItem oldItem = oldList.get(oldItemPosition);
                ListItem newItem = newList.get(newItemPosition);

                return AndroidUtils.equalsNullSafe(oldItem.data, newItem.data);
            }

            // A row's identity is its type plus its id, so a team row and a header row with the
            // same id are still different rows.
            @Override
            public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                ListItem oldItem = oldList.get(oldItemPosition);
                ListItem newItem = newList.get(newItemPosition);

                return oldItem.type == newItem.type && oldItem.id == newItem.id;
            }

            @Override
            public Object getChangePayload(int oldItemPosition, int newItemPosition) {
                return CHANGE_PAYLOAD;
            }

            @Override
            public int getNewListSize() {
                return newList.size();
            }

            @Override
            public int getOldListSize() {
                return oldList.size();
            }
        });
    }

    @Override
    public void onItemClick(ListItem item) {
        // Only team rows carry TeamItemData, so the cast is valid just for them.
        if (item.type == Item.TYPE_TEAM) {
            TeamItemData data = (TeamItemData) item.data;
            toggleFavourite(data.teamId);
        }
    }

    @Override
    public void reload() {
        interactor.refresh();
    }

    /**
     * combineLatest waits until all five sources have emitted once, then recombines on every new
     * value. subscribeOn subscribes to the sources on the io scheduler, and observeOn delivers
     * each result to render on the main thread.
     */
    @Override
    public void start() {
        subscriptions.add(
            Observable.combineLatest(
                userStream(),
                interactor.getFanItems(),
                interactor.getError(),
                interactor.getTeamItems(),
                favouriteIds.asObservable(),
                combiner)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(this::render)
        );

        loadFavourites();
    }

    @Override
    public void stop() {
        // clear unsubscribes but leaves the composite usable, so a later start can add a new
        // subscription.
        subscriptions.clear();
    }

    /**
     * this.items is assigned before the view is updated, so the next resolveDiff compares against
     * the list the view now holds.
     */
    private void render(TransformedNotification notification) {
        DiffResult diffResult = resolveDiff(notification);
        List<ListItem> items = notification.newItems;
        this.items = items;

        view.showItems(items, diffResult);

        // The combiner already hides progress when there is an error.
        boolean progress = notification.progress;
        if (progress) {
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

    private static final class DataCombiner
        implements Func5<UserNotification, TournamentNotification, TeamNotification, MapHolder, Collection<Long>, TransformedNotification> {

        /**
         * The last list the combiner built. It starts empty, so the first call yields a null diff.
         */
        private final AtomicReference<List<ListItem>> previousItems = new AtomicReference<>(EMPTY_ITEMS);
        private final FanItemsMapper dataSource;

        /**
         * Builds the rows, diffs them against the previous build, and reports progress and error.
         * progress is true only when no source reports an error and the list is empty, for example
         * while the tournament is still null.
         */
        @Override
        public TransformedNotification call(UserNotification user, TournamentNotification tournament, TeamNotification teams, MapHolder map, Collection<Long> favouriteIds) {
            List<ListItem> newItems = buildItems(user, teams, map, tournament, favouriteIds);
            List<ListItem> oldItems;
            DiffResult diffResult;

            // The read, the diff and the write happen as one step under the lock, so two
            // concurrent calls cannot diff against the same old list.
            synchronized (previousItems) {
                oldItems = previousItems.get();
                diffResult = diffItems(oldItems, newItems);
                previousItems.set(newItems);
            }

            Throwable throwable = pickError(user, teams, tournament);
            boolean progress = throwable == null && newItems.isEmpty();

            return TransformedNotification.builder()
                .setProgress(progress)
                .setNewItems(newItems)
                .setOldItems(oldItems)
                .setDiffResult(diffResult)
                .setThrowable(throwable)
                .build();
        }

        /**
         * Returns the first error found in the order user, teams, tournament, or null if there is
         * none. Only one error reaches the view even when several sources fail.
         */
        private static Throwable pickError(UserNotification user, TeamNotification teams, TournamentNotification tournament) {
            Throwable throwable = user.throwable;
            if (throwable != null) {
                return throwable;
            }
            throwable = teams.throwable;
            if (throwable != null) {
                return throwable;
            }
            throwable = tournament.throwable;
            if (throwable != null) {
                return throwable;
            }
            return null;
        }

        /**
         * Returns the empty list when there is no tournament, or when there is neither a tradition
         * row (user and ranks present) nor any team; the condition groups as "neither, or no
         * tournament". Otherwise the tradition row comes first, followed by the mapped fan rows.
         * The result is read-only because the same instance is kept in previousItems and compared
         * by identity in render.
         */
        private List<ListItem> buildItems(UserNotification userWrapper, TeamNotification teamsWrapper,
                                          MapHolder mapWrapper, TournamentNotification tournamentWrapper, Collection<Long> favouriteIds) {

            McUser user = userWrapper.user;
            boolean hasTraditionItem = user != null && userWrapper.ranks != null;
            boolean hasFanItems = teamsWrapper.teams != null && teamsWrapper.teams.size() > 0;
            Tournament tournament = tournamentWrapper.tournament;

            if (!hasTraditionItem && !hasFanItems || tournament == null) {
                return MastercardFansPresenter.EMPTY_ITEMS;
            }

            List<ListItem> items = new ArrayList<>();
            if (hasTraditionItem) {
                items.add(dataSource.createTraditionItem(tournament, user, userWrapper.ranks));
            }

            if (hasFanItems) {
                items.addAll(dataSource.mapItems(user, teamsWrapper.teams, tournament, mapWrapper.entries, favouriteIds));
            }
            return Collections.unmodifiableList(items);
        }

        DataCombiner(FanItemsMapper dataSource) {
            this.dataSource = dataSource;
        }
    }

    /**
     * Immutable result of one combination; oldItems is the list the diff was computed against.
     */
    private static final class TransformedNotification {
        final boolean progress;
        final List<ListItem> newItems;
        final List<ListItem> oldItems;
        final DiffResult diffResult;
        final Throwable throwable;

        public static Builder builder() {
            return new Builder();
        }

        TransformedNotification(boolean progress, List<ListItem> newItems, List<ListItem> oldItems, DiffResult diffResult, Throwable throwable) {
            this.progress = progress;
            this.newItems = newItems;
            this.oldItems = oldItems;
            this.diffResult = diffResult;
            this.throwable = throwable;
        }

        public static class Builder {
            private boolean progress;
            private List<ListItem> newItems;
            private List<ListItem> oldItems;
            private DiffResult diffResult;
            private Throwable throwable;

            Builder() {}

            public TransformedNotification build() {
                return new TransformedNotification(this.progress, this.newItems, this.oldItems, this.diffResult, this.throwable);
            }

            public Builder setDiffResult(DiffResult diffResult) {
                this.diffResult = diffResult;
                return this;
            }

            public Builder setNewItems(List<ListItem> newItems) {
                this.newItems = newItems;
                return this;
            }

            public Builder setOldItems(List<ListItem> oldItems) {
                this.oldItems = oldItems;
                return this;
            }

            public Builder setProgress(boolean progress) {
                this.progress = progress;
                return this;
            }

            public Builder setThrowable(Throwable throwable) {
                this.throwable = throwable;
                return this;
            }

            public String toString() {
                return "MastercardFansPresenter.TransformedNotification.Builder(progress=" +     this.progress + ", newItems=" + this.newItems + ", oldItems=" + this.oldItems + ", diffResult=" + this.diffResult + ", throwable=" + this.throwable + ")";
            }
        }
    }
}
