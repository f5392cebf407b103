/*
 * Drives the tables screen by combining three streams with combineLatest: the repository's data
 * notifications, the selected page and an expanded flag. Each combination runs through
 * handleUpdate on the main scheduler. render classifies the tournament into a mode, validates the
 * page for that mode, and on a mismatch pushes the corrected page into selectedPage and returns,
 * which triggers a fresh emission and a second render. start subscribes and stop cancels; tab
 * selection, retry and refresh feed the relays or the repository.
 */
package ru.vellanix.apps.khl.screens.table;

import java.util.List;

import rx.android.ErrorLogger;

import ru.vellanix.apps.khl.widgets.errors.MessageMaker;

import ru.vellanix.apps.khl.model.Conference;
import ru.vellanix.apps.khl.model.DataNotification;
import ru.vellanix.apps.khl.model.Season;
import ru.vellanix.apps.khl.model.StageTable;
import ru.vellanix.apps.khl.model.Tournament;
import ru.vellanix.apps.khl.utils.AssertionFailure;

import rx.Subscription;
import rx.Observable;
import com.jakewharton.rxrelay.BehaviorRelay;

final class TablePresenter implements TablePresenterContract {

    private final TableView view;
    private final TableDataSource repository;
    private final MessageMaker errorFormatter;

    private final rx.android.DisposableBag disposables = new rx.android.DisposableBag();

    /**
     * Starts at -1, which no mode other than 0 accepts, so the first data render in modes 1 and 2
     * corrects it.
     */
    private BehaviorRelay<Integer> selectedPage = BehaviorRelay.create(-1);
    /**
     * Toggled by onRetryClicked; it feeds the playoff default tab and whether standings are shown.
     */
    private BehaviorRelay<Boolean> expanded = BehaviorRelay.create(true);

    public TablePresenter(TableView view, TableDataSource repository, MessageMaker errorFormatter) {
        this.view = view;
        this.repository = repository;
        this.errorFormatter = errorFormatter;
    }

    /**
     * An empty notification shows loading and an error one shows the formatted error; both reset scroll
     * and tab to 0. Any other type is treated as data.
     */
    private void handleUpdate(TableUpdate data) {
        DataNotification n = data.notification;
        switch (n.getType()) {
            case DataNotification.TYPE_EMPTY:
                view.scrollTo(0, -1);
                view.showSelectedTab(0);
                view.showLoading();
                break;
            case DataNotification.TYPE_ERROR:
                view.scrollTo(0, -1);
                view.showSelectedTab(0);
                view.showTitle(errorFormatter.makeMessage(n.getError()));
                break;
            default:
                // Data notifications are assumed to carry TablesData; any other payload throws
                // ClassCastException.
                render((TablesData) n.getData(), data.page, data.expanded);
                break;
        }
    }

    // Pages 3 and 4 are the west and east conference tables
    private int resolveStage(int teamId, Season season) {
        int stage;
        if (teamId == Integer.MIN_VALUE) {
            stage = 3;
        } else {
            // Returns 4 when the repository reports the team for this season, and 3 otherwise or
            // when no team is set (Integer.MIN_VALUE).
            stage = repository.hasTeam(teamId, season) ? 4 : 3;
        }

        return stage;
    }

    private void render(TablesData data, int page, boolean expanded) {
        Tournament t = data.getTournament();
        Season s = data.getSeason();
        int teamId = data.getCustomizationTeamId();

        // Mode 1 is a regular tournament, mode 2 is a playoff whose stage table is missing or not
        // a playoff table, and mode 0 covers everything else.
        int mode;
        int defaultPage = 0;
        boolean hideBack = false;
        if (t.getType() == Tournament.Type.REGULAR) {
            mode = 1;
        } else if (t.getType() == Tournament.Type.PLAYOFF) {
            StageTable stage = repository.findStageTable(s, t.getId());
            mode = stage == null || !repository.isPlayoffTable(stage) ? 2 : 0;
            hideBack = view.isActive();
            // Only an active view in a playoff gets a non-zero default tab: 1 when expanded, 2
            // when collapsed.
            defaultPage = hideBack ? (expanded ? 1 : 2) : 0;
        } else {
            mode = 0;
        }

        // Example: in a regular tournament with page -1, computeMode returns 0. The relay receives
        // 0 and this pass returns; the next emission arrives with page 0 and renders.
        int resolvedPage = computeMode(mode, page, teamId, s);
        if (page != resolvedPage) {
            this.selectedPage.call(resolvedPage);
            // Returning stops the view from being drawn with a page the mode does not accept.
            return;
        }

        view.scrollTo(mode, page);
        view.showSelectedTab(defaultPage);
        view.showMessage(t.getTitle() + " " + t.getSeason());

        if (t.getType() == Tournament.Type.REGULAR) {
            navigate(page, s, t, teamId);
        } else {
            // Standings are shown only when both expanded and hideBack hold; otherwise tournaments
            // are shown.
            showStandings(page, s, t, teamId, expanded && hideBack);
        }
    }

    private void navigate(int page, Season s, Tournament t, int teamId) {
        // Pages 0 to 2 are the only values computeMode lets through in mode 1; anything else
        // throws.
        switch (page) {
            case 0:
                view.showStageTables(s, t, teamId);
                break;
            case 1:
                view.showTables(s, t, teamId);
                break;
            case 2:
                view.showPlayoffs(s, t, teamId);
                break;
            default:
                throw new AssertionFailure();
        }
    }

    /**
     * Returns the page to render for a mode. Mode 0 always yields -1, mode 1 keeps pages 0 to 2
     * and falls back to 0, and mode 2 keeps pages 3 and 4 and otherwise picks one from the team.
     */
    private int computeMode(int mode, int page, int teamId, Season season) {
        switch (mode) {
            case 0:
                return -1;
            case 1:
                if (page != 0 && page != 1 && page != 2) {
                    return 0;
                } else {
                    return page;
                }
            case 2:
                if (page != 3 && page != 4) {
                    return resolveStage(teamId, season);
                } else {
                    return page;
                }
        }

        throw new AssertionFailure();
    }

    /**
     * A page other than 3 or 4 leaves the conference null, so the standings are requested without
     * one and, when shown, appear as playoff pairs.
     */
    private void showStandings(int page, Season s, Tournament t, int teamId, boolean hideBack) {
        Conference c = null;
        if (page == 3) {
            c = Conference.WEST;
        } else if (page == 4) {
            c = Conference.EAST;
        }

        List standings = repository.getStandings(s, t.getId(), c);
        if (hideBack) {
            if (c == null) {
                view.showPlayoffPairs(standings, teamId);
            } else {
                view.showStandings(standings, teamId);
            }
        } else {
            view.showTournaments(standings);
        }
    }

    private void subscribe() {
        // combineLatest emits only once every source has emitted. Both relays start with a value,
        // so the first repository notification produces an update.
        Observable flowable = Observable.combineLatest(
                repository.observeData(),
                selectedPage,
                expanded,
                (notification, page, isExpanded) -> new TableUpdate((DataNotification) notification, page, isExpanded)
        );

        Subscription d = flowable
                .observeOn(rx.android.SchedulerTransformers.mainScheduler())
                .subscribe(update -> handleUpdate((TableUpdate) update), error -> ErrorLogger.onError((Throwable) error));

        disposables.replace(d);
    }

    //
    // ------------- Presenter implementation
    //

    @Override
    public void onRetryClicked() {
        // Flipping the flag re-emits through combineLatest, re-rendering with the opposite
        // expanded value.
        expanded.call(!expanded.getValue());
    }

    @Override
    public void onRefresh() {
        repository.refresh();
    }

    @Override
    public void onTabSelected(int tabId) {
        // The tab id is taken as is; render checks it against the current mode.
        selectedPage.call(tabId);
    }

    @Override
    public void start() {
        subscribe();
    }

    @Override
    public void stop() {
        disposables.cancel();
    }

    /**
     * Snapshot of one combined emission, passed from the combineLatest lambda to handleUpdate.
     */
    private static final class TableUpdate {
        final DataNotification notification;
        final Integer page;
        final boolean expanded;

        public TableUpdate(DataNotification notification, Integer page, boolean expanded) {
            this.notification = notification;
            this.page = page;
            this.expanded = expanded;
        }
    }

}
