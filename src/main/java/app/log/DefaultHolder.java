/*
 * Keeps one shared Listener with the interface's default behaviour, returned by getInstance.
 */
package app.log;

import logging.Logging.Listener;

public abstract class DefaultHolder {

	private static final Listener instance = new Listener() {};

	public static final Listener getInstance() { return instance; }
}
