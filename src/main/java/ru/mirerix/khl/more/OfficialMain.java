/*
 * Submenu of league information pages. Each row opens OfficialBaseWebView through MoreViewGroup
 * and names an HTML asset for it to display. Title and statistics handling match the other "More"
 * screens.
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

public class OfficialMain extends BaseListActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.official_list_main);
		Start.setTitle(getCurrentTitle());
    	getWindow().getDecorView().setTag(getCurrentTitle());
	}

	@Override
	protected void onListItemClick(ListView list, View view, int position, long id) {
		super.onListItemClick(list, view, position, id);

		// The asset name chosen here must exist in the app's assets, because OfficialBaseWebView
		// opens it by that exact name.
		Intent intent = new Intent(getParent(), OfficialBaseWebView.class);
		// Position 0, and any position above 2, shows "base_info.html"; position 1 shows
		// "first_stage.html" and position 2 "second_stage.html".
		String fileName = "base_info.html";
		if (position == 1) 
			fileName = "first_stage.html";
		else if (position == 2) 
			fileName = "second_stage.html";
		intent.putExtra("fileName", fileName);
		MoreViewGroup.getInstance().startActivity(intent, "OfficialBaseWebView");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean b;
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			// A first Back press returns through the group; repeats are left to default handling.
			MoreViewGroup.getInstance().back();
			b = true;
		} else {
			b = super.onKeyDown(keyCode, event);
		}
		return b;
	}
	
	private String getCurrentTitle() {
    	return getString(R.string.league_info);
    }

	@Override
	protected void onStart() {
		super.onStart();

		// Counted on every start, so returning here from a page logs a new view.
		Statistics.sendView(this, R.string.gaViewOfficialMain);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Start.setTitle(getCurrentTitle());
	}
}
