package ru.mirerix.khl.tables;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvanor.common.BaseActivity;

import ru.mirerix.khl.R;
import ru.mirerix.khl.Start;
import ru.mirerix.khl.WebServiceAPIConnector;

/**
 * Menu of the playoff tables of the selected tournament
 *
 */
public class TablesPlayoff extends BaseActivity {
	static ProgressDialog progressDialog = null;			// dialog to show loading progress
	private TournamentItem tournamentItem; 					// selected tournament item
	private Playoffs playoffs = null;						// playoffs table items
	private Runnable viewItems;								// runnable to get table data
	/**
	 * Posted to the UI thread when loading ends, whether it succeeded or not. It navigates only
	 * when the data loaded and it was opened with openCurrentTable, replacing this menu with the table. Otherwise it only
	 * closes the dialog.
	 */
	private Runnable returnRes = new Runnable() {			// call from the thread 
		@Override
		public void run() {
            if (progressDialog != null){
                progressDialog.dismiss();
            }
            Intent intent = new Intent(TablesPlayoff.this, CurrentPlayoffTable.class);
            intent.putExtra("playoffs", playoffs);
            intent.putExtra("tournament", tournamentItem);
            if (playoffs != null && getIntent().getBooleanExtra("openCurrentTable", false)) {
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
		return tournamentItem != null ? tournamentItem.getName() : getString(R.string.tables);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        //close previous modal progress dialog to avoid double dialog
        if (TournamentsList.progressDialog != null) {
        	// Both dialogs are static, so this one can reach the list screen's dialog.
        	TournamentsList.progressDialog.dismiss();
        }
        setContentView(R.layout.tables_playoffs);
        tournamentItem = getIntent().getParcelableExtra("tournament");
        Start.setTitle(getCurrentTitle());
		getWindow().getDecorView().setTag(getCurrentTitle());
		final String[] rounds = getResources().getStringArray(R.array.playoff_rounds);
		setOnClickListener(R.id.tables_playoff_general, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
	            Intent intent = new Intent(TablesPlayoff.this, CurrentPlayoffTable.class);
	            intent.putExtra("playoffs", playoffs);
	            intent.putExtra("tournament", tournamentItem);
	            intent.putExtra("tableType", 1);
	            TablesViewGroup.getInstance().startActivity(intent, "CurrentPlayoffTable");
			}
		});
		LinearLayout list = (LinearLayout)findViewById(R.id.tables_playoff);
		// tableType counts only TextView children, so other views in the layout get no number.
		// Labels are clamped: the first child gets rounds[0], and the fourth and every later one
		// get rounds[3]. The array must have at least min(count, 4) entries.
		for (int i = 0, tableType = 1; i < list.getChildCount(); i++) {
			if (list.getChildAt(i) instanceof TextView) {
				TextView item = (TextView)list.getChildAt(i);
				item.setText(rounds[Math.min(tableType - 1, 3)]);
				// The value is copied before the increment, so each listener keeps its own type:
				// 1, 2, 3, and so on.
				final int t = tableType++;		//should be final as we place callback onclick method 
				item.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
				        Intent intent = new Intent(TablesPlayoff.this, CommonPlayoffTable.class);
				        intent.putExtra("playoffs", playoffs);
				        intent.putExtra("tournament", tournamentItem);
				        intent.putExtra("tableType", t);
				        TablesViewGroup.getInstance().startActivity(intent, "CommonPlayoffTable");
					}
				});
			}
		}
	}
	
	/**
	 * Request playoffs data by web service and invoke the result action
	 */
	private void getItems() {
		try {
			// Runs on the background thread. If the call throws, or tournamentItem is null,
			// playoffs stays null and the next onResume loads again.
			playoffs = new WebServiceAPIConnector().getPlayOffs(tournamentItem.getId());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// This still runs after a failure, so the dialog is always closed.
		runOnUiThread(returnRes);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		Start.setTitle(getCurrentTitle());
		// if the data was not loaded
		if (playoffs == null) {
			// The load is repeated on every resume until a result arrives.
			loadData();
		}
	}
	
	/**
	 * Load playoffs data and runs progress modal dialog 
	 */
	private void loadData() {
		viewItems = new Runnable(){
			@Override
			public void run() {
				getItems();
			}
		};
		// The thread starts before the dialog is shown. This is harmless because returnRes is
		// posted to the UI thread and cannot run until this method returns, so progressDialog is
		// already assigned.
		Thread thread =  new Thread(null, viewItems, "MagentoBackground");
		thread.start();
        // Shown on the parent activity, so getParent() must be non-null.
        progressDialog = ProgressDialog.show(getParent(), getString(R.string.pls_wait), getString(R.string.data_retrieving), true);
	}
}
