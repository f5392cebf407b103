/*
 * Checked exception that carries a billing response code, also written into its message.
 */
package ru.vellanix.apps.khl.billing;

final class IABException extends Exception {

    private final int mResponseCode;

    public IABException(int responseCode) {
        super("responseCode == " + responseCode);
        mResponseCode = responseCode;
    }

    public int getResponseCode() {
        return mResponseCode;
    }
}
