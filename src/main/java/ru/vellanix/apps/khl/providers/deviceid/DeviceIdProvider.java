/*
 * Contract for any source of a device identifier string, read through getId.
 */
package ru.vellanix.apps.khl.providers.deviceid;

public interface DeviceIdProvider {
	String getId();
}
