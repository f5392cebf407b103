/*
 * Immutable pairing of an account name with the id derived from it.
 */
package ru.vellanix.apps.khl.providers.deviceid.google;

final class DeviceId {
	final String account;
	final String id;
	
	public DeviceId(String account, String id) {
		this.account = account;
		this.id = id;
	}
}
