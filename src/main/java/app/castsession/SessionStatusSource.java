/*
 * Cast connection state as change streams plus a direct connected check.
 */
package app.castsession;

import rx.Observable;

public interface SessionStatusSource {
	Observable stateChanges();

	Observable currentStatusStream();

	boolean isConnected();
}
