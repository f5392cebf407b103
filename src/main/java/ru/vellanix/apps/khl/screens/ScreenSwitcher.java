/*
 * Contract for a host that shows screen fragments, replaces them with optional back-stack
 * clearing, and reports its top screen.
 */
package ru.vellanix.apps.khl.screens;

import androidx.fragment.app.Fragment;

public interface ScreenSwitcher {

    void setScreen(Fragment screenFragment);

    void switchScreen(Fragment screenFragment, boolean clearBackStackIfNeeded);

    boolean hasBackStackScreens();

    Fragment getTopScreen();

}
