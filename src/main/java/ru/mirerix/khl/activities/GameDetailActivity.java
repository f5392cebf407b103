package ru.mirerix.khl.activities;

import android.os.Bundle;
import android.widget.FrameLayout;

import ru.mirerix.khl.R;
import ru.mirerix.khl.fragments.GameDetailFragment;
import ru.mirerix.khl.provider.KHLContract;
import ru.mirerix.khl.service.ServiceHelper;

/**
 * Game detail screen for the game in the intent's data URI
 * (content://ru.mirerix.khl.provider/games/id/{id}); the game's actions, line-ups and comments are
 * fetched each time a game is shown.
 */
public class GameDetailActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FrameLayout content = new FrameLayout(this);
		content.setId(R.id.frame_content);
		setContentView(content);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		// On recreation the fragment manager restores GameDetailFragment, so neither the fetch nor
		// the transaction is repeated.
		if (savedInstanceState == null) {
			showGame();
		}
	}

	/**
	 * Shows the game of the current intent, after the intent was replaced with setIntent.
	 */
	public void refresh() {
		// popBackStack is asynchronous. Afterwards the content is replaced with a fresh fragment,
		// and the game details are fetched again.
		getSupportFragmentManager().popBackStack();
		showGame();
	}

	private void showGame() {
		ServiceHelper.getInstance(this).fetchGameDetail(KHLContract.Games.getGameId(getIntent().getData()));
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.frame_content, GameDetailFragment.newInstance()).commit();
	}
}
