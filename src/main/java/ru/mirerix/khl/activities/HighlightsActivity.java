package ru.mirerix.khl.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import ru.mirerix.khl.R;
import ru.mirerix.khl.fragments.GameHighlightsFragment;

/**
 * The highlights and live stream of one game.
 */
public class HighlightsActivity extends BaseActivity {
	/**
	 * GameHighlightsFragment reads the game id under this same key from the extras passed as its
	 * arguments.
	 */
	private static final String EXTRA_GAME_ID = "game_id";

	public static Intent createIntent(Context context, String gameId) {
		Intent intent = new Intent(context, HighlightsActivity.class);
		intent.putExtra(EXTRA_GAME_ID, gameId);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FrameLayout content = new FrameLayout(this);
		content.setId(R.id.frame_content);
		setContentView(content);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		// On recreation the restored fragment stays, and a second replace would drop its state.
		if (savedInstanceState == null) {
			// The fragment reads the game id from its arguments under the same key.
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.frame_content, GameHighlightsFragment.newInstance(getIntent().getExtras()))
					.commit();
		}
	}
}
