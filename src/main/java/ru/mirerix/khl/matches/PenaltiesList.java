/*
 * Shows the penalties of one game, grouped by period, with penalty minutes per team. onCreate
 * reads the game from the intent and starts a worker thread that fetches its penalties and posts
 * returnRes. returnRes runs fillList on the UI thread and dismisses the progress dialog. fillList
 * places each penalty row in one of three period lists and adds its "Time" to a per-team,
 * per-period total, then writes the period and overall totals.
 */
package ru.mirerix.khl.matches;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.galvanor.common.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import ru.vellanix.khl.statistics.Statistics;
import ru.mirerix.khl.KHLApp;
import ru.mirerix.khl.R;
import ru.mirerix.khl.Start;
import ru.mirerix.khl.WebServiceAPIConnector;
import ru.mirerix.khl.tables.GameItem;

public class PenaltiesList extends BaseActivity {

	private ProgressDialog m_ProgressDialog = null;
	private GameItem game = null;
	private ArrayList<GoalItem> items = new ArrayList<GoalItem>();
	/**
	 * totals[team][column]: team 0 is the first team and 1 is any other; columns 0 to 2 are
	 * periods, and column 3 is their sum.
	 */
	int[][] totals = new int [2][4];

	/**
	 * Empty when the intent carried no game.
	 */
	String getCurrentTitle(){
		if (game != null)
		return getString(R.string.match_number) + game.getNumber();
		return "";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.penalty_stat_main);
		game = (GameItem)getIntent().getParcelableExtra("game");

        getWindow().getDecorView().setTag(getCurrentTitle());


		Start.setTitle(getCurrentTitle());

		viewItems = new Runnable(){

            public void run() {
                    getItems();
            }
        };
        Thread thread =  new Thread(null, viewItems, "PlayersList");
        thread.start();
        // Attached to getParent(), the activity hosting this one; dismissed by returnRes.
        m_ProgressDialog = ProgressDialog.show(getParent(),
                        getString(R.string.pls_wait), getString(R.string.data_retrieving), true);
	}

	  @Override
	    protected void onStart() {
	    	super.onStart();
		    Statistics.sendView(this, R.string.gaViewMatchPenalties);
	    }

	@Override
    protected void onResume() {
        super.onResume();
        Start.setTitle(getCurrentTitle());
	}

    private Runnable viewItems;

    /**
     * If the fetch throws, items keeps its previous list (empty at first); if the service returns
     * null, fillList draws nothing.
     */
    private void getItems(){
		try {
			items = new WebServiceAPIConnector().getPenaltiesList(game.getId());

		} catch (Exception e) {
			e.printStackTrace();
		}
		runOnUiThread(returnRes);
	}

	private Runnable returnRes = new Runnable() {

		@Override
		public void run() {
			fillList();
			if(m_ProgressDialog != null){
                m_ProgressDialog.dismiss();
            }
		}
	};

	private void fillList() {
		if (items == null)
			return;

		clearViewGroup(R.id.goal_stat_list1);
		clearViewGroup(R.id.goal_stat_list2);
		clearViewGroup(R.id.goal_stat_list3);

		int viewId = 0;

		HashSet<Integer> viewSet = new HashSet<Integer>();
		int teamIndex = 0;
		for(int i = 0; i < items.size(); ++i) {
			GoalItem items = this.items.get(i);



			// A missing or unparseable Time counts as 0 minutes.
			int value = 0;
			try {
				value = Integer.parseInt(items.getValue("Time"));
			} catch (Exception e) {

			}

			// Any team name that isn't exactly the first team's name is counted for the second
			// team.
			if (items.getValue("Team").equals(game.getFirstTeam().getName()))
				teamIndex = 0;
			else
				teamIndex = 1;

			if (items.getPeriod() == 1) {
				// Periods beyond the third, such as overtime, are counted and listed with the
				// third period.
				totals[teamIndex][0] += value;
				viewId = R.id.goal_stat_list1;
			}
			else if (items.getPeriod() == 2) {
				totals[teamIndex][1] += value;
				viewId = R.id.goal_stat_list2;
			}
			else {
				totals[teamIndex][2] += value;
				viewId = R.id.goal_stat_list3;
			}
			View v = new View(this);
			v.setBackgroundColor(Color.parseColor("#AAAAAA"));
			v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 1));
			// viewSet records which lists already hold a row, so the one-pixel line goes only
			// between rows: two first-period penalties give row, line, row.
			if (viewSet.contains(viewId)) {
				ViewGroup vg = getViewGroup(viewId);
				vg.addView(v);
			}
			viewSet.add(viewId);
			View holder = inflateViewToGroup(viewId, R.layout.penalty_row);
			try {
				// Parsing and printing the code normalizes it, for example "02" to "2", before the
				// lookup; if parsing fails, the reason field keeps its layout text.
				int ind = Integer.parseInt(items.getValue("Code"));
				String reason = getReasonMap().get(ind + "");
				setFieldText(holder, R.id.penalty_reason, reason);
			} catch (Exception e) {
				e.printStackTrace();
			}
			setFieldText(holder, R.id.penalty_player, items.getValue("PlayerName"));
			setFieldText(holder, R.id.penalty_time, items.getValue("BeginTime"));
			setFieldText(holder, R.id.penalty_team, items.getValue("Team"));
		}

				String t1 = game.getFirstTeam().getName();
				String t2 = game.getSecondTeam().getName();

				String min = getString(R.string.min);
				setFieldText(R.id.team1_1, t1 + ": " + totals[0][0] + " " + min);
				setFieldText(R.id.team1_2, t1 + ": " + totals[0][1] + " " + min);
				setFieldText(R.id.team1_3, t1 + ": " + totals[0][2] + " " + min);

				setFieldText(R.id.team2_1, t2 + ": " + totals[1][0] + " " + min);
				setFieldText(R.id.team2_2, t2 + ": " + totals[1][1] + " " + min);
				setFieldText(R.id.team2_3, t2 + ": " + totals[1][2] + " " + min);

				// Column 3 is reset and then summed from the period columns: the first team's 2, 0
				// and 4 minutes give a total of 6.
				totals[0][3] = 0;
				totals[1][3] = 0;
				for(int i = 0; i < 3; ++i) {
					totals[0][3] += totals[0][i];
					totals[1][3] += totals[1][i];
				}

				setFieldText(R.id.team1_total, t1 + ": " + totals[0][3] + " " + min);
				setFieldText(R.id.team2_total, t2 + ": " + totals[1][3] + " " + min);
}

	private Map<String, String> reasonMap = null;

	/**
	 * Maps "1" to the first penalty_names entry, "2" to the second, and so on; built once per
	 * activity.
	 */
	Map<String, String> getReasonMap() {
		String[] arr = KHLApp.getContext().getResources().getStringArray(R.array.penalty_names);
		if (reasonMap == null) {
			reasonMap = new HashMap<String, String>();
			for(int i = 0; i < arr.length; ++i) {
				reasonMap.put("" + (i+1), arr[i]);
			}
		}
		return reasonMap;
	}

}
