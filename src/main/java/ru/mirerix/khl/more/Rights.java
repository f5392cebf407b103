/*
 * Static legal information screen, opened from About. It sets the shared title on create and again
 * on resume, and logs a view on each start.
 */
package ru.mirerix.khl.more;

import android.os.Bundle;
import android.view.KeyEvent;

import com.galvanor.common.BaseActivity;

import ru.vellanix.khl.statistics.Statistics;
import ru.mirerix.khl.R;
import ru.mirerix.khl.Start;

public class Rights extends BaseActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.rights);
		Start.setTitle(getString(R.string.legal_info));
	}
	
	@Override
	protected void onStart() {
		super.onStart();

		Statistics.sendView(this, R.string.gaViewAboutRights);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Start.setTitle(getString(R.string.legal_info));
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean b;
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			// Back steps through MoreViewGroup, which normally leads back to About.
			MoreViewGroup.getInstance().back();
			b = true;
		} else {
			b = super.onKeyDown(keyCode, event);
		}
		return b;
	}
}
