package ru.mirerix.khl.activities;

import android.content.Context;

import com.actionbarsherlock.app.SherlockFragmentActivity;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Base of the detail screens: applies the app font set up in KHLApplication.
 */
public class BaseActivity extends SherlockFragmentActivity {

	@Override
	protected void attachBaseContext(Context newBase) {
		super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
	}
}
