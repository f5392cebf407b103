/*
 * Shows the static "About" screen and sets the shared title. Its button opens Rights inside the
 * MoreViewGroup host, and a first Back press returns through that host.
 */
package ru.mirerix.khl.more;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.galvanor.common.BaseActivity;

import ru.vellanix.khl.statistics.Statistics;
import ru.mirerix.khl.R;
import ru.mirerix.khl.Start;

public class About extends BaseActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.about);
		Start.setTitle("О программе");
		// The Rights screen is opened through the group, so it is shown inside the same host.
		setOnClickListener(R.id.about_button, new View.OnClickListener() {	
			@Override
			public void onClick(final View v) { MoreViewGroup.getInstance().startActivity(new Intent(About.this, Rights.class), "Rights"); }
		});
	}
	
	@Override
	protected void onStart() {
		super.onStart();

		// Sent on every start, so returning to this screen logs another view.
		Statistics.sendView(this, R.string.gaViewAbout);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Resets the shared title, which the screen shown before may have changed.
		Start.setTitle(getString(R.string.about));
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean b;
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			MoreViewGroup.getInstance().back();
			b = true;
		} else {
			b = super.onKeyDown(keyCode, event);
		}
		return b;
	}
}
