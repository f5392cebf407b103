/*
 * Turns the repository's streams into screen states, and item clicks into saved selections. start
 * combines the team notification, the selected id and the favorite ids into one ViewState and
 * renders it. A click on a variant saves its id, then shows its title, closes the screen and marks
 * the selector as applied for AutoshowHelper. stop cancels the loading and the save subscriptions,
 * each held in its own bag.
 */
package ru.vellanix.apps.khl.screens.customizationselector;

import java.util.Collections;
import java.util.List;

import app.notifications.contract.NotificationsSource;
import app.notifications.contract.NotificationsView;

import ru.vellanix.apps.khl.widgets.errors.MessageMaker;

import ru.vellanix.apps.khl.utils.AssertionFailure;

import rx.Subscription;
import rx.Observable;

import rx.android.DisposableBag;
import rx.android.ErrorLogger;

public class CustomizationSelectorPresenter implements SelectorPresenter {

    /**
     * Holds the render subscription that loadItems creates.
     */
    private final DisposableBag startSubscriptions = new DisposableBag();
    /**
     * Holds the subscription of the latest save started by selectVariant.
     */
    private final DisposableBag selectionSubscriptions = new DisposableBag();

    private final NotificationsView view;
    private final NotificationsSource dataSource;
    private final ItemMapper itemMapper;
    private final MessageMaker resourceProvider;
    private final AutoshowHelper selectorHelper;

    public CustomizationSelectorPresenter(NotificationsView view, NotificationsSource dataSource, ItemMapper itemMapper,
                                          MessageMaker resourceProvider, AutoshowHelper selectorHelper) {
        this.view = view;
        this.dataSource = dataSource;
        this.itemMapper = itemMapper;
        this.resourceProvider = resourceProvider;
        this.selectorHelper = selectorHelper;
    }

    private ViewState buildState(TeamsNotification teams, int selectedId, List favoriteIds) {
        // An error takes priority over teams, so a notification that carries both is rendered as
        // an error.
        if (teams.getError() != null) {
            String message = resourceProvider.makeMessage(teams.getError());
            return new ViewState(ViewState.ERROR, Collections.emptyList(), message);
        }
        // No teams and no error gives an EMPTY state, which the view shows as progress.
        if (teams.getTeams() == null) {
            return new ViewState(ViewState.EMPTY, Collections.emptyList(), null);
        }
        List items = itemMapper.map(teams.getTeams(), favoriteIds, selectedId);
        return new ViewState(ViewState.DATA, items, null);
    }

    private void selectVariant(int id, String title) {
        // The repository's Completable runs the save only when it is subscribed. Completion leads
        // to onSelectionDone; a failure is only logged.
        Subscription subscription = dataSource.getItem(id).subscribe(
                () -> onSelectionDone(title),
                error -> ErrorLogger.onError(error)
        );
        selectionSubscriptions.replace(subscription);
    }

    private void onSelectionDone(String message) {
        view.showMessage(message);
        view.close();
        // From now on the autoshow helper no longer opens the selector automatically.
        selectorHelper.markSelectorApplied();
    }

    private void render(ViewState state) {
        switch (state.kind) {
            case ViewState.DATA:
                view.showItems(state.items);
                return;
            case ViewState.EMPTY:
                view.hideProgress();
                return;
            case ViewState.ERROR:
                view.showError(state.message);
                return;
        }
        // Reached only for a kind other than the three constants.
        throw new AssertionFailure();
    }

    private void loadItems() {
        // combineLatest emits nothing until each of the three sources has emitted once, then emits
        // again on every change. The argument order maps to teams, the selected id and the
        // favorite ids.
        Subscription subscription = Observable.combineLatest(
                dataSource.getEmptyState(),
                dataSource.getLoadingState(),
                dataSource.getErrorState(),
                (teams, selectedId, favoriteIds) -> buildState((TeamsNotification) teams, (Integer) selectedId,
                        (List) favoriteIds)
        )
                .subscribe(state -> render((ViewState) state), error -> ErrorLogger.onError((Throwable) error));
        startSubscriptions.replace(subscription);
    }

    @Override
    public void refresh() {
        dataSource.refresh();
    }

    @Override
    public void onItemClick(SelectorItem item) {
        // Only variant rows react; clicks on the description row fall through.
        switch (item.getType()) {
            case SELECTION_VARIANT:
                SelectionVariantItem variant = (SelectionVariantItem) item;
                // The default variant's id, Integer.MIN_VALUE, survives the cast unchanged. It is
                // saved as that value, and the mapper marks that row as selected again.
                selectVariant((int) variant.getId(), variant.getTitle());
                break;
        }
    }

    @Override
    public void start() {
        loadItems();
    }

    @Override
    public void stop() {
        startSubscriptions.cancel();
        // Cancels both the render stream and the latest save subscription.
        selectionSubscriptions.cancel();
    }

    /**
     * The immutable result of buildState. kind is one of DATA, EMPTY or ERROR; items are filled
     * only for DATA and message only for ERROR.
     */
    private static class ViewState {

        static final int DATA = 0;
        static final int EMPTY = 1;
        static final int ERROR = 2;

        private final int kind;
        private final List items;
        private final String message;

        ViewState(int kind, List items, String message) {
            this.kind = kind;
            this.items = items;
            this.message = message;
        }
    }
}
