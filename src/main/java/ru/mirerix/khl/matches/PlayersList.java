/*
 * Shows the line-up of both teams in one match, one team at a time, optionally narrowed to one
 * position. onCreate reads the game and position filter from the intent and starts a worker thread
 * that fetches both teams' players. It then shows a progress dialog. The worker posts returnRes to
 * the UI thread, which rebuilds the rows through fillList and closes the dialog. The two team
 * labels act as tabs: each sets teamFirstActive and rebuilds the list.
 */
package ru.mirerix.khl.matches;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galvanor.common.BaseListActivity;

import java.util.ArrayList;

import ru.vellanix.khl.statistics.Statistics;
import ru.mirerix.khl.R;
import ru.mirerix.khl.Start;
import ru.mirerix.khl.WebServiceAPIConnector;
import ru.mirerix.khl.tables.GameItem;
import ru.mirerix.khl.tools.ImagesLoader;

public class PlayersList extends BaseListActivity {
	private ProgressDialog progressDialog = null;

    /**
     * Joins the match_number text and the game number. The title is empty until a game has been
     * read from the intent.
     */
    String getCurrentTitle() {
        if (game != null)
            return (getString(R.string.match_number) + game.getNumber());
        return "";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.players_list);
        game = getIntent().getParcelableExtra("game");

        String type = getIntent().getStringExtra("playerType");
		// Without a playerType extra, as when Stat opens this screen, requiredType stays any and
		// every player is shown.
		if (type != null) {
			requiredType = PlayerType.fromStr(type);
		}

		// With no game or a missing team, the screen keeps only its layout, with no tabs, adapter
		// or data load.
		if (game == null || game.getFirstTeam() == null
				|| game.getSecondTeam() == null)
            return;
        getWindow().getDecorView().setTag(getCurrentTitle());
        Start.setTitle(getCurrentTitle());
        setFieldText(R.id.players_list_team1, game.getFirstTeam().getName());
        setFieldText(R.id.players_list_team2, game.getSecondTeam().getName());
        setOnClickListener(R.id.players_list_team1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
				teamFirstActive = true;
                fillList();
            }
        });
        setOnClickListener(R.id.players_list_team2, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
				teamFirstActive = false;
                fillList();
            }
        });
        // The adapter's backing store is the initial empty itemsFirst list. getItems later
        // replaces the fields with new lists, and fillList copies filtered rows from those into
        // the adapter.
        adapter = new PlayersAdapter(this, R.layout.player_item, getCurrentItems());
        setListAdapter(adapter);

		viewItems = new Runnable() {
            @Override
            public void run() {
                getItems();
            }
        };
		Thread thread = new Thread(null, viewItems, "PlayersList");
		thread.start();
		// The dialog is anchored to getParent(), the activity hosting this one. It is assigned
		// before returnRes can run, because the worker's post to the UI thread waits until
		// onCreate returns.
		progressDialog = ProgressDialog
				.show(this.getParent(), this.getString(R.string.pls_wait),
						this.getString(R.string.data_retrieving), true);
	}

	private ArrayList<PlayerItem> getCurrentItems() {
		return (teamFirstActive ? itemsFirst : itemsSecond);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Statistics.sendView(this, R.string.gaViewMatchLineUps);
    }

    /**
     * Start.setTitle is static and other match screens set it too, so this screen restores its
     * title each time it resumes.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Start.setTitle(getCurrentTitle());
    }

    private GameItem game = null;

    private class PlayersAdapter extends ArrayAdapter<PlayerItem> {
        private ArrayList<PlayerItem> items;

        public PlayersAdapter(Context context, int textViewResourceId, ArrayList<PlayerItem> items) {
            super(context, textViewResourceId, items);
            this.items = items;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            if (v == null) {
                LayoutInflater vi = getLayoutInflater();
                v = vi.inflate(R.layout.player_item, null);
            }
            PlayerItem p = items.get(position);
            if (p != null) {
                setFieldText(v, R.id.player_name, p.getNumber() + " " + p.getName());
				setFieldText(v, R.id.player_type, p.getType().getRussianStr());

				ImageView imgView = (ImageView) v
						.findViewById(R.id.player_photo_small);
				// The logo is set first so that a recycled row does not keep the previous player's
				// photo. It stays when the player has no photo path.
				imgView.setImageResource(R.drawable.khl_logo);
				if (p.getPhotoPath() != null)
					ImagesLoader.getDefaultImagesLoader(getContext())
							.loadImage(imgView, p.getPhotoPath());
            }
            return (v);
        }
    }

    private PlayersAdapter adapter;
    private boolean teamFirstActive = true;
	private ArrayList<PlayerItem> itemsFirst = new ArrayList<PlayerItem>();
	private ArrayList<PlayerItem> itemsSecond = new ArrayList<PlayerItem>();
	/**
	 * Set only in onCreate. Because fromStr never yields any, any here means no playerType extra
	 * was given.
	 */
	private PlayerType requiredType = PlayerType.any;

	private Runnable viewItems;
    /**
     * Runs on the UI thread after getItems, so the dialog also closes when the fetch threw an
     * Exception.
     */
    private Runnable returnRes = new Runnable() {
        @Override
        public void run() {
            fillList();
			if (progressDialog != null)
				progressDialog.dismiss();
		}
    };

	/**
	 * Opens PlayerStat inside the host group, passing the tapped player and the same game.
	 */
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		PlayerItem playerItem = (PlayerItem) (l.getItemAtPosition(position));
		Intent playerStatIntent = new Intent(this, PlayerStat.class);
		playerStatIntent.putExtra("player", playerItem);
		playerStatIntent.putExtra("game", game);
		MatchesViewGroup.getInstance().startActivity(playerStatIntent,
				"PlayerStat");
	}

	/**
	 * Runs on the worker thread. If the first request throws, both lists stay empty. If only the
	 * second throws, the first team's players are kept.
	 */
	private void getItems() {
        try {
			itemsFirst = new WebServiceAPIConnector().getPlayersList(
					game.getFirstTeam().getId(), game.getId());
			itemsSecond = new WebServiceAPIConnector().getPlayersList(game
					.getSecondTeam().getId(), game.getId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        runOnUiThread(returnRes);
    }

    private void fillList() {
		String color1 = "#CCCCCC";
		String color2 = "#FFFFFF";
		// The active tab is white and the other is grey. With teamFirstActive true, team1 gets
		// #FFFFFF and team2 gets #CCCCCC.
		if (teamFirstActive) {
			color1 = "#FFFFFF";
			color2 = "#CCCCCC";
		}
		((TextView) findViewById(R.id.players_list_team1))
				.setTextColor(Color.parseColor(color1));
		((TextView) findViewById(R.id.players_list_team2))
				.setTextColor(Color.parseColor(color2));
		// When the current list is null, the adapter's rows are left as they were and are only
		// notified again.
		if (getCurrentItems() != null) {
			// Clearing first stops rows from the other team or an earlier fill from appearing
			// twice.
			adapter.clear();
			adapter.notifyDataSetChanged();
			for (int i = 0; i < getCurrentItems().size(); i++)
				if (filtered(getCurrentItems().get(i)))
					adapter.add(getCurrentItems().get(i));
		}
        adapter.notifyDataSetChanged();

    }

	private boolean filtered(PlayerItem playerItem) {
		if (requiredType == PlayerType.any)
			return true;
		if (playerItem.getType() == requiredType)
			return true;
		return false;
	}

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press is handled, stepping back one screen in the host group. Key
        // repeats go to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            MatchesViewGroup.getInstance().back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
