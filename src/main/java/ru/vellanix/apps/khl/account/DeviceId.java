/*
 * Holds an account name together with the identifier derived from it.
 */
package ru.vellanix.apps.khl.account;

final class DeviceId {

    final String account;
    final String id;

    public DeviceId(String account, String id) {
        this.account = account;
        this.id = id;
    }
}
