package ru.mirerix.khl.menu;

import android.content.Context;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;

/**
 * The menu drawer of MenuActivity: the menu slides in from the start edge over the content.
 */
public class SlidingMenu extends DrawerLayout {

	public SlidingMenu(Context context) {
		super(context);
	}

	/**
	 * Every method acts on the START-gravity drawer, so a child with Gravity.START must be added,
	 * as MenuActivity does.
	 */
	public boolean isMenuShowing() {
		return isDrawerOpen(GravityCompat.START);
	}

	public void showMenu() {
		openDrawer(GravityCompat.START);
	}

	public void showContent() {
		closeDrawer(GravityCompat.START);
	}

	public void toggle() {
		if (isMenuShowing()) {
			showContent();
		} else {
			showMenu();
		}
	}
}
