/*
 * Shows a full-screen splash and reports the start to statistics. After one second it opens Start
 * and closes itself.
 */
package ru.mirerix.khl;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

import ru.vellanix.khl.statistics.Statistics;

public class Splash extends Activity {
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.splash);
		Statistics.activityStart(this);
		Statistics.sendView(this, R.string.gaViewStart);
		final Handler handler = new Handler();

		handler.postDelayed(new Runnable() {
			public void run() {
				// Skips the launch if the user has already left during the delay.
				if (!isFinishing()) {
					startActivity(new Intent(Splash.this, Start.class));
					finish();
				}
			}
		}, 1000);
	}

	@Override
	public void finish() {
		Statistics.activityStop(this);
		super.finish();
	}
}
