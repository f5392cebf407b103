/*
 * Declares an empty abstract class that can only serve as a supertype.
 */
package ru.evtatia.sdk.auth.api.account.select;

public abstract class AccountSelectBase {
}
