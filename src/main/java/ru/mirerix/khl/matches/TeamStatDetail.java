/*
 * Shows one match's statistics for two teams. The match and two StatItem objects come from the
 * launching intent, and the stat_id extra picks one of four layouts. initDetails is the single
 * refresh path: it inflates the chosen layout, fills its fields from the selected team through
 * getValue, then recolors and renames the two team labels. Tapping a label changes currentTeam and
 * reruns initDetails, so both teams share one screen. Back is routed to MatchesViewGroup.
 */
package ru.mirerix.khl.matches;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.KeyEvent;
import android.view.View;

import com.galvanor.common.BaseActivity;

import ru.mirerix.khl.R;
import ru.mirerix.khl.Start;
import ru.mirerix.khl.tables.GameItem;

public class TeamStatDetail extends BaseActivity {

	/**
	 * Read from the intent; supplies both team names for the labels and the match number for the
	 * title.
	 */
	GameItem game;
	private int statId = 0;
	/**
	 * Index into teams, 0 or 1; it also picks which label is drawn highlighted.
	 */
	int currentTeam = 0; //by default display first
	/**
	 * Index 0 is filled from the "team1" extra and index 1 from "team2".
	 */
	StatItem[] teams = new StatItem[2];
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// This plain layout stays on screen if any extra below is missing, because onCreate then
		// returns before initDetails runs.
		setContentView(R.layout.team_stat_goals);
		
		//1. get game from intent
		game = getIntent().getParcelableExtra("game");
		// A missing game or stat item ends onCreate here, with no title set and no click listeners
		// attached.
		if (game == null) 
			return;
		
		//2. get stats from intent
		Parcelable p = getIntent().getParcelableExtra("team1");
		if(p == null) 
			return;
		teams[0] = (StatItem)p;
		
		p = getIntent().getParcelableExtra("team2");
		if(p == null) 
			return;
		teams[1] = (StatItem)p;
		
		
		// 0 selects power play, 1 goals scored, 2 goals allowed, and any other value shots; a
		// missing extra gives 0.
		statId = getIntent().getIntExtra("stat_id", 0);
		initDetails();
		Start.setTitle(getCurrentTitle());
    	getWindow().getDecorView().setTag(getCurrentTitle());
    	initDetails();

	}
	
	private void initDetails() {
		// Every branch calls setContentView, which replaces all views, so the labels below must be
		// recolored and renamed after it on each call.
		if(statId == 0) initPowerPlayContent();
		else if(statId == 1) initGoalsContent();
		else if(statId == 2) initGoalsAllowedContent();
		else {
			initShotsContent();
		}
		
		// Example: with currentTeam 0, team1 gets colors[1] "#FFFFFF" and team2 gets colors[0]
		// "#CCCCCC"; with currentTeam 1 the two swap, so the selected team is always the white
		// one.
		String[] colors = {"#CCCCCC", "#FFFFFF"};
		
		setFieldTextColor(R.id.players_list_team1, colors[1-currentTeam]);
		setFieldTextColor(R.id.players_list_team2, colors[currentTeam]);
		setFieldText(R.id.players_list_team1, game.getFirstTeam().getName());
		setFieldText(R.id.players_list_team2, game.getSecondTeam().getName());
	}
	
	private void initGoalsContent() {
		setContentView(R.layout.team_stat_goals);
		// Listeners must be attached again because the new layout has new label views.
		setOnClickListeners();
		setFieldText(R.id.team_stat_goals_text, "Все забитые голы");
		
    	// Each key goes unchanged to the selected team's StatItem; initGoalsAllowedContent fills
    	// the same view IDs with the matching GA keys.
    	setFieldText(R.id.team_stat_goals, getValue("GF"));
    	setFieldText(R.id.team_stat_goals33, getValue("GF33"));
    	setFieldText(R.id.team_stat_goals34, getValue("GF34"));
    	setFieldText(R.id.team_stat_goals35, getValue("GF35"));
    	setFieldText(R.id.team_stat_goals43, getValue("GF43"));
    	setFieldText(R.id.team_stat_goals44, getValue("GF44"));
    	setFieldText(R.id.team_stat_goals45, getValue("GF45"));
    	setFieldText(R.id.team_stat_goals55, getValue("GF55"));
    	setFieldText(R.id.team_stat_goals54, getValue("GF54"));
    	setFieldText(R.id.team_stat_goals53, getValue("GF53"));
    	setFieldText(R.id.team_stat_goals_bul, getValue("GFPS"));
    	
    	
    	setFieldText(R.id.team_stat_goals_empty, getValue("GFEN"));
    	setFieldText(R.id.team_stat_goals_avg, getValue("GF_AVG"));
    	setFieldText(R.id.team_stat_games_number, "1");
	}
	
	private void initPowerPlayContent() {
		setContentView(R.layout.team_stat_powerplay);
		setOnClickListeners();
		
    	setFieldText(R.id.team_stat_games_number, "1");
    	setFieldText(R.id.team_stat_more_fails, getValue("PPGA"));
    	setFieldText(R.id.team_stat_more_goals, getValue("PPGF"));
    	setFieldText(R.id.team_stat_less_fails, getValue("SHGA"));
    	setFieldText(R.id.team_stat_less_goals, getValue("SHGF"));
    	setFieldText(R.id.team_stat_more_number, getValue("PP"));
    	setFieldText(R.id.team_stat_more_value, getValue("SH"));
    	setFieldText(R.id.team_stat_more_succ_percentage, getValue("PP_PCT"));
    	setFieldText(R.id.team_stat_less_succ_percentage, getValue("PK_PCT"));
	}
	
	private void initGoalsAllowedContent() {
		setContentView(R.layout.team_stat_goals);
		setOnClickListeners();
		setFieldText(R.id.team_stat_goals_text, "Все пропущенные голы");
		
    	setFieldText(R.id.team_stat_goals, getValue("GA"));
    	setFieldText(R.id.team_stat_goals33, getValue("GA33"));
    	setFieldText(R.id.team_stat_goals34, getValue("GA34"));
    	setFieldText(R.id.team_stat_goals35, getValue("GA35"));
    	setFieldText(R.id.team_stat_goals43, getValue("GA43"));
    	setFieldText(R.id.team_stat_goals44, getValue("GA44"));
    	setFieldText(R.id.team_stat_goals45, getValue("GA45"));
    	setFieldText(R.id.team_stat_goals55, getValue("GA55"));
    	setFieldText(R.id.team_stat_goals54, getValue("GA54"));
    	setFieldText(R.id.team_stat_goals53, getValue("GA53"));
    	setFieldText(R.id.team_stat_goals_bul, getValue("GAPS"));
    	
    	
    	setFieldText(R.id.team_stat_goals_empty, getValue("GAEN"));
    	setFieldText(R.id.team_stat_goals_avg, getValue("GA_AVG"));
    	setFieldText(R.id.team_stat_games_number, "1");
	}
	
	/**
	 * Reached for any statId other than 0, 1 or 2.
	 */
	private void initShotsContent() {
		setContentView(R.layout.team_stat_bullets);
		setOnClickListeners();
		
    	setFieldText(R.id.team_stat_goals, getValue("g"));
    	setFieldText(R.id.team_stat_shots, getValue("sog"));
    	setFieldText(R.id.team_stat_shots_percentage, getValue("g_pct"));
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean b;
		// Only the first press is handled here, so the hosting group steps back once; held-key
		// repeats fall through to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			MatchesViewGroup.getInstance().back();
			b = true;
		} else {
			b = super.onKeyDown(keyCode, event);
		}
		return b;
	}
	
	private String getCurrentTitle() {
    	// Returns "" when game is null, which happens when onResume runs after onCreate returned
    	// early.
    	return game == null ? "" : String.format("Матч №%s", game.getNumber());
    }

	@Override
	protected void onResume() {
		super.onResume();
		// The title bar is shared across screens, so it is set again whenever this screen returns
		// to the front.
		Start.setTitle(getCurrentTitle());
	}
	
    private void setOnClickListeners() {
		setOnClickListener(R.id.players_list_team1, new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Switches the selected team and rebuilds the whole screen, including the label
				// colors.
				currentTeam = 0;
				initDetails();
			}
		});
		setOnClickListener(R.id.players_list_team2, new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				currentTeam = 1;
				initDetails();
			}
		});
    }
    
    String getValue(String param) {
    	// Relies on both teams entries being set; onCreate fills them before it first calls
    	// initDetails.
    	return teams[currentTeam].getStat(param);
    }
}
