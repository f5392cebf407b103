/*
 * Shows the tables layout and sets the shared title to the app name, both on create and again on
 * every resume; the same name is also stored as the window decor view's tag.
 */
package ru.mirerix.khl.tables;

import android.os.Bundle;

import com.galvanor.common.BaseActivity;

import ru.mirerix.khl.R;
import ru.mirerix.khl.Start;

/**
 * Tables module activity.
 *
 */
public class Tables extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tables);
		
		Start.setTitle(getString(R.string.app_name));
		getWindow().getDecorView().setTag(getString(R.string.app_name));
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		Start.setTitle(getString(R.string.app_name));
	}
}
