package ru.mirerix.khl;

import android.content.Context;

/**
 * The application context for classes that hold no context of their own; the application is
 * KHLApplication.
 */
public class KHLApp {

	/**
	 * This is no activity context, so it carries no activity theme or window.
	 */
	public static Context getContext() {
		return KHLApplication.getInstance();
	}
}
