/*
 * Offers a choice of player position for one match and opens PlayersList filtered to the tapped
 * position, passing the same game along. It also keeps the shared title in step with the match
 * number.
 */
package ru.mirerix.khl.matches;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.galvanor.common.BaseListActivity;

import ru.vellanix.khl.statistics.Statistics;
import ru.mirerix.khl.R;
import ru.mirerix.khl.Start;
import ru.mirerix.khl.tables.GameItem;

public class PlayersTypes extends BaseListActivity {
    GameItem game;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.players_ampluas);
        game = getIntent().getParcelableExtra("game");
        if (game != null) {
            Start.setTitle(getCurrentTitle());
            getWindow().getDecorView().setTag(getCurrentTitle());
        }

    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
		// The row position indexes this array. For example, tapping row 1 sends "defender", which
		// PlayerType.fromStr maps to the defender filter in PlayersList.
		String[] types = { "forward", "defender", "goalkeeper" };

		super.onListItemClick(l, v, position, id);

        Intent intent = new Intent(this, PlayersList.class);
        intent.putExtra("game", game);
		intent.putExtra("playerType", types[position]);
		try {
			MatchesViewGroup.getInstance().startActivity(intent, "PlayersList");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first back press returns to the previous screen in the host group. Key repeats go to
        // the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            MatchesViewGroup.getInstance().back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private String getCurrentTitle() {
        // Unlike in PlayersList, the number is passed as a format argument to match_number.
        // Without a game, the title is empty.
        return (game == null ? "" : getString(R.string.match_number, game.getNumber()));
    }

    @Override
    protected void onResume() {
        super.onResume();
        Start.setTitle(getCurrentTitle());
    }

    @Override
    protected void onStart() {
        super.onStart();
        Statistics.sendView(this, R.string.gaViewMatchLineUps);
    }

}
