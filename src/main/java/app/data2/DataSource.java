/*
 * Supplies the team and player lists as RxJava Singles.
 */
package app.data2;

import rx.Single;

public interface DataSource {

    Single getTeams();

    Single getPlayers();
}
