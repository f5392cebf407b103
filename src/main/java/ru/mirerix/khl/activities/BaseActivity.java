package ru.mirerix.khl.activities;

import android.content.Context;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Base of the detail screens: applies the app font set up in KHLApplication; the Up button
 * finishes the screen.
 */
public class BaseActivity extends SherlockFragmentActivity {

	@Override
	protected void attachBaseContext(Context newBase) {
		// Wrapping here, before any view is inflated, lets Calligraphy apply the font to every
		// inflated view.
		super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// android.R.id.home is the Up button. Finishing returns to the previous screen rather than
		// opening a parent.
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
