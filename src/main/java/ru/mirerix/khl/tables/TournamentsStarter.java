/*
 * Loads the standings for the id "current" on a background thread as soon as it is created and,
 * once the attempt ends, opens the regular table with them through the tables group. onCreate
 * starts the worker and shows the dialog; getItems prints any fetch error and still posts
 * returnRes, so the table opens even when the list was not filled.
 */
package ru.mirerix.khl.tables;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;

import ru.mirerix.khl.R;
import ru.mirerix.khl.Start;
import ru.mirerix.khl.WebServiceAPIConnector;

/**
 * Loads the current standings and opens the regular table with them
 *
 */
public class TournamentsStarter extends ListActivity {
	private Runnable viewItems;				// runnable to get current standings
	private ProgressDialog progressDialog = null;		// dialog to show loading progress
	private Standings standings = new Standings();		// tables items
	private Runnable returnRes = new Runnable() {		// call from the thread 
		@Override
		public void run() {
            if (progressDialog != null){
                progressDialog.dismiss();
            }
            Intent intent = new Intent(TournamentsStarter.this, CommonRegularTable.class);
            intent.putExtra("standings", standings);
            // Only the standings go in the intent; no tournament extra is sent.
            TablesViewGroup.getInstance().startActivity(intent, "CommonRegularTable");
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.news_list);
        Start.setTitle(getString(R.string.tournament));
		getWindow().getDecorView().setTag(getString(R.string.tournament));
        viewItems = new Runnable(){
            @Override
			public void run() {
                getItems();
            }
        };
        Thread thread =  new Thread(null, viewItems, "MagentoBackground");
        thread.start();
        progressDialog = ProgressDialog.show(getParent(), getString(R.string.pls_wait), getString(R.string.data_retrieving), true);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		Start.setTitle(getString(R.string.tournament));
	}

	/**
	 * Request the current standings from the server 
	 */
	private void getItems() {
		try {
			standings .setList(new WebServiceAPIConnector().getStandings("current"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		runOnUiThread(returnRes);
	}
}
