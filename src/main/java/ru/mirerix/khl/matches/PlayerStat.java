/*
 * Shows one player's details and statistics for a given game, with both objects read from the
 * intent. onCreate fills the fields only when both extras are present. The title is set in
 * onCreate and again in onResume, and onStart reports a view and an event to Statistics. Back is
 * handed to MatchesViewGroup.
 */
package ru.mirerix.khl.matches;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.galvanor.common.BaseActivity;

import ru.vellanix.khl.statistics.Statistics;
import ru.mirerix.khl.DateUtils;
import ru.mirerix.khl.R;
import ru.mirerix.khl.Start;
import ru.mirerix.khl.tables.GameItem;
import ru.mirerix.khl.tools.ImagesLoader;

public class PlayerStat extends BaseActivity {

	PlayerItem player;
	GameItem game = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.player_stat);
        player = (PlayerItem)getIntent().getParcelableExtra("player");
        game = (GameItem)getIntent().getParcelableExtra("game");

        // If either extra is missing, no field is filled and the layout keeps its default
        // contents.
        if (player != null && game != null) {
        	Start.setTitle(getCurrentTitle());
            getWindow().getDecorView().setTag(getCurrentTitle());
	        //info
	        setFieldText(R.id.player_stat_name, player.getName());
	        setFieldText(R.id.player_stat_amplua, player.getType().getRussianStr());
	        setFieldText(R.id.player_stat_number, player.getNumber());
	        setFieldText(R.id.player_stat_club, player.getClubName());
	        //stat
	        setFieldText(R.id.player_stat_assists, player.getPasses());
	        setFieldText(R.id.player_stat_bullets, player.getGoals());
	        setFieldText(R.id.player_stat_penalty_time, player.getPenaltyTime());
	        setFieldText(R.id.player_stat_plusminus, player.getPlusminus());
	        setFieldText(R.id.player_stat_points, player.getPoints());

	        //game info
	        String date = new DateUtils(game.getDateOnly()).getDisplayDateTitle(getContext());
			String time = new DateUtils(game.getDateOnly()).getDayOfWeek(getContext()) + ", " + game.getTimeOnly();
	        setFieldText(R.id.player_stat_day_info, time);
	        setFieldText(R.id.player_stat_match_info, date);
	        // The photo comes from the shared default images loader, using the player's photo
	        // path.
	        ImagesLoader.getDefaultImagesLoader(getContext()).loadImage((ImageView) findViewById(R.id.player_stat_photo), player.getPhotoPath(), true);
        }
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
	    // Only the first, non-repeated Back press is consumed and handed to
	    // MatchesViewGroup.back(); all other keys go to the default handling.
	    if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
	    	  MatchesViewGroup matchViewGroup = MatchesViewGroup.getInstance();
		      matchViewGroup.back();
		      result = true;
	    }
	    else
	    	result = super.onKeyDown(keyCode, event);
	    return result;
	 }

	private String getCurrentTitle() {
	    // match_number is used as a format pattern here, filled with the game's number.
	    return String.format(getResources().getString(R.string.match_number), game.getNumber());
	}

	@Override
	protected void onResume() {
	    super.onResume();
	    Start.setTitle(getCurrentTitle());
	}

	  @Override
	    protected void onStart() {
	    	super.onStart();
		    Statistics.sendView(this, R.string.gaViewMatchPlayerMore);
		    // The event is labelled with the player's name.
		    Statistics.sendEvent(this, R.string.gaCategoryEventMatches, R.string.gaActionEventViewPlayerMore, player.getName(), null);
	    }
}
