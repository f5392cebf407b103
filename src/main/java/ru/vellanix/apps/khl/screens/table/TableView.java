/*
 * View contract that the table presenter drives. It shows loading, messages, titles and the
 * selected tab, and renders standings or playoff-pair lists from a start position. It also shows
 * season, playoff or stage tables for a tournament and selected index, and scrolls to an offset.
 */
package ru.vellanix.apps.khl.screens.table;

import java.util.List;

import mvp.MvpView;

import ru.vellanix.apps.khl.model.Season;
import ru.vellanix.apps.khl.model.Tournament;

public interface TableView extends MvpView {

    boolean isActive();

    void showStandings(List<Object> item, int startPosition);

    void showTournaments(List<Tournament> tournaments);

    void showTables(Season season, Tournament tournament, int selectedTournament);

    void showLoading();

    void showMessage(String message);

    void showTitle(String title);

    void showPlayoffs(Season playoffs, Tournament tournament, int selectedTournament);

    void showPlayoffPairs(List<Object> item, int startPosition);

    void showSelectedTab(int position);

    void showStageTables(Season playoffs, Tournament tournament, int selectedTournament);

    void scrollTo(int y, int offset);
}
