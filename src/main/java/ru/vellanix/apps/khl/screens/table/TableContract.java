/*
 * Declares the contract between the table screen's model, presenter and view. The model exposes
 * tables data as a stream of notifications plus lookup helpers over a season. The presenter
 * receives the user's clicks. The view is told what to show: progress, an error, one of the
 * standings tables, or a playoff table or tree. Int constants grouped under IntDef annotations
 * encode the tab, the tab-row state and the view-mode button state that the presenter passes to
 * the view.
 */
package ru.vellanix.apps.khl.screens.table;

import androidx.annotation.CheckResult;
import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

import ru.vellanix.apps.khl.model.Conference;
import ru.vellanix.apps.khl.model.DataNotification;
import ru.vellanix.apps.khl.model.PlayoffStage;
import ru.vellanix.apps.khl.model.Season;
import ru.vellanix.apps.khl.model.StageTable;
import ru.vellanix.apps.khl.model.Tournament;
import ru.vellanix.apps.khl.screens.mvp.BasePresenter;
import ru.vellanix.apps.khl.screens.mvp.BaseView;
import ru.vellanix.apps.khl.screens.table.TableContract.View.Tab;

import rx.Observable;

interface TableContract {

    interface Model {

        void forceUpdate();

        @NonNull
        Observable<DataNotification<TablesData>> tablesDataNotification();

        /**
         * Returns null when the season has no stages or none has the given id.
         */
        @Nullable
        StageTable findStageTable(@NonNull Season season, int stageId);

        boolean hasNoConferences(@NonNull StageTable stageTable);

        boolean isEastConferenceTeam(int teamId, @NonNull Season season);

        @NonNull
        List<PlayoffStage> preparePlayoffStages(@NonNull Season season, int teamId,
                                                @NonNull Conference conference);
    }

    interface Presenter extends BasePresenter {

        void onToggleViewModeClick();

        void onErrorButtonClick();

        void onTabClick(@Tab int tab);
    }

    interface View extends BaseView<Presenter> {

        void showProgress();

        void showError(@NonNull String message);

        void setTournamentName(@NonNull String name);

        void setTabsState(@TabsState int tabsState,
                          @Tab int tab);

        void showPlayoffTable(@NonNull List<PlayoffStage> playoffStages);

        void showConferencesTables(@NonNull Season season,
                                   @NonNull Tournament tournament,
                                   int teamId);

        void showDivisionsTables(@NonNull Season season,
                                 @NonNull Tournament tournament,
                                 int teamId);

        void showChampionshipTable(@NonNull Season season,
                                   @NonNull Tournament tournament,
                                   int teamId);

        @CheckResult
        boolean canDisplayTreeView();

        void showConferencePlayoffTree(@NonNull List<PlayoffStage> playoffStages,
                                       int scrollToElementNumber);

        void setViewModeButtonState(@ViewModeButtonState int viewModeButtonState);

        void showMixedPlayoffTree(@NonNull List<PlayoffStage> playoffStages,
                                  int scrollToElementNumber);

        /**
         * Source retention means these annotations only let lint check int arguments at compile
         * time; at runtime tabs are plain ints, so nothing stops an out-of-range value.
         */
        @IntDef({TAB_CONFERENCES, TAB_DIVISIONS, TAB_CHAMPIONSHIP, TAB_WEST, TAB_EAST, TAB_NONE})
        @Retention(RetentionPolicy.SOURCE)
        @interface Tab {
        }

        @IntDef({TABS_STATE_HIDDEN, TABS_STATE_REGULAR_CHAMPIONSHIP, TABS_STATE_PLAYOFF_CONFERENCES})
        @Retention(RetentionPolicy.SOURCE)
        @interface TabsState {
        }

        @IntDef({VIEW_MODE_NOT_AVAILABLE, VIEW_MODE_TABLE, VIEW_MODE_TREE})
        @Retention(RetentionPolicy.SOURCE)
        @interface ViewModeButtonState {
        }

        /**
         * Each group numbers its values from 0 on its own, so a tab and a tabs state can share a
         * number; only the annotation on a parameter tells which group a value belongs to.
         */
        int TABS_STATE_HIDDEN = 0;

        int TABS_STATE_REGULAR_CHAMPIONSHIP = 1;

        int TABS_STATE_PLAYOFF_CONFERENCES = 2;


        int TAB_CONFERENCES = 0;

        int TAB_DIVISIONS = 1;

        int TAB_CHAMPIONSHIP = 2;

        int TAB_WEST = 3;

        int TAB_EAST = 4;

        /**
         * A negative value, kept apart from the 0 to 4 range used by the real tabs, for the case
         * where no tab applies.
         */
        int TAB_NONE = -1;


        int VIEW_MODE_NOT_AVAILABLE = 0;

        int VIEW_MODE_TABLE = 1;

        int VIEW_MODE_TREE = 2;
    }
}
