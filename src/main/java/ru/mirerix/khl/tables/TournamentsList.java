/*
 * Lists tournaments from the web service, newest first, and opens the regular-season or playoff
 * menu for the chosen one. update runs getItems on a worker thread and shows a dialog; getItems
 * fetches only while the list is empty and always posts returnRes, which refills the adapter and,
 * if the intent asks for openCurrentTable, opens the current tournament's menu with the same flag.
 * Tapping the empty view calls update again.
 */
package ru.mirerix.khl.tables;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.galvanor.common.BaseListActivity;

import java.util.ArrayList;
import java.util.Collections;

import ru.mirerix.khl.R;
import ru.mirerix.khl.Start;
import ru.mirerix.khl.WebServiceAPIConnector;
import ru.mirerix.khl.news.CategoriesList;

public class TournamentsList extends BaseListActivity {
	
	static ProgressDialog progressDialog = null;
	private ArrayAdapter<TournamentItem> adapter;
	private ArrayList<TournamentItem> items = null;
	private Runnable viewItems;
	private Runnable returnRes = new Runnable() {
		@Override
		public void run() {
			// Ends up as the index of the last item flagged current; with current items at 0 and 3
			// it is 3, and it stays -1 when none is.
			int focusedTournament = -1;
            adapter.clear();
            if(items != null && items.size() > 0){
                adapter.notifyDataSetChanged();
	            for (int i = 0; i< items.size(); i++) {
	                adapter.add(items.get(i));
	                if (items.get(i).isCurrent()) {
	                	focusedTournament = i;
	                }
	            }
            }
            adapter.notifyDataSetChanged();
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            // Skipped when no item is current or the flag is absent; any exception while opening
            // is printed and the list stays shown.
            if ((focusedTournament > -1) && (getIntent().getBooleanExtra("openCurrentTable", false))){
            	try {
					TournamentItem item = items.get(focusedTournament);
					if (item.isRegular()) {
						startTableActivity(item, true);
						TablesViewGroup.getInstance().finishPrev();
					} else {
						startPlayoffActivity(item, true);
						TablesViewGroup.getInstance().finishPrev();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
            }
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        //close previous modal progress dialog to avoid double dialog
        if (CategoriesList.progressDialog != null) {
        	CategoriesList.progressDialog.dismiss();
        }
        setContentView(R.layout.news_list);
        
        findViewById(android.R.id.empty).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				update();
			}
		});
        
        Start.setTitle(getString(R.string.tournament));
		getWindow().getDecorView().setTag(getString(R.string.tournament));
        if (items == null) {
        	items = new ArrayList<TournamentItem>();
        }
        // The adapter wraps the list made in onCreate, but getItems later replaces the field with
        // a new list, so returnRes refills the adapter with clear and add.
        this.adapter = new ArrayAdapter<TournamentItem>(this, android.R.layout.simple_list_item_1, items);
        setListAdapter(this.adapter);
        
        update();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		Start.setTitle(getString(R.string.tournament));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		TournamentItem item = (TournamentItem)l.getItemAtPosition(position);
        //if the tournament is regular season start standings activity otherwise playoff
        if (item.isRegular()) {
            startTableActivity(item, false);
        } else {
            startPlayoffActivity(item, false);
        }
	}

	/**
	 * Load tournaments list
	 */
	private void getItems() {
		try {
			// After a successful load the list is kept, so later updates only repost the same
			// items.
			if(items == null || items.size()==0){
				items = new WebServiceAPIConnector().getTournamentsList();
				//sorting from new to old
				Collections.sort(items, new TournamentItemDateComparator());
			}           
		} catch (Exception e) {
			e.printStackTrace();
		}
		runOnUiThread(returnRes);
	}
	
	private void startTableActivity(TournamentItem item, boolean isCurrent) {
        Intent intent = new Intent(TournamentsList.this, TablesRegular.class);
        intent.putExtra("tournament", item);
        intent.putExtra("fromTournamentsList", true);
        // Passing isCurrent as openCurrentTable makes the menu open its table as soon as its own
        // data loads.
        intent.putExtra("openCurrentTable", isCurrent);
        TablesViewGroup.getInstance().startActivity(intent, "TablesRegular");
	}
	
	private void startPlayoffActivity(TournamentItem item, boolean isCurrent) {
        Intent intent = new Intent(TournamentsList.this, TablesPlayoff.class);
        intent.putExtra("tournament", item);
        intent.putExtra("fromTournamentsList", true);
        intent.putExtra("openCurrentTable", isCurrent);
        TablesViewGroup.getInstance().startActivity(intent, "TablesPlayoff");
	}

	/**
	 * Update the list
	 */
    private void update() {
        viewItems = new Runnable(){
            @Override
                public void run() {
                getItems();
            }
        };
        Thread thread =  new Thread(null, viewItems, "MagentoBackground");
        thread.start();
        // Set before returnRes can run, because returnRes is queued on this same UI thread.
        progressDialog = ProgressDialog.show(getParent(), getString(R.string.pls_wait), getString(R.string.data_retrieving), true);
    }
}
