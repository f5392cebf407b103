/*
 * Shows one playoff round as a list of series rows. The series come from a Playoffs parcel, and
 * the round from a tableType int, both passed in the launching Intent. onCreate reads these extras
 * and sets the title. initList then narrows the series first by round (filterItems) and then by
 * conference (filterItemsByConference), using the shared west flag, which the two conference
 * buttons flip before rebuilding the list. The adapter fills each row with team logos, one column
 * per game and the series win counts. Navigation buttons and the back key act through the
 * TablesViewGroup singleton.
 */
package ru.mirerix.khl.tables;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvanor.common.BaseListActivity;

import java.util.ArrayList;

import ru.vellanix.khl.statistics.Statistics;
import ru.mirerix.khl.R;
import ru.mirerix.khl.Start;
import ru.mirerix.khl.tools.ImagesLoader;

public class CommonPlayoffTable extends BaseListActivity {
	private ArrayList<PlayoffSeria> items = null;
	private Playoffs playoffs = null;
	private PlayoffSeriaAdapter adapter;
	private int tableType = 0;
	private TournamentItem tournamentItem;
	String[] rounds;
      
	/**
	 * Maps tableType to a title: 0 uses the play_off string, and 1, 2 and 3 use rounds[0],
	 * rounds[1] and rounds[2]. Any other value, including 4 or a negative, uses rounds[3], so the
	 * playoff_rounds array needs at least four entries.
	 */
	private String getCurrentTitle() {
	    return tableType == 0 ? getString(R.string.play_off) :
		tableType == 1 ? rounds[0] :
		tableType == 2 ? rounds[1] : 
		tableType == 3 ? rounds[2] : 
		rounds[3];
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before getCurrentTitle at the title step, because every non-zero tableType
        // indexes rounds.
        rounds = getResources().getStringArray(R.array.playoff_rounds);
        playoffs = getIntent().getParcelableExtra("playoffs");
        tableType = getIntent().getIntExtra("tableType", 0);
    	// The layout must be set before initList, which looks up the playoff_west and playoff_east
    	// views to colour them.
    	setContentView(R.layout.common_playoff_table);
    	Start.setTitle(getCurrentTitle());        
        // The same title string is also stored as the tag of the window's decor view.
        getWindow().getDecorView().setTag(getCurrentTitle());
        initList();        
        setOnClickListener(R.id.playoff_east, new View.OnClickListener() {		
			@Override
			public void onClick(View v) {	
				// Switching conference only changes the shared flag; initList then rebuilds the
				// adapter and recolours both buttons from it.
				west = false;
				initList();
			}
		});
        setOnClickListener(R.id.playoff_west, new View.OnClickListener() {		
			@Override
			public void onClick(View v) {		
				west = true;
				initList();
			}
		});
        // Without a tournament extra, the season label and the two navigation buttons get no text
        // and no listeners.
        tournamentItem = getIntent().getParcelableExtra("tournament");
		if (tournamentItem != null) {
			setFieldText(R.id.tables_champ, tournamentItem.getSeason());			
			setOnClickListener(R.id.tables_champ, new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// With fewer than two entries in the TablesViewGroup, the tournaments list is
					// started as a new screen; otherwise back() is called twice to step out.
					if (TablesViewGroup.getInstance().getCount()<2)
						startTournamentListActivity();
					else {
						TablesViewGroup.getInstance().back();
						TablesViewGroup.getInstance().back();
					}
					Statistics.sendEvent(CommonPlayoffTable.this, R.string.gaCategoryEventTables,
                            R.string.gaActionEventUseTournamentsFilter, "", null);
				}
			});	
			setOnClickListener(R.id.tables_tables, new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {					
					// With fewer than two entries, this opens the regular or playoff table that
					// matches the tournament; otherwise it steps back once.
					if (TablesViewGroup.getInstance().getCount()<2) {
						if (tournamentItem.isRegular())
							startTableActivity();
						else
							startPlayoffActivity();
					} else
						TablesViewGroup.getInstance().back();
					Statistics.sendEvent(CommonPlayoffTable.this, R.string.gaCategoryEventTables,
                            R.string.gaActionEventUseTablesFilter, "", null);
				}
			});
		} 
    }
    /**
     * Defaults to true, so the western conference is shown first; a field initialiser runs at
     * construction, before onCreate calls initList.
     */
    boolean west = true;
    
    private void initList() {
    	// For tableType 0 or null playoffs, filterItems returns null, which
    	// filterItemsByConference turns into an empty list. The null check below therefore always
    	// passes, and an empty adapter is set.
    	items = filterItemsByConference(filterItems(playoffs));
        if (items != null) {
            adapter = new PlayoffSeriaAdapter(this, R.layout.playoff_row, items);
            setListAdapter(adapter);
        } 
        TextView playOffWest = (TextView) findViewById(R.id.playoff_west);
        TextView playOffEast = (TextView) findViewById(R.id.playoff_east);
        int color1 = getContext().getResources().getColor(R.color.playoff_1);
        int color2 = getContext().getResources().getColor(R.color.playoff_2);
        // For tableType 4 the list is not split by conference, so both buttons get the plain
        // colour; otherwise the selected conference gets playoff_2.
        if (tableType == 4) {        	
        	playOffWest.setTextColor(color1);
        	playOffEast.setTextColor(color1);
        } else if (west) {
        	playOffWest.setTextColor(color2);
        	playOffEast.setTextColor(color1);
        } else {
        	playOffWest.setTextColor(color1);
        	playOffEast.setTextColor(color2);
        }
    }
    
    /**
     * Returns a new list unless tableType is 4, where the given list itself is returned
     * unfiltered; null input yields an empty list.
     */
    private ArrayList<PlayoffSeria> filterItemsByConference(ArrayList<PlayoffSeria> items) {
    	ArrayList<PlayoffSeria> res = new ArrayList<PlayoffSeria>();
    	if (items != null)
    		if (tableType == 4)
    			res = items;
    		else {
    			for (int i=0; i<items.size(); i++) {
	    			if (items.get(i).isWest() == west) {
	    				res.add(items.get(i));
	    			}
    			}
    		}
    	return res;
    }
    
    /**
     * Picks the round by tableType: 1 quarters, 2 semies, 3 finals. Any other non-zero value wraps
     * getFinalSeria in a one-element list, and 0 or null playoffs yields null.
     */
    private ArrayList<PlayoffSeria> filterItems(Playoffs playoffs) {
        ArrayList<PlayoffSeria> items = null;
    	if (playoffs != null) {
	    	if (tableType != 0) {
	    		if (tableType == 1)
	    			items = playoffs.getQuarters();
	    		else if (tableType == 2)
	    			items = playoffs.getSemies();
	    		else if (tableType == 3)
	    			items = playoffs.getFinals();
	    		else {
	    			items = new ArrayList<PlayoffSeria>();
	    			items.add(playoffs.getFinalSeria());
	    		}
	    	}
    	} 
    	return items;
    }
    
    /**
     * Rows are recycled views, so getView resets everything it sets on each bind.
     */
    private class PlayoffSeriaAdapter extends ArrayAdapter<PlayoffSeria> {
		private ArrayList<PlayoffSeria> items;
		
        public PlayoffSeriaAdapter(Context context, int textViewResourceId, ArrayList<PlayoffSeria> items) {
                super(context, textViewResourceId, items);
                this.items = items;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
                View v = convertView;
                if (v == null) {
                    LayoutInflater vi = getLayoutInflater();
                    v = vi.inflate(R.layout.playoff_row, null);
                }
                PlayoffSeria item = items.get(position);
                ViewGroup row = (ViewGroup) v;
                // Both logos go back to the default drawable before loadImage, so a recycled row
                // starts from the placeholder rather than the previous series' logos.
                setFieldImage(v, R.id.logo_first, R.drawable.khl_logo);
                setFieldImage(v, R.id.logo_second, R.drawable.khl_logo);
                ImagesLoader.getDefaultImagesLoader(getContext()).loadImage((ImageView) v.findViewById(R.id.logo_first), item.getFirstTeam().getLogoPath());
                ImagesLoader.getDefaultImagesLoader(getContext()).loadImage((ImageView) v.findViewById(R.id.logo_second), item.getSecondTeam().getLogoPath());
                
                int i;
                // Keeps only child 0 and drops the game columns added on an earlier bind, so
                // recycled rows do not pile them up.
                for (i=row.getChildCount()-1; i>0; i--)
                	row.removeViewAt(i);
                
                // Fresh groups are inflated on every bind: textview1 holds game numbers and
                // textview2 holds scores or dates. Both are expected to hold seven TextViews,
                // indices 0 to 6.
                ViewGroup viewGroup1 = (ViewGroup)getLayoutInflater().inflate(R.layout.textview1, null);                
                ViewGroup viewGroup2 = (ViewGroup)getLayoutInflater().inflate(R.layout.textview2, null);
                row.addView(viewGroup1);
                row.addView(viewGroup2);
                int firstWin = item.getFirtsWins();
                int secondWin = item.getSecondWins();
                
                for (i=0; i<item.getGames().size(); i++) {
                	TextView t1 = ((TextView)viewGroup1.getChildAt(i));
                	TextView t2 = ((TextView)viewGroup2.getChildAt(i));
                	// Game labels are 1-based.
                	t1.setText((i+1) + "");
                	String score = item.getGames().get(i).getScoresStr();
                	int matchEnd = 0;
                	try {
                		// A missing or non-numeric match end leaves matchEnd at 0, so no suffix is
                		// added.
                		matchEnd = Integer.parseInt(item.getGames().get(i).getMatchEnd());
                	} catch (Exception e) {}
                	if (matchEnd == 1)
                		score = score + " OT";
                	else if (matchEnd == 2)
                		score = score + " \u0411";
                	// An empty score marks a game without a result, so its date is shown instead.
                	if (score.equals(""))
                		try {
                			// Takes characters 5 to 9 of a yyyy-MM-dd date and swaps dashes for
                			// dots, giving MM.dd. A short or null date throws and is swallowed,
                			// leaving the inflated text.
                			String dateString = item.getGames().get(i).getDateOnly().substring(5, 10).replace("-", ".");
                			t2.setTextColor(CommonPlayoffTable.this.getResources().getColor(R.color.game_score_color_1));
		                	t2.setText(dateString);
                		} catch (Exception e) {                			
                		}
                	else {
                		t2.setTextColor(CommonPlayoffTable.this.getResources().getColor(R.color.game_score_color_2));
                		t2.setText(score);
                	}
                }
                // Removes unused slots from the end so lower indices stay valid; with 4 games, i
                // runs 0 to 2 and removes indices 6, 5 and 4, leaving 0 to 3.
                for (i=0; i<7-item.getGames().size(); i++) {
                	viewGroup1.removeViewAt(6 - i);
                	viewGroup2.removeViewAt(6 - i);
                }
                              
                setFieldText(v, R.id.team_first, item.getFirstTeam().getName());
                setFieldText(v, R.id.team_second, item.getSecondTeam().getName());
                
                TextView firstTeam = (TextView) v.findViewById(R.id.team_first);                
                // The team with more series wins is bold; on a tie both are normal.
                firstTeam.setTypeface(Typeface.create("Helvetica", (secondWin<firstWin ? android.graphics.Typeface.BOLD : android.graphics.Typeface.NORMAL)));                
                TextView secondTeam = (TextView) v.findViewById(R.id.team_second);                
                secondTeam.setTypeface(Typeface.create("Helvetica", (secondWin>firstWin ? android.graphics.Typeface.BOLD : android.graphics.Typeface.NORMAL)));
                setFieldText(v, R.id.playoff_scores1, firstWin + "");
                setFieldText(v, R.id.playoff_scores2, secondWin + "");
                // Both counts are reset to the base colour first because the row may be recycled;
                // only a strict leader gets playoff_score_2.
                setFieldTextColor(v, R.id.playoff_scores1, getResources().getColor(R.color.playoff_score_1));
                setFieldTextColor(v, R.id.playoff_scores2, getResources().getColor(R.color.playoff_score_1));
                if (firstWin>secondWin)
                	setFieldTextColor(v, R.id.playoff_scores1, getResources().getColor(R.color.playoff_score_2));                	
                else if (firstWin < secondWin)
                	setFieldTextColor(v, R.id.playoff_scores2, getResources().getColor(R.color.playoff_score_2));
                return v;
        }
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

    @Override
    protected void onResume() {
	super.onResume();
	// The title is shared through Start, so it is set again each time this screen returns to the
	// front.
	Start.setTitle(getCurrentTitle());
    }
    
    private void startTableActivity() {
		Intent intent = new Intent(this, TablesRegular.class);
		intent.putExtra("tournament", tournamentItem);
		// Opened from here with fromTournamentsList false, unlike the regular table screen, which
		// passes true.
		intent.putExtra("fromTournamentsList", false);
		TablesViewGroup.getInstance().startActivity(intent, "TablesRegular");
	}
	
	private void startPlayoffActivity() {
		Intent intent = new Intent(this, TablesPlayoff.class);
		intent.putExtra("tournament", tournamentItem);
		intent.putExtra("fromTournamentsList", false);
		TablesViewGroup.getInstance().startActivity(intent, "TablesPlayoff");
	}
	
	private void startTournamentListActivity() {
		Intent intent = new Intent(this, TournamentsList.class);
		intent.putExtra("fromTournamentsList", false);
		TablesViewGroup.getInstance().startActivity(intent, "TournamentsList");
	}
    
}
