/*
 * Fetches both teams' statistics for one match on a worker thread while a progress dialog is
 * shown, and keeps the result in items. When the worker finishes, it closes the dialog on the UI
 * thread. Tapping a list row opens TeamStatDetail with the row position and the two teams'
 * StatItem records.
 */
package ru.mirerix.khl.matches;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.galvanor.common.BaseListActivity;

import java.util.ArrayList;

import ru.vellanix.khl.statistics.Statistics;
import ru.mirerix.khl.R;
import ru.mirerix.khl.Start;
import ru.mirerix.khl.WebServiceAPIConnector;
import ru.mirerix.khl.tables.GameItem;

public class TeamStat extends BaseListActivity {
    GameItem game;
    private ProgressDialog progressDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.team_stat_main);
        game = getIntent().getParcelableExtra("game");
        if (game != null) {
            Start.setTitle(getCurrentTitle());
            getWindow().getDecorView().setTag(getCurrentTitle());
            // Nothing is loaded without a game, so items stays null and row taps do nothing.
            loadData();
        }
    }

    private ArrayList<StatItem> items = null;

    private void loadData() {

        viewItems = new Runnable() {
            @Override
            public void run() {
                getItems();
            }
        };
        Thread thread = new Thread(null, viewItems, "MagentoBackground");
        thread.start();
        // The dialog is anchored to the hosting activity. It is assigned before the worker's
        // dismiss can run, because that post waits for onCreate to return.
        progressDialog = ProgressDialog.show(this.getParent(), this.getString(R.string.pls_wait),
                this.getString(R.string.data_retrieving), true);
    }

    private Runnable viewItems;

    private void getItems() {
        try {
            // If the request throws, items stays null and the dialog is still dismissed below.
            items = new WebServiceAPIConnector().getTeamStat(game.getId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null)
                    progressDialog.dismiss();
            }
        });
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        Intent intent = new Intent(this, TeamStatDetail.class);
        // The detail screen needs exactly two entries: index 0 goes out as team1 and index 1 as
        // team2. Before loading finishes, or after a failed load, the tap is ignored. The row
        // position is passed as stat_id.
        if (game != null && items != null && items.size() == 2) {
            intent.putExtra("game", game);
            intent.putExtra("stat_id", position);
            intent.putExtra("team1", items.get(0));
            intent.putExtra("team2", items.get(1));
            try {
                MatchesViewGroup.getInstance().startActivity(intent, "TeamStatDetail");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            MatchesViewGroup.getInstance().back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private String getCurrentTitle() {
        // A fixed title from the command_stat string, independent of the game.
        return getString(R.string.command_stat);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Start.setTitle(getCurrentTitle());
    }

    @Override
    protected void onStart() {
        super.onStart();
        Statistics.sendView(this, R.string.gaViewMatchTeamsStatistics);
    }
}
