/*
 * Keeps a back stack of child activity views inside one ActivityGroup. A subclass names the first
 * activity and its extras, and onCreate starts it. Each activity started through startActivity has
 * its decor view pushed onto history and shown. back pops the top view and shows the one beneath
 * it, or finishes the group when only one view is left. Whenever the content changes or the group
 * resumes, the tag of the top view becomes the title through Start.setTitle.
 */
package ru.mirerix.khl;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import java.util.ArrayList;

public abstract class ActivityManagerViewGroup extends ActivityGroup {

	/**
	 * Views in the order they were shown; the last entry is the one on screen.
	 */
	protected ArrayList<View> history;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		history = new ArrayList<View>();

		startActivity(new Intent(this, getStartActivityClass())
				.putExtras(getExtraToStartActivity()),
				getStartActivityClassName());
	}

	public void replaceView(View v) {
		history.add(v);
		setContentView(v);
	}

	/**
	 * activityName is the id in the local activity manager. With FLAG_ACTIVITY_CLEAR_TOP, starting
	 * an id that already exists reuses it rather than adding a second copy.
	 */
	public void startActivity(Intent intent, String activityName) {
		View view = getLocalActivityManager()
				.startActivity(activityName,
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
				.getDecorView();
		replaceView(view);
	}

	public void back() {

		if (history.size() > 1) {
			history.remove(history.size() - 1);
			setContentView(history.get(history.size() - 1));
		} else {
			finish();
		}
	}
	public int getCount(){
		return history.size();
	}
	/**
	 * Drops the view just below the top, so back later skips it; the view on screen stays as it
	 * is.
	 */
	public void finishPrev(){
		if (history.size() > 1) {
			history.remove(history.size() - 2);
		} else {
			finish();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onCreate has already pushed the start view, so history is not empty here.
		Object tag = history.get(history.size() - 1).getTag();
		if (tag != null)
			Start.setTitle(tag.toString());
	}

	@Override
	public void onContentChanged() {
		super.onContentChanged();
		Object tag = history.get(history.size() - 1).getTag();
		if (tag != null)
			Start.setTitle(tag.toString());
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Only the first event of a held key counts, so holding Back pops one view, not many.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0) {

			back();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	protected abstract Class<?> getStartActivityClass();

	protected abstract String getStartActivityClassName();

	protected abstract Bundle getExtraToStartActivity();
}
