/*
 * Shows the details of one goal using the "goal" and "game" extras. It fills in the time, period
 * and score, colouring the leading side red. It also shows the advantage state, the team, the
 * scorer and up to two assistants, removing any assist row that has no name. fillTeam then trims
 * the preset on-ice slots to the number of listed players and fills them. The title is set on
 * create and on resume, back presses go to MatchesViewGroup, and a statistics view is sent on
 * start.
 */
package ru.mirerix.khl.matches;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvanor.common.BaseActivity;

import ru.vellanix.khl.statistics.Statistics;
import ru.mirerix.khl.R;
import ru.mirerix.khl.Start;
import ru.mirerix.khl.tables.GameItem;

public class GoalStat extends BaseActivity {
	GoalItem goals;
	GameItem game;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goal_stat_detail);
		// getting data
		goals = getIntent().getParcelableExtra("goal");
		game = getIntent().getParcelableExtra("game");
		// Without both extras the layout is left unfilled and no title is set.
		if (goals == null || game == null) {
			return;
		}
		// set title
		Start.setTitle(getCurrentTitle());
		getWindow().getDecorView().setTag(getCurrentTitle());
		// set fields
		setFieldText(R.id.goal_time, goals.getValue("Time"));
		setFieldText(R.id.goal_period, getString(R.string.period, goals.getPeriod()));
		final String score = goals.getValue("Score");
		{
			// Only a score of the form "a:b" is shown. Any other value leaves both score fields
			// unset.
			final String scores[] = score.split(":");
			if (scores.length == 2) {
				setFieldText(R.id.match_scores1, scores[0]);
				setFieldText(R.id.match_scores2, scores[1]);
				// These are indexes into colors. By default A is white and B is red, and a lead
				// for A swaps them. For example, "3:2" shows A red and B white. Equal strings make
				// both white, and a parse error keeps the default.
				int scora = 0;
				int scorb = 1;
				final String colors[] = {
						"#FFFFFF",
						"#FF0000",
				};
				try {
					final int sa = Integer.parseInt(scores[0]);
					final int sb = Integer.parseInt(scores[1]);
					if (sa > sb) {
						scora = 1;
						scorb = 0;
					} else if (scores[0].equals(scores[1])) {
						scora = scorb = 0;
					}
				} catch (Exception e) {}
				setFieldTextColor(R.id.match_scores1, colors[scora]);
				setFieldTextColor(R.id.match_scores2, colors[scorb]);
			}
		}		
		final String adv = goals.getValue("Advantage");
		final String advvalue;
		// Advantage codes 0–3 select the even-strength, power-play, short-handed and shootout
		// labels. Any other value shows an empty field.
		if (adv.equals("0")) {
			advvalue = getString(R.string.in_equals);
		} else if (adv.equals("1")) {
			advvalue = getString(R.string.in_majority);
		} else if (adv.equals("2")) {
			advvalue = getString(R.string.in_minority);
		} else if (adv.equals("3")) {
			advvalue = getString(R.string.in_shootout);
		} else advvalue = "";
		setFieldText(R.id.goal_pp, advvalue);		
		setFieldText(R.id.goal_team, goals.getValue("TeamName"));
		setFieldText(R.id.goal_player, goals.getValue("ScorerName"));
		setFieldText(R.id.goal_player1, goals.getValue("Assist1Name"));
		setFieldText(R.id.goal_player2, goals.getValue("Assist2Name"));
		// When there is no first assistant, both its label view and its text view are removed from
		// their parents.
		if (goals.getValue("Assist1Name").equals("")) {
			View v = findViewById(R.id.goal_as1l);
			((ViewGroup)v.getParent()).removeView(v);
			v = findViewById(R.id.goal_as1t);
			((ViewGroup)v.getParent()).removeView(v);
		}
		if (goals.getValue("Assist2Name").equals("")) {
			View v = findViewById(R.id.goal_as2l);
			((ViewGroup)v.getParent()).removeView(v);
			v = findViewById(R.id.goal_as2t);
			((ViewGroup)v.getParent()).removeView(v);
		}
		
		// Filling the on-ice players is guarded, so a layout or data mismatch only prints a trace.
		try {
			final TextView tp1 = (TextView)findViewById(R.id.goal_teamplayers1);
			final TextView tp2 = (TextView)findViewById(R.id.goal_teamplayers2);
			tp1.setText(getString(R.string.players_on_ice, game.getFirstTeam().getName()));
			tp2.setText(getString(R.string.players_on_ice, game.getSecondTeam().getName()));
			fillTeam(this.getViewGroup(R.id.players1), goals.getValue("OnIceA"));
			fillTeam(this.getViewGroup(R.id.players2), goals.getValue("OnIceB"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Expects each player to use two consecutive children, a row group followed by a spacer, with
	 * six such pairs in all. For "A, B, C" the value of rem is (6-3)*2 = 6, so the last six
	 * children are removed. Each even child then gets caps[i/2] with whitespace trimmed. More than
	 * six names makes rem negative, so nothing is removed.
	 */
	private void fillTeam(ViewGroup team, String players) {
		if (team == null) return;
		final String caps[] = players.split(",");
		final int rem = (6 - caps.length) * 2;
		for (int i = 0; i < rem; ++i) {
			team.removeViewAt(team.getChildCount() - 1);
		}
		for (int i = 0; i < team.getChildCount(); ++i) {
			// A child that is not a ViewGroup advances the index by one only, because continue
			// skips the extra increment below.
			if (!(team.getChildAt(i) instanceof ViewGroup)) continue;
			ViewGroup group = (ViewGroup)team.getChildAt(i);
			final View t = group.getChildAt(0);
			if (t instanceof TextView) {
				TextView text = (TextView)t;				
				text.setText(caps[i/2].trim());
			}
			// skip 1 element
			++i;
		}
	}
	
	@Override
	public boolean onKeyDown (int keyCode, KeyEvent event) {
		boolean res = true;
		if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			MatchesViewGroup.getInstance().back();
		} else {
			res = super.onKeyDown(keyCode, event);
		}
		return res;
	}	
	/**
	 * Requires game to be non-null.
	 */
	private String getCurrentTitle() {
		return getString(R.string.match_number, game.getNumber());
	}
	@Override
	protected void onResume() {
		super.onResume();
		Start.setTitle(getCurrentTitle());
	}
	@Override
	protected void onStart() {
		super.onStart();
		Statistics.sendView(this, R.string.gaViewMatchGoalsMore);
	}
	
}
