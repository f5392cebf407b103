/*
 * Lists the goals of the game passed in the "game" extra, split into three containers by period. A
 * background thread fetches the goals, then returnRes runs on the UI thread to build the rows and
 * close the progress dialog. Each row, when tapped, opens GoalStat through MatchesViewGroup with
 * that goal and the game.
 */
package ru.mirerix.khl.matches;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.galvanor.common.BaseActivity;

import java.util.ArrayList;
import java.util.HashSet;

import ru.vellanix.khl.statistics.Statistics;
import ru.mirerix.khl.R;
import ru.mirerix.khl.Start;
import ru.mirerix.khl.WebServiceAPIConnector;
import ru.mirerix.khl.tables.GameItem;

public class GoalsList extends BaseActivity {
	private ProgressDialog progressDialog = null;		
	private GameItem game = null;
	/**
	 * Starts empty, so fillList draws nothing if the fetch fails. A null result from the service
	 * is also skipped by fillList.
	 */
	private ArrayList<GoalItem> items = new ArrayList<GoalItem>();
	private Runnable viewItems;
	private Runnable returnRes = new Runnable() {
		public void run() {
			fillList();
			if(progressDialog != null) {
				progressDialog.dismiss();
			}
		}
	};
	String getCurrentTitle() {
		// Formats the number with the resource argument as GoalStat
		// does.
		return game != null ? getString(R.string.match_number, game.getNumber()) : ""; 
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goal_stat_main);
		// getting data
		game = getIntent().getParcelableExtra("game");
		
		// set title
		getWindow().getDecorView().setTag(getCurrentTitle());
		Start.setTitle(getCurrentTitle());
		
		viewItems = new Runnable(){
			public void run() {
				getItems();
			}
		};
		Thread thread =  new Thread(null, viewItems, "PlayersList");
		thread.start();
		progressDialog = ProgressDialog.show(getParent(), getString(R.string.pls_wait),
				getString(R.string.data_retrieving), true);
	}
	@Override
	protected void onStart() {
		super.onStart();
		Statistics.sendView(this, R.string.gaViewMatchGoals);
	}
	@Override
	protected void onResume() {
		super.onResume();
		Start.setTitle(getCurrentTitle());
	}	
	/**
	 * Runs on the background thread. Errors are only printed, and returnRes is always posted so
	 * the dialog closes.
	 */
	private void getItems(){
		try{
			items = new WebServiceAPIConnector().getGoalsList(game.getId());
		} catch (Exception e) {
			e.printStackTrace();
		}
		runOnUiThread(returnRes);
	}
	private void fillList() {
		if(items == null) return;		
		
		// Clearing first means a second call rebuilds the lists instead of appending to them.
		clearViewGroup(R.id.goal_stat_list1);
		clearViewGroup(R.id.goal_stat_list2);
		clearViewGroup(R.id.goal_stat_list3);
		
		int id = 0;
		
		// Records which containers already hold a row. A one-pixel grey divider goes before every
		// row except the first in its container. For example, two first-period goals give row,
		// divider, row.
		HashSet<Integer> set = new HashSet<Integer>();
		
		for (int i = 0; i < items.size(); ++i) {
			final GoalItem goal = items.get(i);
			
			// pick list
			if (goal.getPeriod() == 1)
				id = R.id.goal_stat_list1;			
			else if (goal.getPeriod() == 2)
				id = R.id.goal_stat_list2;
			else
				id = R.id.goal_stat_list3;
			
			View v = new View(this);
			v.setBackgroundColor(Color.parseColor("#AAAAAA"));
			v.setLayoutParams(new ViewGroup.LayoutParams( ViewGroup.LayoutParams.FILL_PARENT, 1));
			if (set.contains(id)) {
				getViewGroup(id).addView(v);
			}
			set.add(id);
			
			final View goalRowView = inflateViewToGroup(id, R.layout.goal_row);
			// goal is final per iteration, so each row opens its own goal. GoalItem is passed as a
			// Parcelable extra.
			goalRowView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					final Intent intent = new Intent(GoalsList.this, GoalStat.class);
					intent.putExtra("goal", goal);
					intent.putExtra("game", game);
					MatchesViewGroup.getInstance().startActivity(intent, "GoalStat");
				}
			});
			setFieldText(goalRowView, R.id.goal_score, goal.getValue("Score"));
			setFieldText(goalRowView, R.id.goal_player, goal.getValue("ScorerName"));
			setFieldText(goalRowView, R.id.goal_time, goal.getValue("Time"));
			setFieldText(goalRowView, R.id.goal_team, goal.getValue("TeamName"));
		}
	}
}
