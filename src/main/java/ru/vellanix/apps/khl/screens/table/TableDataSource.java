/*
 * Contract for the standings screen's data: a stream of notifications wrapping TablesData, a
 * refresh trigger, and lookups over a Season for stage tables, standings lists and team
 * membership.
 */
package ru.vellanix.apps.khl.screens.table;

import java.util.List;

import ru.vellanix.apps.khl.model.Conference;
import ru.vellanix.apps.khl.model.DataNotification;
import ru.vellanix.apps.khl.model.Season;
import ru.vellanix.apps.khl.model.StageTable;

import rx.Observable;

public interface TableDataSource {

    Observable<DataNotification<TablesData>> observeData();

    boolean isPlayoffTable(StageTable table);

    void refresh();

    StageTable findStageTable(Season season, int stage);

    List getStandings(Season season, int stage, Conference conference);

    boolean hasTeam(int teamId, Season season);
}
