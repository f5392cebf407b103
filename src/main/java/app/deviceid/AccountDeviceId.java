/*
 * Immutable pair of an account name and the identifier derived from it.
 */
package app.deviceid;

final class AccountDeviceId {

    final String account;
    final String id;

    public AccountDeviceId(String account, String id) {

        this.account = account;
        this.id = id;
    }
}
