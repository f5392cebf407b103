/*
 * Shows the menu of regular-season tables for the tournament passed in the intent and loads its
 * standings on a background thread. onResume calls loadData while the standings list is still
 * null; getItems fetches on the worker and always posts returnRes, which closes the dialog and,
 * when the intent carries openCurrentTable, jumps straight to the general table. Each menu button
 * opens the same table activity with the shared Standings object and its own tableType.
 */
package ru.mirerix.khl.tables;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.galvanor.common.BaseActivity;

import ru.mirerix.khl.R;
import ru.mirerix.khl.Start;
import ru.mirerix.khl.WebServiceAPIConnector;

/**
 * Menu of the regular season tables of the selected tournament
 *
 */
public class TablesRegular extends BaseActivity {
	/**
	 * Static, so every instance writes the same field; loadData stores the newest dialog here and
	 * returnRes dismisses whatever it holds.
	 */
	static ProgressDialog progressDialog = null;			// dialog to show loading progress
	private TournamentItem tournamentItem; 					// selected tournament item
	/**
	 * Created empty, so its list stays null until getItems sets it; onResume reads that null as
	 * "not loaded yet".
	 */
	private Standings standings = new Standings();			// tables items
	private Runnable viewItems;								// runnable to get tables data
	/**
	 * Runs on the UI thread after every fetch attempt, success or failure. With openCurrentTable
	 * set it opens the general table whether or not the list arrived, then calls finishPrev on the
	 * group.
	 */
	private Runnable returnRes = new Runnable() {			// call from the thread 
		@Override
		public void run() {
            if (progressDialog != null){
                progressDialog.dismiss();
            }
            Intent intent = new Intent(TablesRegular.this, CommonRegularTable.class);
            intent.putExtra("standings", standings);
            intent.putExtra("tournament", tournamentItem);
            if (getIntent().getBooleanExtra("openCurrentTable", false)) {
            	TablesViewGroup.getInstance().startActivity(intent, "CommonRegularTable");
            	TablesViewGroup.getInstance().finishPrev();
            }
		}
	};
	
	/**
	 * Get the current title taking the tournament name if it available
	 * 
	 * @return
	 */
	private String getCurrentTitle() {
		// Falls back to the generic tables title when the intent carried no tournament.
		return tournamentItem != null ? tournamentItem.getName() : getString(R.string.tables);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.tables_regular);
        // Must be read before the title calls below, since getCurrentTitle depends on it.
        tournamentItem = getIntent().getParcelableExtra("tournament");
        Start.setTitle(getCurrentTitle());
		getWindow().getDecorView().setTag(getCurrentTitle());
		// The general table gets no tableType extra, so the receiver's default applies.
		setOnClickListener(R.id.tables_regular_general, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
	            Intent intent = new Intent(TablesRegular.this, CommonRegularTable.class);
	            intent.putExtra("standings", standings);
	            intent.putExtra("tournament", tournamentItem);
	            TablesViewGroup.getInstance().startActivity(intent, "CommonRegularTable");
			}
		});
		// tableType values by button: west 1, east 2, Harlamov 3, Bobrov 4, Chernyshev 5, Tarasov
		// 6.
		setOnClickListener(R.id.tables_regular_west, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
	            Intent intent = new Intent(TablesRegular.this, CommonRegularTable.class);
	            intent.putExtra("standings", standings);
	            intent.putExtra("tournament", tournamentItem);
	            intent.putExtra("tableType", 1);
	            TablesViewGroup.getInstance().startActivity(intent, "CommonRegularTable");
			}
		});
		setOnClickListener(R.id.tables_regular_east, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
	            Intent intent = new Intent(TablesRegular.this, CommonRegularTable.class);
	            intent.putExtra("standings", standings);
	            intent.putExtra("tournament", tournamentItem);
	            intent.putExtra("tableType", 2);
	            TablesViewGroup.getInstance().startActivity(intent, "CommonRegularTable");
			}
		});
		setOnClickListener(R.id.tables_regular_harlamov, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
	            Intent intent = new Intent(TablesRegular.this, CommonRegularTable.class);
	            intent.putExtra("standings", standings);
	            intent.putExtra("tournament", tournamentItem);
	            intent.putExtra("tableType", 3);
	            TablesViewGroup.getInstance().startActivity(intent, "CommonRegularTable");
			}
		});
		setOnClickListener(R.id.tables_regular_bobrov, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
	            Intent intent = new Intent(TablesRegular.this, CommonRegularTable.class);
	            intent.putExtra("standings", standings);
	            intent.putExtra("tournament", tournamentItem);
	            intent.putExtra("tableType", 4);
	            TablesViewGroup.getInstance().startActivity(intent, "CommonRegularTable");
			}
		});
		setOnClickListener(R.id.tables_regular_chernyshev, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
	            Intent intent = new Intent(TablesRegular.this, CommonRegularTable.class);
	            intent.putExtra("standings", standings);
	            intent.putExtra("tournament", tournamentItem);
	            intent.putExtra("tableType", 5);
	            TablesViewGroup.getInstance().startActivity(intent, "CommonRegularTable");
			}
		});
		setOnClickListener(R.id.tables_regular_tarasov, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
	            Intent intent = new Intent(TablesRegular.this, CommonRegularTable.class);
	            intent.putExtra("standings", standings);
	            intent.putExtra("tournament", tournamentItem);
	            intent.putExtra("tableType", 6);
	            TablesViewGroup.getInstance().startActivity(intent, "CommonRegularTable");
			}
		});

	}
	
	/**
	 * Request standings list by web service and invoke the result action
	 */
	private void getItems() {
		try {
			// Runs on the worker thread; any exception is printed and leaves the list as it was,
			// null on a first load.
			standings .setList(new WebServiceAPIConnector().getStandings(tournamentItem.getId()));
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// In finally, so the dialog is closed even when the fetch throws.
			runOnUiThread(returnRes);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		Start.setTitle(getCurrentTitle());
		// if the data was not loaded
		if (standings.getList() == null) {
			loadData();
		}
	}
	
	/**
	 * Load standings list and runs progress modal dialog 
	 */
	private void loadData() {
		viewItems = new Runnable(){
			@Override
			public void run() {
				getItems();
			}
		};
		Thread thread =  new Thread(null, viewItems, "MagentoBackground");
		thread.start();
        // Shown on the parent activity, since this menu is hosted inside the group. loadData runs
        // on the UI thread and returnRes is queued there, so the field is assigned before
        // returnRes can read it.
        progressDialog = ProgressDialog.show(getParent(), getString(R.string.pls_wait), getString(R.string.data_retrieving), true);
	}
	
}
