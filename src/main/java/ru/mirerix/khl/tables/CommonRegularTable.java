/*
 * Shows a standings table built from a Standings parcel, filtered by tableType. Type 0 keeps all
 * teams, 1 and 2 keep one conference by isWest, and 3 to 6 keep one division. onCreate dismisses
 * TablesRegular's shared progress dialog and fills the fixed header row through
 * setTableItemToView, the same method that fills list rows. It then reads the extras, wires the
 * tournament and table buttons, and builds the adapter. In the conference views, filterItems moves
 * the first team of the second division to index 1, and the adapter bolds rows 0 and 1 there but
 * only row 0 elsewhere.
 */
package ru.mirerix.khl.tables;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.galvanor.common.BaseListActivity;

import java.util.ArrayList;

import ru.vellanix.khl.statistics.Statistics;
import ru.mirerix.khl.R;
import ru.mirerix.khl.Start;

public class CommonRegularTable extends BaseListActivity {
    private ArrayList<TableTeamItem> items = null;
    private Standings standings = null;
    private StandingsAdapter adapter;
    private TableTeamItem header;
    private View headerView;
    boolean fromTournamentsList = false;
    private int tableType = 0;
    TournamentItem tournamentItem = null;

    /**
     * 0 championship, 1 west, 2 east, 3 to 5 the named divisions; any other value falls through to
     * the tarasov string.
     */
    private String getCurrentTitle() {
	    return tableType == 0 ? getString(R.string.championship) :
	    	   tableType == 1 ? getString(R.string.west) :
	    	   tableType == 2 ? getString(R.string.east) : 
		       tableType == 3 ? getString(R.string.harlamov) : 
		       tableType == 4 ? getString(R.string.bobrov) : 
		       tableType == 5 ? getString(R.string.chernyshev) :
		       getString(R.string.tarasov);
	    
	
	}
    
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);        
        setContentView(R.layout.common_regular_table);
        // The dialog is a static field of TablesRegular, so it is dismissed here if one is set.
        if (TablesRegular.progressDialog != null)
        	TablesRegular.progressDialog.dismiss();
        // The header is an ordinary TableTeamItem whose fields hold column captions, so it can be
        // drawn with setTableItemToView.
        header = new TableTeamItem(
            getString(R.string.header_club), 
	    	getString(R.string.header_game_count),
            getString(R.string.header_wins),
            getString(R.string.header_wins_ot),
            getString(R.string.header_wins_so),
            getString(R.string.header_lose),
            getString(R.string.header_lose_ot),
            getString(R.string.header_lose_so),
            getString(R.string.header_goals),
            getString(R.string.header_scores)
        );
        headerView = findViewById(R.id.table_header);
        // Position -1 marks the header, leaving its rank cell blank.
        setTableItemToView(headerView, header, -1);
        headerView.setBackgroundColor(Color.parseColor("#202020"));
        standings = getIntent().getParcelableExtra("standings");
        tableType = getIntent().getIntExtra("tableType", 0);
        tournamentItem = getIntent().getParcelableExtra("tournament");
        fromTournamentsList = getIntent().getBooleanExtra("fromTournamentsList", false);
        Start.setTitle(getCurrentTitle());        
        getWindow().getDecorView().setTag(getCurrentTitle());
        if (tournamentItem != null) {
			setFieldText(R.id.tables_champ, tournamentItem.getSeason());			
			setOnClickListener(R.id.tables_champ, new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// With fewer than two entries in the TablesViewGroup, this starts the
					// tournaments list; otherwise it calls back() twice.
					if (TablesViewGroup.getInstance().getCount()<2)
						startTournamentListActivity();
					else {
						TablesViewGroup.getInstance().back();
						TablesViewGroup.getInstance().back();
					}
					Statistics.sendEvent(CommonRegularTable.this, R.string.gaCategoryEventTables,
                            R.string.gaActionEventUseTournamentsFilter, "", null);
				}
			});	
			setOnClickListener(R.id.tables_tables, new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {					
					// With fewer than two entries, this opens the table matching the tournament
					// type; otherwise it steps back once.
					if (TablesViewGroup.getInstance().getCount()<2) {
						if (tournamentItem.isRegular())
							startTableActivity();
						else
							startPlayoffActivity();
					} else
						TablesViewGroup.getInstance().back();
					Statistics.sendEvent(CommonRegularTable.this, R.string.gaCategoryEventTables,
                            R.string.gaActionEventUseTablesFilter, "", null);
				}
			});
		} 
        // With no standings extra, no adapter is set at all.
        if (standings != null) {
            items = filterItems(standings.getList());
            if (items != null) {
                adapter = new StandingsAdapter(this, R.layout.table_team_row, items);
                setListAdapter(adapter);
            }
        }
    }

    /**
     * Keeps the input order except in conference views. For example, A, B in one division followed
     * by C, D in another become A, C, B, D: C is the first team whose division differs from the
     * last added, so it is inserted at index 1. Any tableType outside 0 to 6 yields an empty list.
     */
    private ArrayList<TableTeamItem> filterItems(ArrayList<TableTeamItem> items) {
	    boolean secondAdded = false;
	    ArrayList<TableTeamItem> res = new ArrayList<TableTeamItem>();
	    if (items != null) {

		    for (TableTeamItem i : items) {
		    	boolean isAdd = false;
			    if (tableType == 0) {
			    	isAdd = true;
			    } else if (tableType == 1) {
			    	isAdd = i.isWest();
			    } else if (tableType == 2) {
			    	isAdd = !i.isWest();
			    } else if (tableType == 3) {
			    	isAdd = (i.getDivision() == Division.Harlamov);
			    } else if (tableType == 4) {
			    	isAdd = (i.getDivision() == Division.Bobrov);
			    } else if (tableType == 5) {
			    	isAdd = (i.getDivision() == Division.Chernyshev);
			    } else if (tableType == 6) {
			    	isAdd = (i.getDivision() == Division.Tarasov);
			    }
			    if (isAdd) {
				    // Only conference views reorder; division and full tables keep the input
				    // order.
				    if (tableType != 1 && tableType != 2)
					    res.add(i);
				    else {
					    // Once the second division's first team is placed, every later match is
					    // appended as is.
					    if (secondAdded) {
						    res.add(i);
					    } else if (res.isEmpty() || res.get(res.size()-1).getDivision() == i.getDivision()) {
						    res.add(i);
					    } else {
						    if (!secondAdded) {
							    res.add(1, i);
							    secondAdded = true;
						    } else {
							    res.add(i);
						    }
					    }
				    }
			    }
		    }
	    }
	    return res;
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
	    // Adds nothing to the saved state; onCreate reads everything again from the Intent extras.
	    super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean return_value = false;

        // Only the first press of back is routed to TablesViewGroup and consumed; repeats from a
        // held key and all other keys go to the superclass.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
        	TablesViewGroup.getInstance().back();
        	return_value = true;
        } else {
        	return_value = super.onKeyDown(keyCode, event);
        }

        return return_value;
    }

    private class StandingsAdapter extends ArrayAdapter<TableTeamItem> {
		private ArrayList<TableTeamItem> items;
		
        public StandingsAdapter(Context context, int textViewResourceId, ArrayList<TableTeamItem> items) {
            super(context, textViewResourceId, items);
            this.items = items;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            if (v == null) {
                LayoutInflater vi = getLayoutInflater();
                v = vi.inflate(R.layout.table_team_row, null);
            }
            ViewGroup row = (ViewGroup) v;
            // Style is reset on every TextView child on each bind because rows are recycled.
            for (int i = 0; i < row.getChildCount(); i++) {
                View child = row.getChildAt(i);
                if (child instanceof TextView) {
                    TextView text = (TextView) child;
                	// Position 1 is bold only in conference views, matching the team filterItems
                	// moves there.
                	text.setTypeface(Typeface.create("Helvetica", (position==0 || (position==1 && (tableType==1 || tableType==2)) ? android.graphics.Typeface.BOLD : android.graphics.Typeface.NORMAL)));                	
                }
                // Rows alternate by position: even rows use the darker grey, odd rows the lighter
                // one.
                row.setBackgroundColor(Color.parseColor(position%2 == 0 ? "#353535" : "#626262"));
            }
            TableTeamItem item = items.get(position);
            setTableItemToView(v, item, position);

            return v;
        }
    }

	private View setTableItemToView(View view, TableTeamItem item, int position) {        
        // Shows a 1-based rank for list rows and leaves it blank for position -1, the header.
        setFieldText(view, R.id.row_p, position>-1 ? String.valueOf(position + 1) : "");
        setFieldText(view, R.id.row_0, item.getName());
        setFieldText(view, R.id.row_1, item.getGameCount());
        setFieldText(view, R.id.row_2, item.getWins());
        setFieldText(view, R.id.row_3, item.getWinsOT());
        setFieldText(view, R.id.row_4, item.getWinsSO());
        setFieldText(view, R.id.row_5, item.getLosesSO());
        setFieldText(view, R.id.row_6, item.getLosesOT());
        setFieldText(view, R.id.row_7, item.getLoses());
        setFieldText(view, R.id.row_8, item.getGoals());
        setFieldText(view, R.id.row_9, item.getScores());
        return view;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The title is shared through Start, so it is set again whenever this screen returns to
		// the front.
		Start.setTitle(getCurrentTitle());
	}
	
	private void startTableActivity() {
		Intent intent = new Intent(this, TablesRegular.class);
		intent.putExtra("tournament", tournamentItem);
		// Opened from here with fromTournamentsList true, unlike the playoff screen, which passes
		// false.
		intent.putExtra("fromTournamentsList", true);
		TablesViewGroup.getInstance().startActivity(intent, "TablesRegular");
	}
	
	private void startPlayoffActivity() {
		Intent intent = new Intent(this, TablesPlayoff.class);
		intent.putExtra("tournament", tournamentItem);
		intent.putExtra("fromTournamentsList", true);
		TablesViewGroup.getInstance().startActivity(intent, "TablesPlayoff");
	}
	
	private void startTournamentListActivity() {
		Intent intent = new Intent(this, TournamentsList.class);
		intent.putExtra("fromTournamentsList", true);
		TablesViewGroup.getInstance().startActivity(intent, "TournamentsList");
	}
	
}
