/*
 * Menu navigation that also follows the lifecycle: start and stop run on ON_START and ON_STOP, and
 * a section opens either by menu item id or by list item.
 */
package ru.vellanix.apps.khl.screens.menu;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import app.listitems.ListItem;
import ru.vellanix.apps.khl.screens.mvp.BasePresenter;

public interface MenuRouter2 extends BasePresenter {
	@Override
	@OnLifecycleEvent(Lifecycle.Event.ON_START)
	void start();

	@Override
	@OnLifecycleEvent(Lifecycle.Event.ON_STOP)
	void stop();

	void openSection(int itemId);

	void openItem(ListItem item);

	void navigateBack();
}
