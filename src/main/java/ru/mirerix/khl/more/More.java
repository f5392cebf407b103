/*
 * Root list of the "More" section, kept inside MoreViewGroup. A tapped row position chooses the
 * next screen, and the title is reset on resume because the title bar is shared.
 */
package ru.mirerix.khl.more;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.galvanor.common.BaseListActivity;

import ru.mirerix.khl.R;
import ru.mirerix.khl.Start;

public class More extends BaseListActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.more);
		Start.setTitle(getString(R.string.app_name));
	}

	@Override
	protected void onListItemClick(ListView list, View view, int position, long id) {
		super.onListItemClick(list, view, position, id);

		// Position 2 opens MoreOptions with a plain startActivity and not through the group;
		// position 1 opens About; position 0 and any other position open Official.
		if (position == 2) {
			Intent intent = new Intent(getParent(), MoreOptions.class);
			startActivity(intent);
		}
		else if (position == 1) {
			Intent intent = new Intent(getParent(), About.class);
			MoreViewGroup.getInstance().startActivity(intent, "About");
		}
		else {
			Intent intent = new Intent(getParent(), Official.class);
			MoreViewGroup.getInstance().startActivity(intent, "Official");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		Start.setTitle(getString(R.string.app_name));
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean b;
		// A first Back press is passed to the group, which decides where to go; repeats fall
		// through to default handling.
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
