package app.data2;

import ym.j_2;

public interface DataSource {

    /**
     * Both methods return the shared stream object built once per data source.
     */
    j_2 getTeams();

    j_2 getPlayers();
}
