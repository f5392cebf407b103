package ru.mirerix.khl.activities;

import android.os.Bundle;

import ru.mirerix.khl.fragments.PlayerDetailDialogFragment;

/**
 * A player's card as a full screen, for the player in the intent's data URI; on larger screens
 * the same card opens as a dialog instead.
 */
public class PlayerDetailActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		// On recreation the fragment manager restores the card, and adding it again would stack
		// two cards.
		if (savedInstanceState == null) {
			// Added into a container, the DialogFragment shows embedded in the screen rather than
			// as a floating dialog.
			getSupportFragmentManager().beginTransaction()
					.add(android.R.id.content, PlayerDetailDialogFragment.newInstance(getIntent().getData()),
							PlayerDetailDialogFragment.TAG)
					.commit();
		}
	}
}
