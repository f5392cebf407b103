/*
 * List of official league sections. Position 0 opens OfficialMain, and each other position opens
 * OfficialWebView with a "cat" extra naming the section. All screens are started through
 * MoreViewGroup so they stay inside the host, and a statistics view is sent on each start.
 */
package ru.mirerix.khl.more;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.galvanor.common.BaseListActivity;

import ru.vellanix.khl.statistics.Statistics;
import ru.mirerix.khl.R;
import ru.mirerix.khl.Start;

public class Official extends BaseListActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.official_list);
		Start.setTitle(getCurrentTitle());
    	// Stores the title on the decor view as well as setting it on the shared bar.
    	getWindow().getDecorView().setTag(getCurrentTitle());
	}

	@Override
	protected void onListItemClick(ListView list, View view, int position, long id) {
		super.onListItemClick(list, view, position, id);

		// Position 0 opens the submenu; every other row opens the web view.
		if (position == 0) {
			Intent intent = new Intent(getParent(), OfficialMain.class);
			MoreViewGroup.getInstance().startActivity(intent, "OfficialMain");
		}
		else {
			Intent intent = new Intent(getParent(), OfficialWebView.class);
			// Position 1, and any position above 4, keeps "head"; for example, position 3 sends
			// "divisions".
			String cat = "head";
			if (position == 2) cat = "structure";
			else if (position == 3) cat = "divisions";
			else if (position == 4) cat = "cup";
			intent.putExtra("cat", cat);
			MoreViewGroup.getInstance().startActivity(intent, "OfficialWebView");
		}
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
	
	private String getCurrentTitle() {
    	return getString(R.string.officially);
    }

	@Override
	protected void onStart() {
		super.onStart();

		// Sent on every start, so each return to this list is counted again.
		Statistics.sendView(this, R.string.gaViewOfficial);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Start.setTitle(getCurrentTitle());
	}
}
